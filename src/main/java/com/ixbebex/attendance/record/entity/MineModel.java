/*
 * Supplies the fixed entries of the "mine" menu, each pairing a mipmap resource id with a title.
 * getData fills one shared static list lazily and returns that same list on every call.
 */
package com.ixbebex.attendance.record.entity;

import com.ixbebex.attendance.record.R;

import java.util.ArrayList;

public class MineModel {
    /**
     * Holds a mipmap resource id, as passed in by getData.
     */
    private int icon;
    private String title;

    public MineModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    private static final ArrayList<MineModel> DATA = new ArrayList<>();

    public static ArrayList<MineModel> getData() {
        // Any size other than five rebuilds the list. That covers the empty first call and a list
        // that a caller changed in length through the returned reference. A list of exactly five
        // is returned unchanged, even if its items were replaced.
        if (DATA.size() != 5) {
            DATA.clear();
            DATA.add(new MineModel(R.mipmap.ic_mine_salary, "薪资设置"));
            DATA.add(new MineModel(R.mipmap.ic_mine_feedback, "给点建议"));
            DATA.add(new MineModel(R.mipmap.ic_mine_about_us, "关于我们"));
            DATA.add(new MineModel(R.mipmap.ic_mine_privacy_policy, "隐私政策"));
            DATA.add(new MineModel(R.mipmap.ic_mine_user_agreement, "用户协议"));
        }
        return DATA;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
