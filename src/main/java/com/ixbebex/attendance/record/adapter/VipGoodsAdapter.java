/*
 * Lists membership products with single selection, with the first item selected from the start.
 * Each row shows a gift note when one is present, the name and price, a struck-through original
 * price, and a selected look. That look comes from selectedPosition, which the parent's
 * selectPosition updates while refreshing the old and new rows.
 */
package com.ixbebex.attendance.record.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel;

/**
 * @desc:会员跟产品相关的适配器
 */
public class VipGoodsAdapter extends SingleSelectQuickAdapter<VipGoodsModel, BaseViewHolder> {


    public VipGoodsAdapter() {
        super(R.layout.vip_product_shape_item);
        // Makes item 0 the default choice before any data is set.
        selectedPosition = 0;
    }


    @Override
    protected void convert(BaseViewHolder holder, VipGoodsModel model) {

        // The gift note's visibility follows whether its text is empty, so rows without one show
        // no tip.
        holder.setVisible(R.id.giftTipTV, !TextUtils.isEmpty(model.getPaperWork()));
        holder.setText(R.id.giftTipTV, model.getPaperWork());
        holder.setText(R.id.nameTV, model.getAccName());
        holder.setText(R.id.priceTV, model.getProductPrice());

        //原价-删除线
        if (!TextUtils.isEmpty(model.getProductOriginalPrice())) {
            holder.setText(R.id.originalPriceTV, "¥" + model.getProductOriginalPrice());
            TextView tv = holder.getView(R.id.originalPriceTV);
            // setPaintFlags sets the whole flag set of the view to strike-through, rather than
            // adding it to the existing flags.
            tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // An empty original price clears the text, so a recycled row shows no leftover price.
            holder.setText(R.id.originalPriceTV, "");
        }

        //选中状态
        boolean isSelected = selectedPosition == getItemPosition(model);
        // Selection is decided by looking up this model's position with getItemPosition. The
        // result is then set as the selected state of the check icon and three text views, which
        // selector resources can react to.
        holder.getView(R.id.gouIV).setSelected(isSelected);
        holder.getView(R.id.nameTV).setSelected(isSelected);
        holder.getView(R.id.yuanTV).setSelected(isSelected);
        holder.getView(R.id.priceTV).setSelected(isSelected);
    }
}
