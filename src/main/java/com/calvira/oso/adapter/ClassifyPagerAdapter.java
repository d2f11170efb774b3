/*
 * Supplies one ClassifyTitleFragment per category, built from that category's cat_id. The page
 * count equals the size of the list.
 */
package com.calvira.oso.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvira.oso.bean.ClassfiyBean;
import com.calvira.oso.ui.fragment.ClassifyTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPagerAdapter extends FragmentPagerAdapter {
    ClassifyTitleFragment classifyTitleFragment;

    private List<ClassfiyBean.ChildrenBean> mList = new ArrayList<>();

    public ClassifyPagerAdapter(FragmentManager fm, List<ClassfiyBean.ChildrenBean> mList) {
        super(fm);
        // The caller's list reference is stored, so later changes to that list change getCount.
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when it holds no fragment for a position. The
        // field keeps only the most recently created fragment.
        classifyTitleFragment = ClassifyTitleFragment.Companion.newInstance(mList.get(position).getCat_id());

        return classifyTitleFragment;

    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
