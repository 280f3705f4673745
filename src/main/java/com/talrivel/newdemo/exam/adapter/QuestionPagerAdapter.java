/*
 * Serves pages from the given fragment list, held by reference, and the page count is its size.
 * FragmentStatePagerAdapter may destroy pages that are off screen and call getItem again, which
 * returns the same fragment instance.
 */
package com.talrivel.newdemo.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/** One page per question fragment. */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments;

    public QuestionPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
