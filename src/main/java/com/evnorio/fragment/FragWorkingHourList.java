/*
 * Shows the manager's working-hour slots as one unpaged list and sends counter changes for a
 * single slot. callGetWorkingHoursApi fills the list on the first load and on a pull-to-refresh,
 * replacing it on every answer. Plus, minus and complete clicks each send one request with the
 * row's slot id. SlotCallback writes the slot the backend returns back into that row, so only that
 * row is redrawn. The view and setup are kept in rootView and mAlreadyLoaded across view
 * recreations.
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
import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.WorkingHourListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.WorkingHourDetailModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's working-hour slots with their counters: plus, minus, and complete with the remaining
 * items. A row shows the slot as the backend answers it.
 */
public class FragWorkingHourList extends Fragment {

    /**
     * Inflated once and reused; onDestroyView detaches it so it can be returned again by
     * onCreateView.
     */
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerView;
    /**
     * Shared with WorkingHourListAdapter; rows are replaced whole by a list load or one at a time
     * by SlotCallback.
     */
    private ArrayList<WorkingHourDetailModel> mWorkingHourArrayList = new ArrayList<>();
    private WorkingHourListAdapter mAdapter;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtNoRecord;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Manager id from preferences, empty when absent; sent with the list request and each counter
     * request.
     */
    private String strManagerId;
    private String TAG = FragWorkingHourList.class.getSimpleName();

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The list has no paging, so a pull simply reloads every slot.
            callGetWorkingHoursApi();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_working_hour_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before setUpRecycleView, which uses mRecyclerView, and both before
        // the first load.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");

            initViews();
            setUpRecycleView();
            callGetWorkingHoursApi();
        }

        // Runs on every onActivityCreated, so the toolbar is set again each time the screen
        // returns.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragWorkingHourList(), gettingString(R.string.working_detail));
        }
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewWorkingHours);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_working_hours);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordWorkingHours);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshWorkingHours);

        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Requires ActHome as host; the cast throws ClassCastException otherwise.
     */
    private String gettingString(int strId) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(strId);
    }

    private void setUpRecycleView() {
        mAdapter = new WorkingHourListAdapter(mContext, mWorkingHourArrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The three listeners differ only in what they send: plus and minus share one request with
        // a type, and complete uses its own.
        mAdapter.setOnPlusClickListener(new WorkingHourListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                callUpdateCounterWorkingHoursApi(Constant.COUNTER_PLUS, position);
            }
        });
        mAdapter.setOnMinusClickListener(new WorkingHourListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                callUpdateCounterWorkingHoursApi(Constant.COUNTER_MINUS, position);
            }
        });
        mAdapter.setOnCompleteClickListener(new WorkingHourListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                callUpdateCounterToCompleteApi(position);
            }
        });
    }

    // ============================================
    // ============= Call Get working hours Api =============
    // ============================================
    private void callGetWorkingHoursApi() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The shimmer plays during the request, and a list hidden by an earlier
            // no_record_found is shown again.
            mShimmerViewContainer.startShimmerAnimation();
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
                txtNoRecord.setVisibility(View.GONE);
            }

            ApiClient.getClient().getWorkingHours(strManagerId).enqueue(new Callback<JsonArrayResponse<WorkingHourDetailModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<WorkingHourDetailModel>> call, Response<JsonArrayResponse<WorkingHourDetailModel>> response) {
                    // Cleared on every answer, before the code is checked, so an error or
                    // no_record_found leaves no stale slots on screen.
                    mWorkingHourArrayList.clear();
                    mAdapter.notifyDataSetChanged();
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);

                    // A non-200 code or an empty body leaves the list empty and shows no message.
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url          ===== " + call.request().url());
                        Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));

                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            mWorkingHourArrayList.addAll(response.body().getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strErrorMessage = response.body().getMessage();
                            // no_record_found swaps the list for the empty text; any other message
                            // is shown through MessageStatusCode.
                            if (strErrorMessage.equals("no_record_found")) {
                                mRecyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<WorkingHourDetailModel>> call, Throwable t) {
                    // Retrofit calls this on a network or conversion failure; the current rows are
                    // kept, since nothing was cleared.
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // Offline, no request is sent and only the network snackbar is shown.
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * type is Constant.COUNTER_PLUS or COUNTER_MINUS.
     */
    private void callUpdateCounterWorkingHoursApi(String type, final int position) {
        // A position of RecyclerView.NO_POSITION is ignored before the list is indexed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The loader is dismissed in both paths of SlotCallback.
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().updateCounterWorkingHours(strManagerId, type, mWorkingHourArrayList.get(position).getId())
                    .enqueue(new SlotCallback(position));
        } else {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Completes the slot with its counter as the remaining items.
     */
    private void callUpdateCounterToCompleteApi(final int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            // The counter sent is the one held in this row, as set by the last list load or
            // SlotCallback answer.
            WorkingHourDetailModel model = mWorkingHourArrayList.get(position);
            ApiClient.getClient().updateCounterToComplete(strManagerId, model.getId(), model.getCounter())
                    .enqueue(new SlotCallback(position));
        } else {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Both counter calls answer the changed slot under "object"; it replaces the row.
     */
    private class SlotCallback implements Callback<JsonObjectResponse> {
        /**
         * The row to update, taken when the click happened, not when the answer arrives.
         */
        private final int position;

        SlotCallback(int position) {
            this.position = position;
        }

        @Override
        public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
            CommonUtils.dismissLoader();
            // Any other code or an empty body leaves the row unchanged and shows no message.
            if (response.code() == 200 && response.body() != null) {
                Log.e(TAG, "url       ===== " + call.request().url());
                Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                    Gson gson = new Gson();
                    // Whatever getObject returns is turned into a JSON tree and read back as
                    // WorkingHourDetailModel, so its fields are matched by Gson's name mapping
                    // rather than by a cast.
                    WorkingHourDetailModel model = gson.fromJson(gson.toJsonTree(response.body().getObject()), WorkingHourDetailModel.class);
                    // A refresh can shrink or empty the list while the request runs; the size
                    // check keeps set from throwing, and a null parse leaves the row as it was.
                    if (model != null && position < mWorkingHourArrayList.size()) {
                        mWorkingHourArrayList.set(position, model);
                        mAdapter.notifyItemChanged(position);
                    }
                } else {
                    MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
            Log.e(TAG, "Throwable ====== " + t.getMessage());
            // The row keeps its old values, so the screen still shows the last confirmed counter.
            CommonUtils.dismissLoader();
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Without the detach, returning the cached view would add a view that still has a parent,
        // which Android rejects.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }
}
