/*
 * Lists every daily-menu order of the store in pages and opens one on tap. The first page,
 * start_limit "0", is requested on the first creation, on a pull to refresh, and when the detail
 * screen has flagged a status change; later pages are requested by the scroll listener. The list,
 * the loading flag and a null sentinel row tie the two paths together. loading starts true, turns
 * false after a successful page, and is set true again before the listener appends the null row
 * and asks for the next page. The response handler clears on a first page, removes the sentinel,
 * then appends the page or shows the empty state.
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
import com.evnorio.adapter.DailyMenuOrderListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.DailyMenuOrderListModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's daily-menu orders, paged; a row opens FragDailyMenuOrderDetail.
 */
public class FragDailyMenuOrders extends Fragment {

    /**
     * "0" asks for the orders of every status.
     */
    private static final String TYPE_ALL = "0";

    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerView;
    private ArrayList<DailyMenuOrderListModel> mOrderArrayList = new ArrayList<>();
    private DailyMenuOrderListAdapter mAdapter;
    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtNoRecord;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Scroll metrics, overwritten on each downward scroll and read only there.
     */
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so no second page is asked for before the first arrives; a YES answer or the
     * failure and offline callbacks set it false, while a "NO" answer leaves it true and stops
     * paging until the next successful load.
     */
    private boolean loading = true;
    private String strManagerId;
    private String TAG = FragDailyMenuOrders.class.getSimpleName();

    /**
     * A pull to refresh reloads from offset "0", replacing every row.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            callGetDailyMenuOrdersListApi("0");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_daily_menu_orders, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One-time setup; the kept rootView and list survive later view recreations.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            // Empty when no manager id is saved; sent with every list call.
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");

            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            // Views, adapter and scroll listener must be in place before this call, because its
            // callback uses all of them.
            callGetDailyMenuOrdersListApi("0");
        }

        // Runs on every onActivityCreated, including a return from the detail screen.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragDailyMenuOrders(), gettingString(R.string.daily_menu_orders));

            // A status changed on the detail screen reloads the list when it is shown again.
            if (PreferenceConnector.readBoolean(mContext, "IS_DAILY_ORDER_STATUS_MODIFIED", false)) {
                // Cleared before reloading, so one status change causes one reload.
                PreferenceConnector.writeBoolean(mContext, "IS_DAILY_ORDER_STATUS_MODIFIED", false);
                callGetDailyMenuOrdersListApi("0");
            }
        }
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewDailyMenuOrders);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_daily_menu_orders);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordDailyMenuOrders);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshDailyMenuOrders);

        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    private String gettingString(int strId) {
        // Resolves strings through ActHome's getOriginalContext, so the host must be an ActHome.
        return ((ActHome) mContext).getOriginalContext().getResources().getString(strId);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new DailyMenuOrderListAdapter(mContext, mOrderArrayList);
        // The adapter is built on mOrderArrayList, which every later step changes in place before
        // notifying it.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new DailyMenuOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                FragDailyMenuOrderDetail fragDailyMenuOrderDetail = new FragDailyMenuOrderDetail();
                // The detail fragment takes its order id through a public field set before
                // switchContent shows it.
                fragDailyMenuOrderDetail.strOrderId = mOrderArrayList.get(position).getDailyMenuOrderId();
                ((ActHome) mContext).switchContent(fragDailyMenuOrderDetail, FragDailyMenuOrderDetail.class.getSimpleName(), true);
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can ask for the next page.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // True when the last row is on screen: with first visible 5, 5 visible and 10
                    // in total, 5 + 5 == 10; an empty list never matches.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                        if (!loading) {
                            loading = true;
                            // A null entry marks the loading row; the response handler or
                            // removeLoadMoreRow takes it out again.
                            mOrderArrayList.add(null);
                            // The insert notification is posted so the adapter is not changed
                            // while RecyclerView is still dispatching this scroll callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemInserted(mOrderArrayList.size() - 1);
                                }
                            });
                            // The offset is the count of real rows, without the loading row.
                            callGetDailyMenuOrdersListApi(String.valueOf(mOrderArrayList.size() - 1));
                        }
                    }
                }
            }
        });
    }

    // ============================================
    // ============= Call Get daily menu orders list Api =============
    // ============================================
    private void callGetDailyMenuOrdersListApi(final String startLimit) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The shimmer is started on every call but hidden after the first answer, so it is
            // only seen during the first load.
            mShimmerViewContainer.startShimmerAnimation();
            // Undoes a shown empty state so rows arriving now are visible.
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
                txtNoRecord.setVisibility(View.GONE);
            }

            // Every page asks for TYPE_ALL, so the list holds orders of every status.
            ApiClient.getClient().getDailyMenuOrdersList(strManagerId, startLimit, TYPE_ALL).enqueue(new Callback<JsonArrayResponse<DailyMenuOrderListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<DailyMenuOrderListModel>> call, Response<JsonArrayResponse<DailyMenuOrderListModel>> response) {
                    // Runs on any answer for a first page or a refresh, even a non-200 one, which
                    // then leaves the list empty.
                    if (mPullToRefresh.isRefreshing() || startLimit.equalsIgnoreCase("0")) {
                        mOrderArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Removes the loading row that the load-more listener appended.
                    if (mOrderArrayList.size() > 0 && mOrderArrayList.get(mOrderArrayList.size() - 1) == null) {
                        mOrderArrayList.remove(mOrderArrayList.size() - 1);
                        // After the removal the size equals the index the null row had, e.g. 11
                        // rows become 10 and row 10 is reported removed.
                        mAdapter.notifyItemRemoved(mOrderArrayList.size());
                    }

                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url          ===== " + call.request().url());
                        Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));

                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // A page is appended after the existing rows: 10 rows plus a page of
                            // 10 gives 20.
                            mOrderArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strErrorMessage = response.body().getMessage();
                            // no_record_found on an empty list shows the empty text; on a filled
                            // list it only means no further page, and loading stays true; any
                            // other message is shown by status code.
                            if (strErrorMessage.equals("no_record_found") && mOrderArrayList.size() < 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            } else if (!strErrorMessage.equals("no_record_found")) {
                                MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<DailyMenuOrderListModel>> call, Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Any loading row is removed and loading is set false through the callback, so
                    // scrolling can retry.
                    CommonUtils.removeLoadMoreRow(mRecyclerView, mOrderArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // Offline, the refresh spinner and any loading row are cleared and no call is made.
            mPullToRefresh.setRefreshing(false);
            CommonUtils.removeLoadMoreRow(mRecyclerView, mOrderArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept rootView so onCreateView can return it into a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }
}
