/*
 * Shows a manager's users in a paged RecyclerView, with a shimmer placeholder, pull-to-refresh and
 * a "no record" text. The backing list mUserListModelArrayList and the loading flag are shared
 * between the scroll listener and the request callback. When a downward scroll reaches the end,
 * the listener sets loading, appends a null entry as a load-more row, and requests the next page
 * with an offset equal to the user count. The response removes that last entry, appends the new
 * users, and clears loading so that the next page can be requested. Failures and offline cases
 * hand the list and a callback that clears loading to CommonUtils.removeLoadMoreRow.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.OrderListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.UserListModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragUserList extends Fragment {

    private Context mContext;
    private View rootView;
    private boolean mAlreadyLoaded;
    private RecyclerView mRecyclerViewUsers;
    private NpaLinearLayoutManager mLayoutManager;
    private String strManagerId;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView txtNoRecord;
    private SwipeRefreshLayout mPullToRefresh;
    /**
     * Contains the users shown plus, while a page is loading, one trailing null entry that marks
     * the load-more row.
     */
    private ArrayList<UserListModel> mUserListModelArrayList = new ArrayList<UserListModel>();
    private OrderListAdapter mAdapter;
    /**
     * Starts as true, so the scroll listener requests nothing until a successful page or the
     * removeLoadMoreRow callback sets it to false; while true, it blocks overlapping requests.
     */
    private boolean loading = true;
    /**
     * Last measured scroll position, visible child count and total item count, updated on each
     * downward scroll.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItems;
    private String TAG = FragUserList.class.getSimpleName();

    public FragUserList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so the views bound in initViews stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_user_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            // The manager id is read once from preferences and sent with every page request.
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            initViews();
        }
        // Sets the toolbar on every activity creation, with a fresh FragUserList and the
        // nav_menu_2 title.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(new FragUserList(), gettingString(R.string.nav_menu_2));
    }

    private void initViews() {
        mRecyclerViewUsers = rootView.findViewById(R.id.recyclerViewUserList);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_users);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordUserList);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshUserList);
        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Resolves strings straight from mContext, so it only works after the first onActivityCreated
     * has set mContext.
     */
    private String gettingString(int id) {
        return mContext.getResources().getString(id);
    }

    private void setUpRecycleView() {
        // A vertical, non-reversed NpaLinearLayoutManager, which the scroll listener also uses for
        // its position queries.
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewUsers.setAdapter(mAdapter);
        mRecyclerViewUsers.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new OrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
            }
        });
        mAdapter.setOnUpdateStatusClickListener(new OrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerViewUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and layout passes with dy of 0 never trigger a load.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    // The end is reached when first visible plus visible count equals total; for
                    // example, first 15 + visible 5 = total 20 triggers a load, and an empty list
                    // never does.
                    if (((firstVisibleItems + visibleItemCount) == totalItemCount) && totalItemCount != 0) {
                        if (!loading) {
                            loading = true;
                            // The offset is the count of users, the placeholder left out: 20 users
                            // plus the placeholder send "20".
                            mUserListModelArrayList.add(null);
                            // The insert notification is posted to run after this scroll callback,
                            // because RecyclerView rejects adapter changes made during a scroll
                            // callback.
                            recyclerView.post(new Runnable() {
                                public void run() {
                                    mAdapter.notifyItemInserted(mUserListModelArrayList.size() - 1);
                                }
                            });
                            callGetUserListApi(String.valueOf(mUserListModelArrayList.size() - 1));
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the shimmer and empties the backing list, including any load-more entry.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mUserListModelArrayList.clear();
        }
    };

    private void callGetUserListApi(String strOffSet) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            mShimmerViewContainer.startShimmerAnimation();
            // If an earlier "no_record_found" hid the list, it is shown again and the no-record
            // text is hidden before the request goes out.
            if (mRecyclerViewUsers.getVisibility() == View.GONE) {
                mRecyclerViewUsers.setVisibility(View.VISIBLE);
                txtNoRecord.setVisibility(View.GONE);
            }
            Call<JsonArrayResponse<UserListModel>> call = ApiClient.getClient().getUserListApi(strManagerId, strOffSet);
            call.enqueue(new Callback<JsonArrayResponse<UserListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<UserListModel>> call, Response<JsonArrayResponse<UserListModel>> response) {
                    CommonUtils.dismissLoader();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);

                    // Removes the last entry, taken to be the load-more row, before the page is
                    // added; for example, with 21 entries index 20 is removed, and
                    // notifyItemRemoved(20) uses the new size.
                    if (mUserListModelArrayList != null && mUserListModelArrayList.size() > 0) {
                        mUserListModelArrayList.remove(mUserListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mUserListModelArrayList.size());
                    }
                    if (response.code() == 200) {
                        // Logs the request URL and the response body as JSON.
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));

                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            mUserListModelArrayList.addAll(response.body().getData());
                            // Clearing loading re-arms the scroll listener for the next page.
                            loading = false;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strMessage = response.body().getMessage();
                            // "no_record_found" swaps the list for the no-record text and leaves
                            // loading set, so further scrolling requests no more pages; any other
                            // message goes to the error helper.
                            if (strMessage.equals("no_record_found")) {
                                mRecyclerViewUsers.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(strMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<UserListModel>> call, Throwable t) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Hides the shimmer, stops the refresh spinner, and hands the list to
                    // removeLoadMoreRow with a callback that clears loading.
                    CommonUtils.removeLoadMoreRow(mRecyclerViewUsers, mUserListModelArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // When offline, no request is sent; the same load-more cleanup runs and a no-network
            // snackbar is shown.
            CommonUtils.removeLoadMoreRow(mRecyclerViewUsers, mUserListModelArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

}
