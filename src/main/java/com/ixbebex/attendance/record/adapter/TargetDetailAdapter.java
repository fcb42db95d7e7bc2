/*
 * Binds a target row as its title plus one three-line text of target, start and completion times,
 * using the same item layout as the list adapter.
 */
package com.ixbebex.attendance.record.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.entity.TargetModel;

import java.util.List;

public class TargetDetailAdapter extends BaseQuickAdapter<TargetModel, BaseViewHolder> {
    public TargetDetailAdapter(List<TargetModel> data){
        super(R.layout.item_target_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TargetModel model) {
        holder.setText(R.id.titleTV, model.getTitle());
        // The three values are joined with newlines into a single TextView text. By string
        // concatenation, a null value prints as the word null.
        holder.setText(R.id.contentTV, "目标时间：" + model.getDate() + "\n开始时间：" + model.getStartDate() + "\n完成时间：" + model.getCompleteDate());
    }
}
