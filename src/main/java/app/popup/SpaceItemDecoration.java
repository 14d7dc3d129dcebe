/*
 * RecyclerView decoration that spaces items horizontally from a total width, an item width and a
 * column count. The constructor derives one spacing value, and getItemOffsets applies it as left
 * and/or right offsets depending on the column count and whether the item is last. Top and bottom
 * offsets are always zero.
 */
package app.popup;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 中子项之间的间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int spanCount;

    public SpaceItemDecoration(int spanCount, int totalWidth, int itemWidth) {
        this.spacing = 0;
        this.spanCount = 4;
        this.spanCount = spanCount;
        if (spanCount == 4) {
            // With four columns there are three gaps between the items. For example, a total of
            // 1000 with items of 220 gives (1000 - 880) / 3 = 40. Other counts leave a gap at both
            // ends too: three items of 280 give (1000 - 840) / 4 = 40. Integer division truncates
            // any remainder.
            this.spacing = (totalWidth - (spanCount * itemWidth)) / (spanCount - 1);
        } else {
            this.spacing = (totalWidth - (itemWidth * spanCount)) / (spanCount + 1);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int itemCount = 0;
        rect.left = 0;
        rect.bottom = 0;
        rect.top = 0;
        if (recyclerView.getAdapter() != null) {
            itemCount = recyclerView.getAdapter().getItemCount();
        } else {
            itemCount = 0;
        }
        int childPosition = recyclerView.getChildAdapterPosition(view);
        int i = this.spanCount;
        if (i == 1) {
            rect.right = this.spacing;
            rect.left = this.spacing;
        } else if (i == 2) {
            if (childPosition == itemCount - 1) {
                rect.right = this.spacing;
                rect.left = this.spacing;
            } else {
                rect.left = this.spacing;
            }
        } else if (i == 3) {
            if (childPosition == itemCount - 1) {
                rect.right = this.spacing;
                rect.left = this.spacing;
            } else {
                rect.left = this.spacing;
            }
        } else if (childPosition == itemCount - 1) {
            rect.right = 0;
        } else {
            rect.right = this.spacing;
        }
    }
}
