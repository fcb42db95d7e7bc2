package com.ixbebex.attendance.record.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbebex.attendance.record.R;

import java.util.List;

/**
 * Each item is a drawable resource id; only the ic_friend (customer service) item can show a badge.
 */
public class IconBadgeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int badgeCount = 0;


    public IconBadgeAdapter(List<Integer> data) {
        super(R.layout.item_badge_layout, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, Integer iconRes) {
        holder.setImageResource(R.id.iconIV, iconRes);
        TextView iconBadgeTV = holder.getView(R.id.iconBadgeTV);
        // The badge is tied to one specific icon.
        if (iconRes == R.drawable.ic_friend) {
            if (badgeCount > 0) {
                iconBadgeTV.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text, e.g. 150 shows "99+".
                iconBadgeTV.setText(badgeCount > 99 ? "99+" : "" + badgeCount);
            } else {
                iconBadgeTV.setVisibility(View.GONE);
            }
        } else {
            iconBadgeTV.setVisibility(View.GONE);
        }
    }

    public void setBadgeCount(int badgeCount) {
        // An unchanged count skips the rebind.
        if (this.badgeCount == badgeCount) return;
        this.badgeCount = badgeCount;
        // Only the row holding ic_friend is refreshed.
        notifyItemChanged(getItemPosition(R.drawable.ic_friend));
    }
}
