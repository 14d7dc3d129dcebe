/*
 * Sets two views of one BaseViewHolder row to the given visibilities in one call; both ids must
 * exist in that row, since the looked-up views are used without a null check.
 */
package app.setup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Visibility helper for list rows that show either a text or an image in the same place.
 */
public class ViewUtils {

    /**
     * Sets the visibility of two views of one row, e.g. the name text and the icon of a key.
     */
    public static void setViewVisibility(BaseViewHolder holder, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        holder.getView(firstId).setVisibility(firstVisibility);
        holder.getView(secondId).setVisibility(secondVisibility);
    }
}
