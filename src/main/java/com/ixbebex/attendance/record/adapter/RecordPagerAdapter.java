/*
 * Serves a fixed list of fragments to a view pager, with optional tab titles. Null lists from the
 * caller are swapped for empty ones, so the getters never work on null.
 */
package com.ixbebex.attendance.record.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbebex.attendance.record.base.BaseFragment;

import java.util.ArrayList;

public class RecordPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> pages;
    private ArrayList<String> titles;


    public RecordPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> pages) {
        this(fm, pages, null);
    }

    public RecordPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> pages, ArrayList<String> titles) {
        super(fm);
        this.pages = pages;
        if (this.pages == null) {
            this.pages = new ArrayList<>();
        }
        this.titles = titles;
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        }

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int i) {
        // i is not range-checked here and must be below getCount().
        return pages.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when there is exactly one per page. A shorter or empty titles list
        // falls back to the superclass title for every page.
        if (titles.size() == pages.size()) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }
}
