/*
 * Sets item offsets by adapter position: with spacing 8 and 3 items, positions 0 and 1 get an 8 px
 * bottom gap and position 2 gets none.
 */
package app.popup;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距，最后一项除外
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        int itemCount;
        // With no adapter the count is 0, so the last index compared against is -1.
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        } else {
            itemCount = 0;
        }
        if (parent.getChildAdapterPosition(view) == itemCount - 1) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = this.spacing;
        }
    }
}
