/*
 * Shows a paginated, pull-to-refresh list of messages for the manager id saved in preferences.
 * Pages are requested by offset: "0" for the first page or a refresh, and the current row count
 * when a downward scroll reaches the last row, with a null placeholder row appended while the next
 * page loads. The loading flag blocks overlapping page requests; a successful page clears it, and
 * on failure it is handed to removeLoadMoreRow as a callback. Tapping a message opens booking
 * detail or order detail through the home activity.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.MessagesListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.MessagesModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by ActHome, which it casts to for the toolbar, string lookup and navigation.
 */
public class FragMessages extends Fragment {

    private View rootView;

    private Context mContext;
    private MessagesListAdapter mAdapter;
    private NpaLinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter, so every change here must be followed by an adapter notification;
     * during a load-more it ends with a null placeholder.
     */
    private ArrayList<MessagesModel> mMessagesModelArrayList = new ArrayList<>();
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView txtNoRecord;
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so no load-more can fire before the first page succeeds.
     */
    private boolean loading = true;
    private boolean mAlreadyLoaded;
    private String strManagerId;

    private SwipeRefreshLayout mPullToRefresh;

    private String TAG = FragMessages.class.getSimpleName();

    /**
     * A refresh asks for offset "0"; the response handler clears the old rows because isRefreshing
     * is still true when it runs.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            callGetMessageListApi("0");
        }
    };

    public FragMessages() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_messages, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup and the first fetch run once per instance, because the view and list are kept when
        // the view is re-created.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            // Empty when no manager id is saved; it is sent as is.
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");

            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            callGetMessageListApi("0");
        }

        // Runs on every onActivityCreated, so the toolbar title is set again whenever the view
        // comes back. It passes a new FragMessages, not this instance.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragMessages(), gettingString(R.string.nav_menu_3));
        }
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewMessages);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_messages);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordMessages);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshMessages);
        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());

        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Reads strings through the host's getOriginalContext resources instead of this fragment's
     * getString.
     */
    private String gettingString(int strId) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(strId);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new MessagesListAdapter(mContext, mMessagesModelArrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new MessagesListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(final int position) {
                // The position indexes the shared list, so a tap maps to the model shown in that
                // row.
                MessagesModel model = mMessagesModelArrayList.get(position);
                // A booking id of "0" marks an order message, which opens order detail with type
                // "0"; any other id opens booking detail.
                if(!model.getBookingId().equalsIgnoreCase("0")){
                    FragBookingDetail mFragBookingDetail = new FragBookingDetail();
                    mFragBookingDetail.strBookingId = model.getBookingId();

                    ((ActHome) mContext).switchContent(mFragBookingDetail, FragBookingDetail.class.getSimpleName(), true);
                } else{
                    FragOrderDetail fragOrderDetail = new FragOrderDetail();
                    fragOrderDetail.strOrderId = model.getOrderId();
                    fragOrderDetail.type = "0";
                    ((ActHome) mContext).switchContent(fragOrderDetail, "FragOrderDetail", true);
                }
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load-more.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // The last row is visible when first visible plus visible count equals the
                    // total; for example 15 + 5 == 20. A total of 0 is excluded so an empty list
                    // never requests a page.
                    if (firstVisibleItems + visibleItemCount == totalItemCount) {
                        if (totalItemCount != 0) {
                            if (!loading) {
                                loading = true;
                                // The null row is the loading placeholder; the notify is posted
                                // because the adapter is being changed from inside a scroll
                                // callback.
                                mMessagesModelArrayList.add(null);
                                recyclerView.post(new Runnable() {
                                    public void run() {
                                        mAdapter.notifyItemInserted(mMessagesModelArrayList.size() - 1);
                                    }
                                });
                                // The offset is the row count before the placeholder: 20 messages
                                // plus the null gives "20".
                                callGetMessageListApi(String.valueOf(mMessagesModelArrayList.size() - 1));
                            }
                        }
                    }
                }
            }
        });
    }

    private void callGetMessageListApi(String startLimit) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            mShimmerViewContainer.startShimmerAnimation();
            // Brings the list back if an earlier empty result had hidden it behind the no-record
            // text.
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
                txtNoRecord.setVisibility(View.GONE);
            }
            ApiClient.getClient().getMessageList(strManagerId, startLimit).enqueue(new Callback<JsonArrayResponse<MessagesModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<MessagesModel>> call, @NonNull Response<JsonArrayResponse<MessagesModel>> response) {
                    // On a refresh the old rows are dropped before the new page is added, which
                    // also removes any placeholder.
                    if (mPullToRefresh.isRefreshing()) {
                        mMessagesModelArrayList.clear();
                    }
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);

                    // Drops the trailing row, which on a load-more call is the null placeholder;
                    // after a refresh clear or on the first page the list is empty and nothing is
                    // removed.
                    if (mMessagesModelArrayList != null && mMessagesModelArrayList.size() > 0) {
                        mMessagesModelArrayList.remove(mMessagesModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mMessagesModelArrayList.size());
                    }

                    // The body is read only for a 200 reply; any other code just ends the request
                    // with the spinner stopped.
                    if (response.code() == 200) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));

                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The page is appended and load-more is reopened by clearing loading.
                            mMessagesModelArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();

                        } else {
                            String strMessage = response.body().getMessage();
                            // "no_record_found" shows the empty state only when nothing is loaded
                            // yet. loading stays true in this branch, so no further page is
                            // requested afterwards.
                            if (strMessage.equals("no_record_found")) {
                                if (mMessagesModelArrayList.size() < 1) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    txtNoRecord.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other message code is shown through MessageStatusCode.
                                MessageStatusCode.showErrorMessageByStatusCode(strMessage, mContext);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<MessagesModel>> call, @NonNull Throwable t) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Removes the placeholder through the helper and passes a callback that clears
                    // loading, so scrolling can request the page again.
                    CommonUtils.removeLoadMoreRow(mRecyclerView, mMessagesModelArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // Without a network no request is sent; the refresh spinner stops and the placeholder
            // is handled the same way as on failure.
            mPullToRefresh.setRefreshing(false);
            CommonUtils.removeLoadMoreRow(mRecyclerView, mMessagesModelArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }
}
