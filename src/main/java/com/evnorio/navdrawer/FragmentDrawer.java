/*
 * Builds the drawer's menu from the stored user type and forwards taps to the hosting activity.
 * onCreateView picks the item array and wires the adapter; setUp, called by the host, stores the
 * drawer layout and the fragment's container so a tap can close the drawer. Each tap first moves
 * the highlight, then notifies the listener, then closes the drawer.
 */
package com.evnorio.navdrawer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.NpaLinearLayoutManager;

/**
 * The navigation drawer of ActHome. Each entry is the string resource id that ActHome.displayView
 * dispatches on; a manager gets every screen, a rider the order list and log out.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Array order is the row order on screen and the position passed to the listener, so the same
     * id can sit at different positions in the two arrays, e.g. log_out is at 10 here and at 1 for
     * a rider.
     */
    private static final int[] MANAGER_ITEMS = {
            R.string.nav_menu_1,
            R.string.nav_menu_2,
            R.string.nav_menu_3,
            R.string.daily_menu_orders,
            R.string.table_reservation,
            R.string.table_reservation_times,
            R.string.working_detail,
            R.string.companies,
            R.string.statistics,
            R.string.settings,
            R.string.log_out
    };

    private static final int[] RIDER_ITEMS = {
            R.string.nav_menu_1,
            R.string.log_out
    };

    private Context mContext;
    private RecyclerView recyclerView;
    private NavigationDrawerAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private View containerView;
    /**
     * Set by the host; while it is null, taps only move the highlight and close the drawer.
     */
    private FragmentDrawerListener drawerListener;

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mContext = getActivity();
        recyclerView = layout.findViewById(R.id.drawerList);

        // The type is matched against "Manager" ignoring case; any other value, empty included,
        // gets the rider's two entries.
        int[] items = CommonUtils.getUserType(mContext).equalsIgnoreCase("Manager") ? MANAGER_ITEMS : RIDER_ITEMS;
        adapter = new NavigationDrawerAdapter(mContext, items, new NavigationDrawerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int resId) {
                setSelection(position);
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position, resId);
                }
                // Both are set only by setUp; before it runs, a tap still notifies the listener
                // but leaves the drawer open.
                if (mDrawerLayout != null && containerView != null) {
                    mDrawerLayout.closeDrawer(containerView);
                }
            }
        });
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return layout;
    }

    /**
     * Keeps the views the drawer works with: its own container (fragmentId), the layout and the
     * toolbar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // Needs the fragment attached, since getActivity() is used to find the container; the
        // toolbar is only stored.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mToolbar = toolbar;
    }

    /**
     * Highlights the entry at position.
     */
    public void setSelection(int position) {
        // The adapter is created in onCreateView, so this must not be called before the view
        // exists.
        adapter.setSelectedPosition(position);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position, int resId);
    }
}
