/*
 * Builds the booking tabs once: onActivityCreated makes two FragBookingListTabDetail pages, each
 * given its "type" argument. It hands them to BookingListPagerAdapter on the child fragment
 * manager and links the TabLayout to the ViewPager. The inflated rootView is kept and returned
 * again by onCreateView, and onDestroyView detaches it from its old parent so it can be attached
 * again.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evnorio.R;
import com.evnorio.adapter.BookingListPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Hosts the two booking-list tabs in a ViewPager: type "1" the pending bookings, type "2" the
 * completed or rejected ones, each a FragBookingListTabDetail.
 */
public class FragBookingListTab extends Fragment {

    private Context mContext;
    private View rootView;
    /**
     * Stops the pager and pages from being built a second time when the kept view is shown again.
     */
    private boolean mAlreadyLoaded;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The order of this list is the order of the tabs; the first one added is the first tab.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private BookingListPagerAdapter adapter;

    public FragBookingListTab() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_booking_list_tab, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only when the fragment is newly created; it is skipped when a saved state
        // exists or after the first run.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            createRefrence();
        }
    }

    private void createRefrence() {
        viewPager = rootView.findViewById(R.id.viewpagerBooking);
        setFragmentArrayList();

        // The child fragment manager makes the two pages children of this fragment, so they follow
        // its lifecycle.
        adapter = new BookingListPagerAdapter(mContext, getChildFragmentManager(), fragmentArrayList);
        // There are only two pages, so a limit of 2 keeps both alive and neither reloads when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        tabLayout = rootView.findViewById(R.id.sliding_tabs_booking);
        // This is called after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setFragmentArrayList() {
        Fragment fragmentType1 = new FragBookingListTabDetail();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        // FragBookingListTabDetail reads "type" from its arguments and sends it as the list
        // filter.
        fragmentType1.setArguments(bundle1);

        Fragment fragmentType2 = new FragBookingListTabDetail();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        fragmentType2.setArguments(bundle2);

        fragmentArrayList.add(fragmentType1);
        fragmentArrayList.add(fragmentType2);
    }

    @Override
    public void onDestroyView() {
        // rootView is reused, so it must leave its old parent before onCreateView returns it again.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
