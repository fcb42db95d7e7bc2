/*
 * Binds a target row as its title and a two-line text of target time and start time, using the
 * same item layout as the detail adapter.
 */
package com.ixbebex.attendance.record.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.entity.TargetModel;

import java.util.List;

public class TargetListAdapter extends BaseQuickAdapter<TargetModel, BaseViewHolder> {
    public TargetListAdapter(List<TargetModel> data){
        super(R.layout.item_target_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TargetModel model) {
        holder.setText(R.id.titleTV, model.getTitle());
        // Unlike the detail adapter, this leaves out the completion time. Null values print as
        // null through string concatenation.
        holder.setText(R.id.contentTV, "目标时间：" + model.getDate() + "\n开始时间：" + model.getStartDate());
    }
}
