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
import com.evnorio.adapter.OrderListPagerAdapter;
import com.evnorio.helpers.PreferenceConnector;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The manager's start screen: three order-list tabs in a ViewPager, each a FragOrderListTabDetail of
 * type "0" (new), "1" (confirmed) or "2" (delivered and closed). RELOAD_TAB_ONE "YES" reloads the
 * first tab when paged to, RELOAD_TAB_TWO "YES" each of the others.
 */
public class FragOrderlistTab extends Fragment {

    private Context mContext;
    private View rootView;
    private boolean mAlreadyLoaded;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private OrderListPagerAdapter adapter;

    public FragOrderlistTab() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so the pager and its tabs survive a return from the
        // order detail.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_frag_orderlist_tab, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            createReference();
        }
    }

    private void createReference() {
        viewPager = rootView.findViewById(R.id.viewpager);
        setFragmentArrayList();

        adapter = new OrderListPagerAdapter(mContext, getChildFragmentManager(), fragmentArrayList);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The flag goes back to "NO" once read, so each "YES" reloads one tab once.
                String flag = position == 0 ? "RELOAD_TAB_ONE" : "RELOAD_TAB_TWO";
                if (PreferenceConnector.readString(mContext, flag, "NO").equalsIgnoreCase("YES")) {
                    // RELOAD_TAB_TWO stands for every tab after the first: a swipe from "1" to "2"
                    // reads it at position 1 already, so both reload.
                    int first = position == 0 ? 0 : 1;
                    int end = position == 0 ? 1 : fragmentArrayList.size();
                    for (Fragment tab : fragmentArrayList.subList(first, end)) {
                        ((FragOrderListTabDetail) tab).reloadDataTab();
                    }
                    PreferenceConnector.writeString(mContext, flag, "NO");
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

    private void setFragmentArrayList() {
        for (String type : new String[]{"0", "1", "2"}) {
            Fragment fragment = new FragOrderListTabDetail();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragmentArrayList.add(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        // The reused rootView must leave its old parent before onCreateView returns it again.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
