/*
 * Binds each SalarySwitchModel to a row showing its title, formula and example. The row's cl_main
 * container is marked selected when the item's position equals the inherited selectedPosition, so
 * only the chosen mode appears highlighted.
 */
package com.ixbebex.attendance.record.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.entity.SalarySwitchModel

class SalarySwitchAdapter : SingleSelectQuickAdapter<SalarySwitchModel, BaseViewHolder>(R.layout.item_salary_switch) {

    override fun convert(holder: BaseViewHolder, item: SalarySwitchModel) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc)
        holder.setText(R.id.tv_content, item.content)
        holder.getView<LinearLayout>(R.id.cl_main).isSelected = getItemPosition(item) == selectedPosition
    }
}
