/*
 * Serves a caller-built list of fragments to a ViewPager through the given FragmentManager, with
 * one page per list entry. Titles come from string resources: position 1 uses the tab3 string, and
 * position 0 or any other position uses the tab2 string.
 */
package com.evnorio.adapter.rider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evnorio.R;

import java.util.ArrayList;

public class RiderOrderListPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentArrayList ;
    private Context mContext;


    public RiderOrderListPagerAdapter(Context mContext, @NonNull FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
        super(fm);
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

        // E.g. with three fragments, position 2 falls through the switch and gets the same title
        // as position 0; every path also prints a line to standard output.
        switch (position) {

            case 0:
                System.out.println("here click 2"); return mContext.getString(R.string.str_order_list_tab2);

            case 1: System.out.println("here click 3"); return mContext.getString(R.string.str_order_list_tab3);

        }
        System.out.println("here click 1");
        return mContext.getString(R.string.str_order_list_tab2);
    }
}
