/*
 * Shows one tab of a rider's orders, fetched from the server in pages selected by the "type"
 * argument, with pull-to-refresh and scroll-to-load-more. The adapter and the network callbacks
 * share mOrderListModelArrayList by reference. A null entry in that list is a load-more footer,
 * and the loading flag stops a second page request while one is in flight. Row buttons post status
 * changes. Confirming an order (status "2") fetches its details, and when the Bluetooth printer
 * preference is on, sendPrintData prints NO_OF_RECEIPT_COPIES receipts, opening DeviceListActivity
 * first if no printer address is stored. onCreateView must run before onActivityCreated, which
 * runs initViews, setUpRecycleView and setUpLoadMoreListener before the first fetch.
 */
package com.evnorio.fragment.rider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.rider.RiderOrderListAdapter;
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
import com.evnorio.view.PaymentReceipt;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragRiderOrderListTabDetail extends Fragment {

    /**
     * Set in onCreateView, so getInstance returns whichever instance most recently created its
     * view, and null before any has.
     */
    private static FragRiderOrderListTabDetail mInstance;
    private View rootView;
    private Context mContext;
    /**
     * Guards the one-time setup in onActivityCreated, because rootView and the list outlive view
     * recreation and must not be set up twice.
     */
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerViewOrder;
    /**
     * The adapter holds this same list object, so every add, remove or clear here must be followed
     * by a notify call on mAdapter; null elements are load-more footers.
     */
    private ArrayList<OrderListModel> mOrderListModelArrayList = new ArrayList<>();
    private RiderOrderListAdapter mAdapter;

    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtOrderListNoRecord;

    /**
     * Filled on each downward scroll and compared to decide when the last row is visible.
     */
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so no load-more fires before the first page; only a "YES" list response or the
     * removeLoadMoreRow callback sets it back to false.
     */
    private boolean loading = true;
    private String TAG = FragRiderOrderListTabDetail.class.getSimpleName();
    private String strManagerId;
    private String type;
    private String strRiderId;
    private ShimmerFrameLayout mShimmerViewContainer;
    
    private static final int REQUEST_CONNECT = 100;
    private WoosimPrnMng mPrnMng = null;
    /**
     * Copies still to print: each printing call of sendPrintData takes one, and each list response
     * with a body resets it to 1, or to 2 when KEY_HAS_DOUBLE_PRINT_ENABLED is "1".
     */
    private int NO_OF_RECEIPT_COPIES = 1;
    /**
     * Set by callGetOrderDetailApi only when the fetched order has items; sendPrintData hands it
     * to OrderReceiptPrinter.
     */
    private OrderDetailModel orderDetailModel;

    private LinearLayout paymentReceiptContainer;

    public static FragRiderOrderListTabDetail getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so list contents and scroll state survive when the
        // fragment's view is destroyed and recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_order_list, container, false);
        }

        mInstance = this;
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        // The printer picker returned a device; its address is stored so later sendPrintData calls
        // print without asking again, and the interrupted print is retried. A missing extras
        // bundle throws here and is shown as a toast.
        if (requestCode == REQUEST_CONNECT && resultCode == Activity.RESULT_OK) {
            try {
                String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                PreferenceConnector.writeString(mContext, "KEY_SELECTED_PRINTER", address);
                sendPrintData();
            } catch (Exception e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Prints one receipt copy per call while copies remain. With double print on, the count goes 2
     * to 1 on the first call and 1 to 0 on the second; a third call does nothing until the next
     * list response resets the count.
     */
    public void sendPrintData() {

        if (NO_OF_RECEIPT_COPIES > 0) {

            // Returns without consuming a copy when Bluetooth is off.
            if (!Tools.isBlueToothOn(mContext)) {
                return;
            }

            String selectedPrinterAddress = PreferenceConnector.readString(mContext,
                    "KEY_SELECTED_PRINTER", "");

            // An empty address means no printer has been chosen yet, so the picker opens and
            // onActivityResult resumes printing after a device is chosen.
            if (selectedPrinterAddress.length() == 0) {
                // Launch the DeviceListActivity to see devices and do scan
                Intent serverIntent = new Intent(mContext, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT);
            } else {
                try {
                    // The copy is counted before the printer manager is built, so a build that
                    // throws still uses up that copy.
                    NO_OF_RECEIPT_COPIES--;
                    String selectedPrinter = PreferenceConnector.readString(mContext,
                            "KEY_SELECTED_PRINTER", "");
                    // The receipt printer gets this fragment and the last fetched order detail;
                    // the factory builds the manager for the stored printer address.
                    OrderReceiptPrinter orderReceiptPrinter = new OrderReceiptPrinter(mContext, orderDetailModel, this);
                    mPrnMng = printerFactory.createPrnMng(mContext, selectedPrinter, orderReceiptPrinter);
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

        // On the first call only, context, stored ids and the tab type are read, views are wired
        // and page "0" is requested. On later calls, such as coming back from the back stack, the
        // already-loaded list is kept.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            strRiderId = PreferenceConnector.readString(mContext, "KEY_RIDER_ID", "");

            if (getArguments() != null) {
                type = getArguments().getString("type");
            }

            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            callGetRiderOrderListApi("0");
        }

        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragRiderOrderListTabDetail(), gettingString(R.string.nav_menu_1));
            // Only tab type "1" registers itself as the activity's refresh target, so an
            // activity-level refresh reloads that tab.
            if (type.equalsIgnoreCase("1")) {
                ((ActHome) mContext).setFragmentRefreshListener(new FragmentRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reloadDataTab();
                    }
                });
            }

            // Another screen sets this flag after changing an order, so the tab reloads from the
            // start. The flag is cleared 400 ms later on this thread's looper, so anything reading
            // it in that window still sees true.
            if (PreferenceConnector.readBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", false)) {
                reloadDataTab();
                // Reset the flag to false after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceConnector.writeBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", false);
                    }
                }, 400);
            }
        }
    }

    public void reloadDataTab() {
        // Offset "0" makes the response handler clear the list before adding the new page.
        callGetRiderOrderListApi("0");
    }

    private void initViews() {
        // All view lookups go through the cached rootView, so this must run after onCreateView and
        // before any method that touches these views.
        mRecyclerViewOrder = rootView.findViewById(R.id.recyclerViewOrderList);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_product);
        txtOrderListNoRecord = rootView.findViewById(R.id.txtProductListNoRecord);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshOrderList);
        paymentReceiptContainer = rootView.findViewById(R.id.paymentReceiptContainer);

        txtOrderListNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    private String gettingString(int res_id) {
        return mContext.getResources().getString(res_id);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The adapter gets the live list, and each listener below turns the clicked adapter
        // position into an index of that same list.
        mAdapter = new RiderOrderListAdapter(mContext, mOrderListModelArrayList);
        mRecyclerViewOrder.setAdapter(mAdapter);
        mRecyclerViewOrder.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new RiderOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                OrderListModel model = mOrderListModelArrayList.get(position);

                // The detail fragment receives ids and the tab type through its fields rather than
                // arguments, then replaces this one via the activity with back stack enabled.
                FragRiderOrderDetail fragRiderOrderDetail = new FragRiderOrderDetail();
                fragRiderOrderDetail.strOrderId = model.getOrderId();
                fragRiderOrderDetail.strRiderId = model.getRiderId();
                fragRiderOrderDetail.strUserId = model.getUserId();
                fragRiderOrderDetail.type = type;

                ((ActHome) mContext).switchContent(fragRiderOrderDetail, FragRiderOrderDetail.class.getSimpleName(), true);
            }
        });

        mAdapter.setOnUpdateStatusClickListener(new RiderOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                OrderListModel model = mOrderListModelArrayList.get(position);

                String strOrderId = model.getOrderId();
                // Chooses the next status from the visible button: confirm gives "2", otherwise
                // delivered gives "3"; if neither flag is "1", an empty status string is posted.
                String strOrderStatus = "";
                if (model.getIsConfirmShow().equals("1")) {
                    strOrderStatus = "2";
                } else if (model.getIsDeliveredShow().equals("1")) {
                    strOrderStatus = "3";
                }

                callPostOrderStatusByRiderApi(strOrderId, strOrderStatus, position);
            }
        });

        mAdapter.setOnLateDeliveryBtnClickListener(new RiderOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Sends the customer a late-delivery notice for the clicked row, using its user id
                // and order id.
                callSendDeliveryLateNotificationApi(mOrderListModelArrayList.get(position).getUserId(),
                        mOrderListModelArrayList.get(position).getOrderId());
            }
        });

        mAdapter.setOnDeliveredBtnClickListener(new RiderOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                OrderListModel model = mOrderListModelArrayList.get(position);
                // This button skips the confirm/delivered choice and always posts status "7".
                callPostOrderStatusByRiderApi(model.getOrderId(), "7", position);
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerViewOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up near the end never triggers a
                // fetch.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // The last row is visible when first plus visible equals total, e.g. first 15,
                    // visible 5, total 20; a total of 0 never triggers.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                        if (!loading) {
                            loading = true;
                            // A null element is appended as the footer row; the response handler
                            // removes the last element again when the page arrives.
                            mOrderListModelArrayList.add(null);
                            // The insert notification is posted rather than sent directly, because
                            // RecyclerView does not allow adapter changes from inside a scroll
                            // callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemInserted(mOrderListModelArrayList.size() - 1);
                                }
                            });
                            // The offset is the number of real rows before the footer, e.g. 20
                            // orders plus the footer at index 20 sends "20".
                            callGetRiderOrderListApi(String.valueOf(mOrderListModelArrayList.size() - 1));
                        }
                    }
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh always restarts from offset "0", which clears the list when the
            // response arrives.
            callGetRiderOrderListApi("0");
        }
    };

    // ============================================
    // ============= Call Get rider order list Api =============
    // ============================================
    private void callGetRiderOrderListApi(final String startLimit) {
        // Shimmer starts and the list is made visible again in case an earlier empty result hid it
        // behind the no-record text.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            mShimmerViewContainer.startShimmerAnimation();
            if (mRecyclerViewOrder.getVisibility() == View.GONE) {
                mRecyclerViewOrder.setVisibility(View.VISIBLE);
                txtOrderListNoRecord.setVisibility(View.GONE);
            }

            // The request sends manager id, offset, tab type and rider id; the callback compares
            // startLimit to tell a first page from a next page.
            ApiClient.getClient().getRiderOrderList(strManagerId, startLimit, type, strRiderId).enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<OrderListModel>> call, Response<JsonArrayResponse<OrderListModel>> response) {
                    // Clear the list when refreshing or loading the first page
                    if (mPullToRefresh.isRefreshing() || startLimit.equalsIgnoreCase("0")) {
                        mOrderListModelArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Removes the load-more footer. After a clear the list is empty and nothing is
                    // removed; on a next page the last element is the null added by the scroll
                    // listener, and the new size equals its old index.
                    if (mOrderListModelArrayList != null && mOrderListModelArrayList.size() > 0) {
                        mOrderListModelArrayList.remove(mOrderListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mOrderListModelArrayList.size());
                    }

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // The receipt copy count is reset on every successful list response,
                            // including next pages, not only when an order is confirmed.
                            NO_OF_RECEIPT_COPIES = 1;
                            boolean hasDoublePrintEnabled = PreferenceConnector.readString(mContext, "KEY_HAS_DOUBLE_PRINT_ENABLED", "").equals("1");
                            if (hasDoublePrintEnabled) {
                                NO_OF_RECEIPT_COPIES = 2;
                            }

                            Log.e(TAG, "url          ===== " + call.request().url());
                            Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));

                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                mOrderListModelArrayList.addAll(response.body().getData());
                                // Load-more is re-enabled only here. A non-"YES" reply, such as
                                // the end of the pages, leaves loading true, so further scrolling
                                // sends no more requests.
                                loading = false;
                                mAdapter.notifyDataSetChanged();
                            } else {
                                String strErrorMessage = response.body().getMessage();
                                // "no_record_found" shows the empty-state text only when nothing
                                // is listed; when earlier pages exist it means the end of the list
                                // and is ignored. Any other message is shown through
                                // MessageStatusCode.
                                if (strErrorMessage.equals("no_record_found") && mOrderListModelArrayList.size() < 1) {
                                    mRecyclerViewOrder.setVisibility(View.GONE);
                                    txtOrderListNoRecord.setVisibility(View.VISIBLE);
                                } else if (!strErrorMessage.equals("no_record_found")) {
                                    MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<OrderListModel>> call, Throwable t) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // The shared helper takes out the footer and runs the callback that clears
                    // loading, so the user can scroll to retry.
                    CommonUtils.removeLoadMoreRow(mRecyclerViewOrder, mOrderListModelArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });

        } else {
            // Offline: no request is sent, and the refresh spinner and footer are cleared the same
            // way as on failure.
            mPullToRefresh.setRefreshing(false);
            CommonUtils.removeLoadMoreRow(mRecyclerViewOrder, mOrderListModelArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    // ============================================
    // ====== Call Post Rider Order Status ========
    // ============================================
    private void callPostOrderStatusByRiderApi(final String strOrderId, final String strOrderStatus, final int position) {
        Log.e(TAG, "strOrderStatus   ===== " + strOrderStatus);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().postOrderStatusByRider(strManagerId, strOrderId, strOrderStatus, strRiderId).enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<OrderListModel>> call, Response<JsonArrayResponse<OrderListModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                OrderListModel model = response.body().getData().get(0);
                                if (model != null) {

                                    // On tab "1" the order leaves this tab once its status
                                    // changes, and RELOAD_TAB_TWO is set to "YES" for whatever
                                    // code reads that flag.
                                    if (type.equalsIgnoreCase("1")) {
                                        PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "YES");
                                        mOrderListModelArrayList.remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                    }

                                    // On tab "2" the row stays in place and is marked completed
                                    // with status "7".
                                    if (type.equalsIgnoreCase("2")) {
                                        mOrderListModelArrayList.get(position).setIsOrderCompleted("1");
                                        mOrderListModelArrayList.get(position).setOrderStatus("7");
                                        mAdapter.notifyItemChanged(position);
                                    }

                                    // Only a confirm (status "2") fetches order details, which may
                                    // lead to a printed receipt.
                                    if (strOrderStatus.equals("2")) {
                                        callGetOrderDetailApi(strOrderId);
                                    }

                                    // Removing the last row on tab "1" switches the view to the
                                    // empty-state text.
                                    if (mOrderListModelArrayList.size() == 0) {
                                        mRecyclerViewOrder.setVisibility(View.GONE);
                                        txtOrderListNoRecord.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<OrderListModel>> call, Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });

        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    // ============================================
    // ================ Call Get Order Detail API ======================
    // ============================================
    private void callGetOrderDetailApi(final String strOrderId) {
        Log.e(TAG, "strBookingId   ===== " + strOrderId);
        Log.e(TAG, "strManagerId ===== " + strManagerId);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getOrderDetailApi(strManagerId, strOrderId).enqueue(new Callback<JsonArrayResponse<OrderDetailModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<OrderDetailModel>> call, Response<JsonArrayResponse<OrderDetailModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            Log.e(TAG, "url       ===== " + call.request().url());
                            Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                OrderDetailModel model = response.body().getData().get(0);
                                if (model.getItemDetailModel().size() > 0) {
                                    orderDetailModel = model;

                                    // The preference must be exactly "1"; when missing it defaults
                                    // to "0", so printing is off.
                                    boolean isBluetoothPrinterEnabled = PreferenceConnector.readString(mContext,
                                            "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "0").equals("1");

                                    if (isBluetoothPrinterEnabled) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendPrintData();
                                            }
                                        });
                                    }
                                }
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<OrderDetailModel>> call, Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });

        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Replaces whatever is in the receipt container with a newly inflated receipt layout filled
     * from the given order.
     */
    private void setPaymentReceiptData(OrderDetailModel orderDetailModel) {
        paymentReceiptContainer.removeAllViews();

        View view = LayoutInflater.from(mContext).inflate(R.layout.frag_payment_reciept, null, false);
        PaymentReceipt paymentReceipt = new PaymentReceipt();
        paymentReceipt.initLayout(mContext, view, orderDetailModel);

        paymentReceiptContainer.addView(view);
    }

    /**
     * Returns the container, not the inflated receipt inside it, so callers get whatever receipt
     * was last added there.
     */
    public View getPaymentReceiptView() {
        return paymentReceiptContainer;
    }

    /**
     * Shows the loader and posts the late-delivery notice; the success and error snackbars use
     * mode 1, while the list calls use 0.
     */
    private void callSendDeliveryLateNotificationApi(String strUserId, String strOrderId) {
        Log.e(TAG, "user_id  ===== " + strUserId);

        CommonUtils.showLoader(mContext);
        ApiClient.getClient().sendDeliveryLateNotification(strManagerId, strUserId, strOrderId).enqueue(new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                CommonUtils.dismissLoader();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            CommonUtils.showSnackbarWithoutView(
                                    mContext.getResources().getString(R.string.notification_sent_successful),
                                    mContext, 1);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                Log.e(TAG, "Throwable ====== " + t.getMessage());
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(
                        mContext.getResources().getString(R.string.default_error),
                        mContext, 1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The cached rootView must be detached from its old parent before onCreateView returns it
        // again, because a view that still has a parent cannot be added to another. removeAllViews
        // clears every child of that parent, not just rootView.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        super.onDestroyView();
    }

    /**
     * Posted so it runs after the swipe layout is attached; the spinner is set first, so the
     * response sees isRefreshing true and replaces the list.
     */
    public void reloadData() {
        mPullToRefresh.post(new Runnable() {
            @Override
            public void run() {
                mPullToRefresh.setRefreshing(true);
                onRefreshListener.onRefresh();
            }
        });
    }
}
