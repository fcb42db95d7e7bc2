/*
 * Renders VIP goods as a single-select list. The row at selectedPosition gets the checked icon and
 * a gold title, and every other row gets the unchecked icon and grey. Each row shows the name and
 * price. A tip label with the anim_small animation appears only when zPaperWork is non-empty.
 */
package com.ixbebex.attendance.record.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel

class VipRetentionGoodsAdapter : SingleSelectQuickAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_member_tiem){

    init {
        // Starts with the first item selected, so a new list already shows a highlighted choice
        // before any tap.
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        if(getItemPosition(item) == selectedPosition){
            holder.setImageResource(R.id.iv_check_box, R.mipmap.icon_vip_item_true)
            holder.setTextColor(R.id.tv_vip_title, Color.parseColor("#FFB77C2F"))
        }else {
            holder.setImageResource(R.id.iv_check_box, R.mipmap.icon_vip_item_false)
            holder.setTextColor(R.id.tv_vip_title, Color.parseColor("#505050"))
        }
        holder.setText(R.id.tv_vip_title, item.accName)
        holder.setText(R.id.tv_subtitle, item.zPrice)
        val tipTv: TextView = holder.getView(R.id.fly_cl_tip)
        if(!TextUtils.isEmpty(item.zPaperWork)){
            tipTv.visibility = View.VISIBLE
            tipTv.text = item.zPaperWork
            val shake: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_small)
            tipTv.animation = shake
            tipTv.animation.start()
        } else {
            // Rows are recycled, so the tip has to be hidden explicitly when the text is empty.
            // Otherwise it would keep showing a previous item's text.
            tipTv.visibility = View.GONE
        }
    }
}
