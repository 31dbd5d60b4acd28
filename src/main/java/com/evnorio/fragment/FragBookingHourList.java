/*
 * Lists one manager's booking-hour slots and sends each seat change for a single slot to the
 * backend. onActivityCreated reads the manager id from preferences once, builds the views and
 * adapter, then loads the whole list with getBookingHours. Each later change sends that slot's id
 * and an action or seat count. onSlotAnswer then swaps in the one row the backend returns, so
 * after the first load the list changes only row by row. The adapter and every callback share one
 * list, and the positions the adapter reports index straight into it.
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

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.BookingHourListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.BookingHourListModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The booking time slots with their seats: plus and minus one seat, mark a slot full or available
 * again. After each change the row shows the slot as the backend answers it.
 */
public class FragBookingHourList extends Fragment {

    private Context mContext;
    private View rootView;
    /**
     * Set on the first onActivityCreated so that reading the id, building the views and the first
     * load happen once for each fragment instance, even when the kept rootView is shown again.
     */
    private boolean mAlreadyLoaded;
    private RecyclerView mRecyclerView;
    private TextView txtNoRecord;
    private NpaLinearLayoutManager mLayoutManager;
    private BookingHourListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so it is only cleared, refilled or set in
     * place and never reassigned; a new list would leave the adapter showing the old one.
     */
    private ArrayList<BookingHourListModel> mBookingHourListModelArrayList = new ArrayList<>();
    /**
     * Read once from preferences, with "" as the fallback, and sent unchanged with every request
     * this fragment makes.
     */
    private String strManagerId;
    private String TAG = FragBookingHourList.class.getSimpleName();

    public FragBookingHourList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and returned again on later calls, so the rows and
        // visibility it already shows stay as they were.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_booking_hour_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            initViews();
            setUpRecycleView();
            // The order matters: the load's callback touches mAdapter, mRecyclerView and
            // txtNoRecord, so initViews and setUpRecycleView must have run first.
            callGetBookingHoursApi();
        }
        // This runs on every onActivityCreated, not just the first, so the toolbar title is set
        // again whenever the fragment returns; it passes a new instance rather than this one.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragBookingHourList(), gettingString(R.string.table_reservation_times));
        }
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewBookingHours);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordBookingHours);
        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    }

    private String gettingString(int resId) {
        // Strings come from ActHome's getOriginalContext resources, so the host activity must be
        // an ActHome or the cast throws.
        return ((ActHome) mContext).getOriginalContext().getResources().getString(resId);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new BookingHourListAdapter(mContext, mBookingHourListModelArrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter.setOnPlusClickListener(new BookingHourListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The position is the adapter row, which is also the index into
                // mBookingHourListModelArrayList because both use the same list.
                callUpdateNumberOfSeatApi(position, Constant.COUNTER_PLUS);
            }
        });

        mAdapter.setOnMinusClickListener(new BookingHourListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                callUpdateNumberOfSeatApi(position, Constant.COUNTER_MINUS);
            }
        });

        mAdapter.setOnFullAvailableClickListener(new BookingHourListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                BookingHourListModel model = mBookingHourListModelArrayList.get(position);
                // "0" seats marks the slot full; its own number of seats makes it available again.
                String numberOfSeat = model.getIsFull().equals("1") ? model.getNumberOfSeat() : "0";
                // For example, a full slot whose number of seats is "8" sends "8", and a slot that
                // is not full sends "0", whatever its seat count.
                callAvailOrFullBookingSeatApi(position, numberOfSeat);
            }
        });
    }

    private void callGetBookingHoursApi() {
        // When offline, no loader is shown and no request is sent; only the no-network snackbar
        // appears.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getBookingHours(strManagerId).enqueue(new Callback<JsonArrayResponse<BookingHourListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<BookingHourListModel>> call, @NonNull Response<JsonArrayResponse<BookingHourListModel>> response) {
                    // The loader closes first for every answer. A non-200 code or an empty body
                    // ends here with nothing shown.
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The list is cleared and refilled in place, so the adapter keeps its
                            // reference and notifyDataSetChanged redraws every row.
                            mBookingHourListModelArrayList.clear();
                            mBookingHourListModelArrayList.addAll(response.body().getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strMessage = response.body().getMessage();
                            // "no_record_found" hides the list and shows the empty text. Every
                            // other message is turned into a user message by MessageStatusCode.
                            if (strMessage.equals("no_record_found")) {
                                mRecyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(strMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<BookingHourListModel>> call, @NonNull Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    private void callUpdateNumberOfSeatApi(final int position, String action) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            // The slot id is read when the request is sent. The final position is captured so the
            // answer replaces that same row.
            String strId = mBookingHourListModelArrayList.get(position).getBookingHourSettingId();
            // The action is Constant.COUNTER_PLUS or COUNTER_MINUS, as chosen by the button that
            // was clicked.
            ApiClient.getClient().doUpdateNumberOfSeat(strManagerId, strId, action).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse> call, @NonNull Response<JsonArrayResponse> response) {
                    CommonUtils.dismissLoader();
                    onSlotAnswer(response, position);
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse> call, @NonNull Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    private void callAvailOrFullBookingSeatApi(final int position, String numberOfSeat) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            String strId = mBookingHourListModelArrayList.get(position).getBookingHourSettingId();
            // numberOfSeat is the count worked out in the full/available click handler: "0" or the
            // slot's own seat count.
            ApiClient.getClient().doAvailOrFullBookingSeat(strManagerId, strId, numberOfSeat).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse> call, @NonNull Response<JsonArrayResponse> response) {
                    CommonUtils.dismissLoader();
                    onSlotAnswer(response, position);
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse> call, @NonNull Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Both seat calls answer the changed slot as their first data row; it replaces the shown row.
     */
    private void onSlotAnswer(Response<JsonArrayResponse> response, int position) {
        if (response.code() == 200 && response.body() != null) {
            Gson gson = new Gson();
            Log.e(TAG, "url       ===== " + response.raw().request().url());
            Log.e(TAG, "response  ===== " + gson.toJson(response.body()));
            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                // The response type is raw, so its data rows are not typed as
                // BookingHourListModel. A round trip through a Gson JSON tree rebuilds the first
                // row as the model. The data must hold at least one row for get(0).
                BookingHourListModel model = gson.fromJson(gson.toJsonTree(response.body().getData().get(0)), BookingHourListModel.class);
                // set replaces the row at the captured position and keeps the list length, so the
                // other positions stay valid.
                mBookingHourListModelArrayList.set(position, model);
                // Only that one row is redrawn.
                mAdapter.notifyItemChanged(position);
            } else {
                // A result other than "YES" leaves the row as it was and shows the mapped message.
                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
            }
        }
    }
}
