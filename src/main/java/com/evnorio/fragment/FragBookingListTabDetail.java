/*
 * Shows one paged list of bookings filtered by type. callGetBookingListApi handles the first load,
 * pull to refresh, the ActHome refresh and each next page through a single callback, told apart by
 * startLimit and by whether a refresh is in progress. Load-more appends a null placeholder row and
 * sets loading; the callback removes the placeholder, appends the page and clears loading again.
 * When the fragment returns, it checks a reload flag in preferences for its own type.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.BookingListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.FragmentRefreshListener;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.BookingListModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One booking-list tab (argument "type": "1" pending, "2" completed or rejected), paged by
 * start_limit with pull to refresh. A row opens FragBookingDetail; a change made there raises
 * RELOAD_BOOKING_TAB_ONE / _TWO, and the tab reloads when it is shown again.
 */
public class FragBookingListTabDetail extends Fragment {

    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerView;
    private ArrayList<BookingListModel> mBookingListModelArrayList = new ArrayList<>();
    private BookingListAdapter mAdapter;

    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtNoRecord;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Filled on each downward scroll from the layout manager; they are used only to tell when the
     * last row is on screen.
     */
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts as true, so no next page is asked for before the first answer. It becomes false only
     * after a "YES" page or through the failure callback passed to removeLoadMoreRow.
     */
    private boolean loading = true;
    private String TAG = FragBookingListTabDetail.class.getSimpleName();
    private String strManagerId;
    /**
     * Comes from the "type" argument. Later code calls equalsIgnoreCase on it, so the fragment
     * must be created with that argument.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_booking_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            // The manager id is read once and sent with every page request.
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            if (getArguments() != null) {
                type = getArguments().getString("type");
            }

            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            // "0" is the first offset; the callback treats it as a full replacement of the rows.
            callGetBookingListApi("0");
        } else {
            // Back from the detail: a change made there reloads the tab it concerns.
            String reloadKey = type.equalsIgnoreCase("1") ? "RELOAD_BOOKING_TAB_ONE" : "RELOAD_BOOKING_TAB_TWO";
            // A missing flag counts as "NO". The flag is reset to "NO" before the reload, so each
            // change made in the detail causes only one reload.
            if (PreferenceConnector.readString(mContext, reloadKey, "NO").equalsIgnoreCase("YES")) {
                PreferenceConnector.writeString(mContext, reloadKey, "NO");
                reloadDataTab();
            }
        }

        // Runs on every return, so the toolbar and, for type "1", the activity's refresh listener
        // are set up again each time the tab is shown.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragBookingListTabDetail(), gettingString(R.string.table_reservation));
            // Only the pending tab is the activity's refresh target (a new booking lands there).
            if (type.equalsIgnoreCase("1")) {
                ((ActHome) mContext).setFragmentRefreshListener(new FragmentRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reloadDataTab();
                    }
                });
            }
        }
    }

    /**
     * Always restarts at offset "0", which clears the rows when the answer arrives.
     */
    public void reloadDataTab() {
        callGetBookingListApi("0");
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewBookingList);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_booking);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordBookingList);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshBookingList);

        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        // A pull to refresh also asks for offset "0"; the callback checks isRefreshing to clear
        // the rows.
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    private String gettingString(int resId) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(resId);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new BookingListAdapter(mContext, mBookingListModelArrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new BookingListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                FragBookingDetail mFragBookingDetail = new FragBookingDetail();
                // The booking id is set directly on the new detail fragment before it is switched
                // in.
                mFragBookingDetail.strBookingId = mBookingListModelArrayList.get(position).getBookingId();
                ((ActHome) mContext).switchContent(mFragBookingDetail, FragBookingDetail.class.getSimpleName(), true);
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a next page; upward scrolls and layout passes
                // with dy of 0 are ignored.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // For example, first visible 15 with 5 visible children and 20 items gives 15
                    // + 5 = 20, so the last row is on screen. An empty list never triggers a load.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                        if (!loading) {
                            loading = true;
                            // A null entry is appended as the load-more row; the adapter receives
                            // it like any other list item.
                            mBookingListModelArrayList.add(null);
                            // The insert notice is posted so it runs after this scroll callback
                            // rather than during it.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemInserted(mBookingListModelArrayList.size() - 1);
                                }
                            });
                            // The offset is the count of real rows, without the placeholder.
                            callGetBookingListApi(String.valueOf(mBookingListModelArrayList.size() - 1));
                        }
                    }
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull to refresh asks for the first page again.
            callGetBookingListApi("0");
        }
    };

    private void callGetBookingListApi(final String startLimit) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The shimmer is started on every request and hidden again in both onResponse and
            // onFailure.
            mShimmerViewContainer.startShimmerAnimation();
            // A list hidden by an earlier "no_record_found" answer is shown again before a new
            // load.
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
                txtNoRecord.setVisibility(View.GONE);
            }

            ApiClient.getClient().getBookingList(strManagerId, type, startLimit).enqueue(new Callback<JsonArrayResponse<BookingListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<BookingListModel>> call, @NonNull Response<JsonArrayResponse<BookingListModel>> response) {
                    // A refresh or a first page replaces the rows.
                    if (mPullToRefresh.isRefreshing() || startLimit.equalsIgnoreCase("0")) {
                        // For example, with 20 rows and a placeholder at offset 20, a refresh
                        // clears all 21 entries, so the check below finds nothing to remove.
                        mBookingListModelArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Only a later page gets here with rows left: its last one is the placeholder.
                    if (mBookingListModelArrayList.size() > 0) {
                        // For example, 20 rows plus the placeholder is 21 entries; removing index
                        // 20 leaves 20, and notifyItemRemoved(20) matches that index.
                        mBookingListModelArrayList.remove(mBookingListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mBookingListModelArrayList.size());
                    }

                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url          ===== " + call.request().url());
                        Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));

                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The page is appended after the existing rows. Setting loading to
                            // false allows the next scroll to the bottom to ask for more.
                            mBookingListModelArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strErrorMessage = response.body().getMessage();
                            // "no_record_found" on an empty list shows the empty text. After a
                            // later page it means the end of the list, so nothing is shown, and
                            // loading stays true so scrolling stops asking for pages until a "YES"
                            // answer.
                            if (strErrorMessage.equals("no_record_found") && mBookingListModelArrayList.size() < 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            } else if (!strErrorMessage.equals("no_record_found")) {
                                MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<BookingListModel>> call, @NonNull Throwable t) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Besides hiding the refresh indicator, this passes removeLoadMoreRow a
                    // callback that sets loading back to false, so a later scroll can try again.
                    CommonUtils.removeLoadMoreRow(mRecyclerView, mBookingListModelArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // With no connection no request is sent, but the same cleanup as a failure runs: the
            // refresh stops and loading can be reset through the callback.
            mPullToRefresh.setRefreshing(false);
            CommonUtils.removeLoadMoreRow(mRecyclerView, mBookingListModelArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // The view is kept and returned by onCreateView, so it is detached from its old parent
        // here before it can be attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
