/*
 * Builds a rider order list of two swipeable pages, each a FragRiderOrderListTabDetail whose
 * "type" argument is "1" or "2", linked to a TabLayout. The root view is inflated once and reused
 * whenever the view is recreated. Setup runs once per instance, from onActivityCreated. While a
 * page is being scrolled, the listener checks a stored preference flag for that page
 * ("RELOAD_TAB_ONE" for page 0, "RELOAD_TAB_TWO" otherwise). If the flag is "YES", it asks that
 * child to reload and then sets the flag back to "NO". The static instance points at the last
 * fragment that created its view.
 */
package com.evnorio.fragment.rider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evnorio.R;
import com.evnorio.adapter.rider.RiderOrderListPagerAdapter;
import com.evnorio.helpers.PreferenceConnector;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FragRiderOrderlistTab extends Fragment {

    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards the most recent instance.
     */
    private static FragRiderOrderlistTab mInstance;
    private Context mContext;
    private View rootView;
    /**
     * Prevents a second createRefrence on the same instance, which would append two more pages to
     * fragmentArrayList and add a second scroll listener.
     */
    private boolean mAlreadyLoaded;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private RiderOrderListPagerAdapter adapter;
    private FragRiderOrderListTabDetail fragmentOrder;

    public FragRiderOrderlistTab() {
        // Required empty public constructor
    }

    public static FragRiderOrderlistTab getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Kept after onDestroyView, so coming back to this fragment returns the same view
            // hierarchy with its adapter already attached.
            rootView = inflater.inflate(R.layout.fragment_frag_orderlist_tab, container, false);
        }
        mInstance = this;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is restored from saved state, setup is skipped here, and mContext and
        // the adapter stay unset in this instance.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            createRefrence();
        }
    }

    public void createRefrence() {
        viewPager = rootView.findViewById(R.id.viewpager);
        setFragmentArrayList();

        adapter = new RiderOrderListPagerAdapter(mContext, getChildFragmentManager(), fragmentArrayList);
        // There are only two pages, so a limit of 2 keeps both child fragments alive while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one swipe, with position being the
                // leftmost visible page, so page 0 is checked while it is still partly on screen.
                if (position == 0) {
                    /**Reload Current Tab**/
                    if (PreferenceConnector.readString(mContext, "RELOAD_TAB_ONE", "NO")
                            .equalsIgnoreCase("YES")) {
                        fragmentOrder = ((FragRiderOrderListTabDetail) fragmentArrayList.get(position));
                        fragmentOrder.reloadDataTab();

                        // Resetting the flag makes the reload happen once per "YES", not on every
                        // scroll callback.
                        PreferenceConnector.writeString(mContext, "RELOAD_TAB_ONE", "NO");
                    }
                } else {
                    if (PreferenceConnector.readString(mContext, "RELOAD_TAB_TWO", "NO")
                            .equalsIgnoreCase("YES")) {

                        fragmentOrder = ((FragRiderOrderListTabDetail) fragmentArrayList.get(position));
                        fragmentOrder.reloadDataTab();

                        PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "NO");
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Appends to the existing list, so page order is type "1" then type "2" and each call adds two
     * more pages.
     */
    public void setFragmentArrayList() {
        Fragment fragmentHomeType1 = new FragRiderOrderListTabDetail();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        fragmentHomeType1.setArguments(bundle1);

        Fragment fragmentHomeType2 = new FragRiderOrderListTabDetail();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        fragmentHomeType2.setArguments(bundle2);

        fragmentArrayList.add(fragmentHomeType1);
        fragmentArrayList.add(fragmentHomeType2);
    }

    /**
     * Returns the type "1" page whatever tab is currently selected.
     */
    public Fragment getCurrentFragment() {
        return fragmentArrayList.get(0);
    }

    @Override
    public void onDestroyView() {
        // The view is reused, so it is removed from its old parent here; a view that still has a
        // parent cannot be added to a new container in the next onCreateView.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }

}
