/*
 * Supplies a ViewPager with the order-list fragments it is given and titles each page from a fixed
 * array of string resources. Page i is the i-th fragment of the list passed in, and its title is
 * entry i of TITLES.
 */
package com.evnorio.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evnorio.R;

import java.util.ArrayList;

/**
 * The manager's order tabs (types "0", "1", "2"), titled new, confirmed and delivered.
 */
public class OrderListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are indexed by page position, so the fragment list must not hold more than these
     * three entries, or getPageTitle goes out of bounds.
     */
    private static final int[] TITLES = {R.string.str_order_list_tab1, R.string.str_order_list_tab2, R.string.str_order_list_tab3};

    private ArrayList<Fragment> fragmentArrayList;
    private Context mContext;

    public OrderListPagerAdapter(Context mContext, @NonNull FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older lifecycle, in which fragments learn
        // through setUserVisibleHint when their page becomes visible.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mContext = mContext;
        this.fragmentArrayList = fragmentArrayList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }
}
