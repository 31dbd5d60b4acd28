/*
 * Serves a list of tab fragments supplied by the caller to a ViewPager, in the list's order.
 * Titles depend only on the position: index 0 gets the pending label and every other index gets
 * the closed label, so a list of three fragments would give two tabs titled closed.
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
 * The booking-list tabs: pending first, then completed or rejected.
 */
public class BookingListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given; getCount follows its size, and getItem returns the same instances, never new
     * ones.
     */
    private ArrayList<Fragment> fragmentArrayList;
    private Context mContext;

    public BookingListPagerAdapter(Context mContext, @NonNull FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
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
        if (position == 0) {
            return mContext.getString(R.string.manager_booking_tab_pending);
        }
        return mContext.getString(R.string.manager_booking_tab_closed);
    }
}
