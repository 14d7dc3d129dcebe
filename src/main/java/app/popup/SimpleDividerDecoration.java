/*
 * RecyclerView decoration that draws one drawable as a divider between items, for a vertical or a
 * horizontal layout. getItemOffsets reserves room for the divider after each item. onDraw then
 * paints it into that room using each child's decorated bounds plus any translation, so dividers
 * move along with animated items. When the divider is null, no space is reserved and nothing is
 * drawn.
 */
package app.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * RecyclerView 分割线
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    public final Rect bounds = new Rect();
    public int orientation;

    public static final int[] ATTRS = new int[]{ android.R.attr.listDivider };
    public Drawable divider;

    public SimpleDividerDecoration(Context context, int orientation) {
        // Reads the theme's android:listDivider as the default drawable. It only logs a warning
        // when that drawable is missing; callers can still assign divider afterwards.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        if (divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        array.recycle();
        // Only the LinearLayoutManager HORIZONTAL and VERTICAL constants are accepted; any other
        // value throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A zero rect lets items touch when there is no divider to draw.
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets bottom space equal to the divider height. For
            // example, a 2px divider adds 2px below each row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            final int position = parent.getChildAdapterPosition(view);
            final int recyclerSize = parent.getAdapter().getItemCount();
            // In horizontal mode the last adapter position gets no right gap, so no space is
            // reserved after the final item.
            if (position != recyclerSize - 1) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int bottom;
        int left;
        int right;
        int top;
        int i = 0;
        if (parent.getLayoutManager() != null && divider != null) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                canvas.save();
                // With clipToPadding on, dividers span only the padded content area and are
                // clipped to it; otherwise they span the full width of the parent.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }
                int childCount = parent.getChildCount();
                // Draws below every attached child except the last one, so the reserved space
                // under the final row stays empty.
                while (i < childCount - 1) {
                    View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    // The divider is aligned to the bottom of the decorated bounds. For example,
                    // with a bounds bottom of 120, no translation and a 2px divider, it covers 118
                    // to 120.
                    bottom = bounds.bottom + Math.round(child.getTranslationY());
                    top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                    i++;
                }
                canvas.restore();
            } else {
                canvas.save();
                if (parent.getClipToPadding()) {
                    top = parent.getPaddingTop();
                    bottom = parent.getHeight() - parent.getPaddingBottom();
                    canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
                } else {
                    top = 0;
                    bottom = parent.getHeight();
                }
                int childCount = parent.getChildCount();
                while (i < childCount - 1) {
                    final View child = parent.getChildAt(i);
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    Objects.requireNonNull(layoutManager);
                    layoutManager.getDecoratedBoundsWithMargins(child, bounds);
                    right = bounds.right + Math.round(child.getTranslationX());
                    left = right - divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                    i++;
                }
                canvas.restore();
            }
        }
    }
}
