/*
 * Drives one order tab from list to receipt. Loading follows the daily-menu pattern: the loading
 * flag, a null spinner row, and an offset equal to the real rows. A tap on a row's status button
 * posts the new status. On success the row is removed by order id and the "RELOAD_TAB_TWO"
 * preference is set. A confirm with the printer preference on fetches the order detail, sets
 * orderDetailModel and NO_OF_RECEIPT_COPIES, and starts sendPrintData. That method runs again from
 * the device picker's result and from OrderReceiptPrinter after each copy. The
 * "IS_ORDER_STATUS_MODIFIED" preference, read on each showing, triggers a reload.
 */
package com.evnorio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.OrderListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.FragmentRefreshListener;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.OrderDetailModel;
import com.evnorio.model.OrderListModel;
import com.evnorio.printlib.DeviceListActivity;
import com.evnorio.printlib.OrderReceiptPrinter;
import com.evnorio.printlib.WoosimPrnMng;
import com.evnorio.printlib.utils.Tools;
import com.evnorio.printlib.utils.printerFactory;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of the manager's order list, of the "type" argument: "0" new, "1" confirmed, "2"
 * delivered and closed. Pages of 10 by start_limit, pull to refresh, a row opens the order detail,
 * a row's status button confirms ("2") or delivers ("3") the order, and a confirm prints the receipt
 * when the Bluetooth printer is enabled.
 */
public class FragOrderListTabDetail extends Fragment {

    /**
     * Request code for the device picker, matched in onActivityResult.
     */
    private static final int REQUEST_CONNECT = 100;

    private View rootView;
    private Context mContext;
    /**
     * Guards the one-time setup; the kept rootView and rows survive later view recreations.
     */
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerViewOrder;
    private ArrayList<OrderListModel> mOrderListModelArrayList = new ArrayList<>();
    private OrderListAdapter mAdapter;
    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtOrderListNoRecord;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Scroll metrics, overwritten on each downward scroll and read only there.
     */
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * True while a page is on its way (and until the first one has arrived), so load-more waits.
     */
    private boolean loading = true;
    private String TAG = FragOrderListTabDetail.class.getSimpleName();
    private String strManagerId;
    /**
     * The tab's "type" argument, "" without arguments; it is the filter sent with every list call
     * and passed on to FragOrderDetail.
     */
    private String type = "";

    /**
     * Holds the manager printerFactory created for the latest copy.
     */
    private WoosimPrnMng mPrnMng = null;
    /**
     * Receipt copies still to print for the order just confirmed: 1, or 2 with double print.
     */
    private int NO_OF_RECEIPT_COPIES = 1;
    /**
     * Set only by callGetOrderDetailApi, and only for an order with items; sendPrintData does
     * nothing while it is null.
     */
    private OrderDetailModel orderDetailModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once; later calls return the same view with its rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_order_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A printer picked in DeviceListActivity is saved, so later prints skip the picker.
        if (requestCode == REQUEST_CONNECT && resultCode == Activity.RESULT_OK) {
            try {
                // A missing intent or extras throws here; that, and any exception from
                // sendPrintData, is shown as a toast.
                String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                PreferenceConnector.writeString(mContext, "KEY_SELECTED_PRINTER", address);
                // The copy that opened the picker was not counted, so this call prints it now that
                // a printer is saved.
                sendPrintData();
            } catch (Exception e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Prints one copy of the confirmed order's receipt per call while copies remain;
     * OrderReceiptPrinter calls it again after each successful copy. Bluetooth off: nothing, no
     * copy used. No saved printer: the device picker opens and its result calls this again.
     */
    public void sendPrintData() {
        // Example with double print: copies 2, the first call counts down to 1 and starts a print,
        // the printer's callback counts down to 0, and a further call does nothing.
        if (NO_OF_RECEIPT_COPIES > 0 && orderDetailModel != null) {
            if (!Tools.isBlueToothOn(mContext)) {
                return;
            }
            String selectedPrinter = PreferenceConnector.readString(mContext, "KEY_SELECTED_PRINTER", "");
            // An empty saved address opens the picker without counting a copy; onActivityResult
            // saves the choice and calls this method again.
            if (selectedPrinter.length() == 0) {
                startActivityForResult(new Intent(mContext, DeviceListActivity.class), REQUEST_CONNECT);
            } else {
                try {
                    // Counted down before the printer is created, so the copy counts as used even
                    // if creation throws.
                    NO_OF_RECEIPT_COPIES--;
                    // The printer gets ActHome's original context.
                    Context context = ((ActHome) mContext).getOriginalContext();
                    // Passing this lets the printer call sendPrintData back for the next copy.
                    OrderReceiptPrinter orderReceiptPrinter = new OrderReceiptPrinter(context, orderDetailModel, this);
                    mPrnMng = printerFactory.createPrnMng(context, selectedPrinter, orderReceiptPrinter);
                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One-time setup: manager id, tab type, views and the first page.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            // Without arguments the type stays "", which is sent as the filter as it is.
            if (getArguments() != null) {
                type = getArguments().getString("type", "");
            }
            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            // Views, adapter and scroll listener must exist first, because this call's callback
            // uses them.
            callGetOrderListApi("0");
        }

        // Runs on every onActivityCreated, so the toolbar, the refresh listener and the reload
        // flag are handled on each showing.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, gettingString(R.string.nav_menu_1));
            // The first tab is the one a push notice's dialog refreshes.
            if (type.equals("0")) {
                ((ActHome) mContext).setFragmentRefreshListener(new FragmentRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A notice refresh reloads this tab from page 0.
                        reloadDataTab();
                    }
                });
            }
            // An order changed on the detail screen: reload when the tabs are shown again.
            if (PreferenceConnector.readBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", false)) {
                // The flag is cleared only after 400 ms, so any tab whose onActivityCreated runs
                // within that window also sees it and reloads.
                reloadDataTab();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceConnector.writeBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", false);
                    }
                }, 400);
            }
        }
    }

    /**
     * Same as a pull to refresh: start_limit "0" replaces all rows.
     */
    public void reloadDataTab() {
        callGetOrderListApi("0");
    }

    private void initViews() {
        mRecyclerViewOrder = rootView.findViewById(R.id.recyclerViewOrderList);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_product);
        txtOrderListNoRecord = rootView.findViewById(R.id.txtProductListNoRecord);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshOrderList);

        txtOrderListNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    private String gettingString(int resId) {
        // Resolves strings from mContext's resources.
        return mContext.getResources().getString(resId);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mAdapter = new OrderListAdapter(mContext, mOrderListModelArrayList);
        mRecyclerViewOrder.setAdapter(mAdapter);
        mRecyclerViewOrder.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new OrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The detail is opened with the row's order id and this tab's type, both set
                // through public fields.
                OrderListModel model = mOrderListModelArrayList.get(position);
                FragOrderDetail fragOrderDetail = new FragOrderDetail();
                fragOrderDetail.strOrderId = model.getOrderId();
                fragOrderDetail.type = type;
                ((ActHome) mContext).switchContent(fragOrderDetail, FragOrderDetail.class.getSimpleName(), true);
            }
        });

        mAdapter.setOnUpdateStatusClickListener(new OrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                OrderListModel model = mOrderListModelArrayList.get(position);
                String strOrderStatus = "";
                // Confirm takes precedence over deliver; with neither flag "1" an empty status is
                // posted.
                if (model.getIsConfirmShow().equals("1")) {
                    strOrderStatus = "2";
                } else if (model.getIsDeliveredShow().equals("1")) {
                    strOrderStatus = "3";
                }
                // The tapped position goes along so the row can be found quickly after the answer.
                callPostOrderStatusApi(model.getOrderId(), strOrderStatus, position);
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerViewOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    // The last row is on screen and no page is on its way: first visible 5 + 5
                    // visible == 10 total.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount && totalItemCount != 0 && !loading) {
                        loading = true;
                        // A null row shows the bottom spinner; the offset is the count of real rows.
                        mOrderListModelArrayList.add(null);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted so the adapter is not changed while RecyclerView is still
                                // dispatching this scroll callback.
                                mAdapter.notifyItemInserted(mOrderListModelArrayList.size() - 1);
                            }
                        });
                        // With 10 real rows plus the null row, start_limit "10" is sent.
                        callGetOrderListApi(String.valueOf(mOrderListModelArrayList.size() - 1));
                    }
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads this tab from page 0, replacing every row.
            callGetOrderListApi("0");
        }
    };

    private void callGetOrderListApi(final String startLimit) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The shimmer is hidden after the first answer, so starting it again is only seen
            // during the first load.
            mShimmerViewContainer.startShimmerAnimation();
            if (mRecyclerViewOrder.getVisibility() == View.GONE) {
                // Undoes a shown empty state so rows arriving now are visible.
                mRecyclerViewOrder.setVisibility(View.VISIBLE);
                txtOrderListNoRecord.setVisibility(View.GONE);
            }

            // This tab's type filters the orders the backend returns.
            ApiClient.getClient().getOrderListApi(strManagerId, startLimit, type).enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<OrderListModel>> call, @NonNull Response<JsonArrayResponse<OrderListModel>> response) {
                    // The first page (and a pull to refresh) replaces the rows; a later page drops
                    // the spinner row the load-more listener added.
                    if (mPullToRefresh.isRefreshing() || startLimit.equals("0")) {
                        // Runs on any answer for a first page or a refresh, even a non-200 one,
                        // which then leaves the tab empty.
                        mOrderListModelArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else if (mOrderListModelArrayList.size() > 0 && mOrderListModelArrayList.get(mOrderListModelArrayList.size() - 1) == null) {
                        // The spinner row is the last one, so after removal the new size equals
                        // its old index.
                        mOrderListModelArrayList.remove(mOrderListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mOrderListModelArrayList.size());
                    }
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);

                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url          ===== " + call.request().url());
                        Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));
                        // The only place a successful page sets loading false; a "NO" answer
                        // leaves it true and ends paging until a reload.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // A page is appended: 10 rows plus a page of 10 gives 20.
                            mOrderListModelArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strErrorMessage = response.body().getMessage();
                            // no_record_found on the first page shows the empty text; on a later
                            // page it just ends paging.
                            if (strErrorMessage.equals("no_record_found")) {
                                if (mOrderListModelArrayList.size() < 1) {
                                    mRecyclerViewOrder.setVisibility(View.GONE);
                                    txtOrderListNoRecord.setVisibility(View.VISIBLE);
                                }
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<OrderListModel>> call, @NonNull Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Any spinner row is removed and loading is set false through the callback, so
                    // scrolling can retry.
                    CommonUtils.removeLoadMoreRow(mRecyclerViewOrder, mOrderListModelArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            mPullToRefresh.setRefreshing(false);
            // Offline, no call is made; only the refresh spinner and any spinner row are cleared.
            CommonUtils.removeLoadMoreRow(mRecyclerViewOrder, mOrderListModelArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Confirms ("2") or delivers ("3") the row's order. The order then belongs to another tab: the
     * row leaves this one and the later tabs are flagged for reload. A confirm fetches the order's
     * detail to print its receipt when the Bluetooth printer is enabled.
     */
    private void callPostOrderStatusApi(final String strOrderId, final String strOrderStatus, final int position) {
        Log.e(TAG, "strOrderId       ===== " + strOrderId);
        Log.e(TAG, "strOrderStatus   ===== " + strOrderStatus);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The loader shows while the status is posted.
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().postOrderStatusApi(strManagerId, strOrderId, strOrderStatus, "").enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<OrderListModel>> call, @NonNull Response<JsonArrayResponse<OrderListModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "YES");
                            // The position can be stale if the list was refreshed or paged while
                            // the call was out, so the row is found by order id.
                            int index = indexOfOrder(strOrderId, position);
                            if (index >= 0) {
                                mOrderListModelArrayList.remove(index);
                                mAdapter.notifyItemRemoved(index);
                            }
                            // Removing the last row shows the empty text; no further page is
                            // requested here.
                            if (mOrderListModelArrayList.size() == 0) {
                                mRecyclerViewOrder.setVisibility(View.GONE);
                                txtOrderListNoRecord.setVisibility(View.VISIBLE);
                            }
                            // Only a confirm prints, and only when the
                            // "KEY_IS_BLUETOOTH_PRINTER_ENABLED" preference is "1"; it defaults to
                            // "0".
                            if (strOrderStatus.equals("2") &&
                                    PreferenceConnector.readString(mContext, "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "0").equals("1")) {
                                callGetOrderDetailApi(strOrderId);
                            }
                        } else {
                            // A "NO" answer keeps the row and shows the message by status code.
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<OrderListModel>> call, @NonNull Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * The row's index now: the tapped position unless the list changed while the call was out.
     */
    private int indexOfOrder(String orderId, int position) {
        // Fast path: the row still at the tapped position has the same id; the null spinner row
        // never matches.
        if (position >= 0 && position < mOrderListModelArrayList.size()
                && mOrderListModelArrayList.get(position) != null
                && mOrderListModelArrayList.get(position).getOrderId().equals(orderId)) {
            return position;
        }
        // Otherwise a scan finds the id: tapped position 3, but after a refresh the order sits at
        // 1, so 1 is returned; an order no longer listed gives -1.
        for (int i = 0; i < mOrderListModelArrayList.size(); i++) {
            OrderListModel model = mOrderListModelArrayList.get(i);
            if (model != null && model.getOrderId().equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the confirmed order's detail and prints its receipt (1 copy, 2 with double print).
     */
    private void callGetOrderDetailApi(final String strOrderId) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getOrderDetailApi(strManagerId, strOrderId).enqueue(new Callback<JsonArrayResponse<OrderDetailModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<OrderDetailModel>> call, @NonNull Response<JsonArrayResponse<OrderDetailModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Only the first element of data is used.
                            OrderDetailModel model = response.body().getData().get(0);
                            // An order without items sets nothing and prints nothing.
                            if (model.getItemDetailModel().size() > 0) {
                                orderDetailModel = model;
                                // Copies reset for each confirmed order: 2 when
                                // "KEY_HAS_DOUBLE_PRINT_ENABLED" is "1", else 1, replacing any
                                // count left from an earlier order.
                                NO_OF_RECEIPT_COPIES = PreferenceConnector.readString(mContext, "KEY_HAS_DOUBLE_PRINT_ENABLED", "").equals("1") ? 2 : 1;
                                // Prints the first copy now; OrderReceiptPrinter asks for any
                                // second one.
                                sendPrintData();
                            }
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<OrderDetailModel>> call, @NonNull Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    // A failed detail call prints nothing; the status change itself has already
                    // succeeded.
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Empties the whole parent container, detaching the kept rootView along with any
                // siblings so onCreateView can add it again.
                parent.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
