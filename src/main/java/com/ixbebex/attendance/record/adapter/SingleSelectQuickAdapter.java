/*
 * Adds one selected position to a quick adapter. Subclasses compare each item against
 * selectedPosition in their bind code to style the chosen row.
 */
package com.ixbebex.attendance.record.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class SingleSelectQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int selectedPosition;

    public SingleSelectQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 指定选择的项
     */
    public boolean selectPosition(int position) {
        // Returns true only when the selection moves to a position below the current item count.
        // Both the old and the new row are refreshed, so one drops its selected look and the other
        // gains it. Re-selecting the current position, or passing an index past the end, returns
        // false and changes nothing.
        if (selectedPosition != position) {
            if (position > getItemCount() - 1) {
                return false;
            }
            int oldSelected = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldSelected);
            notifyItemChanged(selectedPosition);
            return true;
        } else {
            return false;
        }
    }
}
