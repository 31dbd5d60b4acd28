/*
 * Shows one daily-menu order and lets the manager move it on. On the first onActivityCreated it
 * reads the manager id, wires the views and fetches the order named by strOrderId, which the
 * opener must set before the fragment is shown. The detail GET and the status POST both answer
 * with the order. setOrderData fills the texts, the dish list and the buttons from that answer and
 * keeps it in orderDetailModel, whose flags decide what the confirm button sends next. A
 * successful status change also sets a preference flag that the daily order list reads on its next
 * showing.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.DailyMenuOrderListAdapter;
import com.evnorio.adapter.DailyMenuProductAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.DailyMenuOrderDetailModel;
import com.evnorio.model.DailyMenuProductModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One daily-menu order with its dishes; confirm, deliver and cancel as its flags allow.
 */
public class FragDailyMenuOrderDetail extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set once on the first onActivityCreated; it is cast to ActHome for strings
     * and the toolbar, so the host must be an ActHome.
     */
    private Context mContext;
    private View rootView;
    /**
     * Guards the one-time setup: rootView and the loaded data are kept across view recreation, so
     * later onActivityCreated calls only set the toolbar again.
     */
    private boolean mAlreadyLoaded;

    private TextView txtOrderNumber, txtStatus, txtCustomer, txtPhone, txtDeliveryTime,
            txtSubTotal, txtDiscount, txtTotal, txtPayment, txtNotes;
    private LinearLayout linearButtons;
    private Button btnConfirmOrder, btnCancelOrder;
    private RecyclerView mRecyclerViewProducts;
    private DailyMenuProductAdapter mAdapter;
    /**
     * setOrderData refills this same list in place and then notifies the adapter that was built on
     * it.
     */
    private ArrayList<DailyMenuProductModel> mProductArrayList = new ArrayList<>();

    /**
     * Read from the "KEY_MANAGER_ID" preference, empty when none is saved; it is sent with both
     * the detail and the status call.
     */
    private String strManagerId;
    /**
     * Public so the opener can set it before the fragment is attached; both calls send it, and it
     * is not read from arguments.
     */
    public String strOrderId;
    /**
     * The order as last answered by the backend; null until the detail has loaded.
     */
    private DailyMenuOrderDetailModel orderDetailModel;
    private String TAG = FragDailyMenuOrderDetail.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once; later calls return the same view with its filled state, which is why
        // onDestroyView detaches it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_daily_menu_order_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            // Must be read before the fetch below, which sends it.
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            // Views and adapter must exist before the fetch, because its response handler writes
            // to them.
            initViews();
            callGetDailyOrderDetailApi();
        }
        // Runs on every onActivityCreated, so the toolbar title is set again when the screen
        // returns from the back stack.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragDailyMenuOrderDetail(), gettingString(R.string.daily_menu_order_detail));
        }
    }

    private void initViews() {
        txtOrderNumber = rootView.findViewById(R.id.txtDailyOrderNumber);
        txtStatus = rootView.findViewById(R.id.txtDailyOrderStatus);
        txtCustomer = rootView.findViewById(R.id.txtDailyOrderCustomer);
        txtPhone = rootView.findViewById(R.id.txtDailyOrderPhone);
        txtDeliveryTime = rootView.findViewById(R.id.txtDailyOrderDeliveryTime);
        txtSubTotal = rootView.findViewById(R.id.txtDailyOrderSubTotal);
        txtDiscount = rootView.findViewById(R.id.txtDailyOrderDiscount);
        txtTotal = rootView.findViewById(R.id.txtDailyOrderTotal);
        txtPayment = rootView.findViewById(R.id.txtDailyOrderPayment);
        txtNotes = rootView.findViewById(R.id.txtDailyOrderNotes);
        linearButtons = rootView.findViewById(R.id.linearDailyOrderButtons);
        btnConfirmOrder = rootView.findViewById(R.id.btnDailyConfirmOrder);
        btnCancelOrder = rootView.findViewById(R.id.btnDailyCancelOrder);
        mRecyclerViewProducts = rootView.findViewById(R.id.recyclerViewDailyMenuProducts);

        txtOrderNumber.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtTotal.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        btnConfirmOrder.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        btnCancelOrder.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        btnCancelOrder.setText(gettingString(R.string.cancel));

        // Dishes are listed vertically; the list object handed to the adapter here is the one
        // setOrderData refills.
        mRecyclerViewProducts.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new DailyMenuProductAdapter(mContext, mProductArrayList);
        mRecyclerViewProducts.setAdapter(mAdapter);

        btnConfirmOrder.setOnClickListener(this);
        btnCancelOrder.setOnClickListener(this);
    }

    /**
     * Strings come from ActHome's getOriginalContext resources rather than the fragment's own
     * context.
     */
    private String gettingString(int resId) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDailyConfirmOrder:
                onUpdateOrderStatusBtnClick();
                break;
            case R.id.btnDailyCancelOrder:
                // Cancel needs no loaded order and posts "1" directly; it is only reachable while
                // setButtons shows it.
                callPostDailyOrderStatusApi("1"); // update order status to cancel
                break;
        }
    }

    /**
     * Sends the next step the backend currently allows: confirm, else deliver.
     */
    private void onUpdateOrderStatusBtnClick() {
        // A click before the first answer has arrived does nothing.
        if (orderDetailModel != null) {
            String strOrderStatus = "";
            if ("1".equals(orderDetailModel.getIsConfirmShow())) {
                strOrderStatus = "2"; // update order status to confirm
            } else if ("1".equals(orderDetailModel.getIsDeliveredShow())) {
                strOrderStatus = "3"; // update order status to deliver
            }
            // If neither flag is "1" the status stays empty; setButtons hides this button in that
            // case.
            callPostDailyOrderStatusApi(strOrderStatus);
        }
    }

    /**
     * Fills the screen from the order; the given model leaves absent keys null.
     */
    private void setOrderData(DailyMenuOrderDetailModel bean) {
        // Kept so the next confirm click reads the flags of the latest answer, whether it came
        // from the GET or the status POST.
        orderDetailModel = bean;
        // text() turns a null field into "", so a missing id shows the label alone instead of the
        // word null.
        txtOrderNumber.setText(String.format("%s: %s", gettingString(R.string.order), text(bean.getDailyMenuOrderId())));
        // Uses the list adapter's helper, so the list and the detail show the same status label.
        txtStatus.setText(DailyMenuOrderListAdapter.getStatusName(mContext, bean.getOrderStatus()));
        txtCustomer.setText(String.format("%s: %s %s", gettingString(R.string.user_name), text(bean.getFirstName()), text(bean.getLastName())));
        txtPhone.setText(String.format("%s: %s", gettingString(R.string.phone_number), text(bean.getPhone())));
        txtDeliveryTime.setText(String.format("%s: %s %s", gettingString(R.string.delivery_time), text(bean.getBookDate()), text(bean.getBookTime())));
        // Amounts are shown as the backend's strings followed by a euro sign; nothing here parses
        // or rounds them.
        txtSubTotal.setText(String.format("%s: %s \u20ac", gettingString(R.string.subtotal), text(bean.getSubTotal())));
        txtDiscount.setText(String.format("%s: %s \u20ac", gettingString(R.string.discount), text(bean.getDiscountPrice())));
        txtTotal.setText(String.format("%s: %s \u20ac", gettingString(R.string.total), text(bean.getOrderTotal())));

        String paymentType = text(bean.getPaymentType());
        // "Cash" and "Card", in any letter case, become localized labels; any other value is shown
        // as sent, and a null one as empty.
        if (paymentType.equalsIgnoreCase("Cash")) {
            paymentType = gettingString(R.string.cash);
        } else if (paymentType.equalsIgnoreCase("Card")) {
            paymentType = gettingString(R.string.card);
        }
        txtPayment.setText(String.format("%s: %s", gettingString(R.string.payment_type), paymentType));

        // Notes that are null, empty or only whitespace hide the row; otherwise they are shown
        // untrimmed.
        if (text(bean.getNotes()).trim().isEmpty()) {
            txtNotes.setVisibility(View.GONE);
        } else {
            txtNotes.setVisibility(View.VISIBLE);
            txtNotes.setText(String.format("%s : %s", gettingString(R.string.notes), bean.getNotes()));
        }

        // Cleared before refilling, so a second answer replaces the dishes rather than appending;
        // a null product list leaves it empty.
        mProductArrayList.clear();
        if (bean.getProducts() != null) {
            mProductArrayList.addAll(bean.getProducts());
        }
        mAdapter.notifyDataSetChanged();

        // Buttons are set last, from the same answer as the texts.
        setButtons(bean);
    }

    /**
     * Confirm shows while is_confirm_show is "1", else deliver while is_delivered_show is "1";
     * cancel shows while is_cancel is "1". With none of them the button bar is hidden.
     */
    private void setButtons(DailyMenuOrderDetailModel bean) {
        // Each flag is a string compared with "1"; null or any other value counts as off.
        boolean confirm = "1".equals(bean.getIsConfirmShow());
        boolean deliver = "1".equals(bean.getIsDeliveredShow());
        boolean cancel = "1".equals(bean.getIsCancel());

        // Confirm takes precedence: with both flags "1" the button reads confirm and a click posts
        // "2".
        if (confirm) {
            btnConfirmOrder.setText(gettingString(R.string.confirm));
        } else if (deliver) {
            btnConfirmOrder.setText(gettingString(R.string.status_delivering));
        }
        btnConfirmOrder.setVisibility(confirm || deliver ? View.VISIBLE : View.GONE);
        btnCancelOrder.setVisibility(cancel ? View.VISIBLE : View.GONE);
        // The bar hides only when all three buttons are hidden.
        linearButtons.setVisibility(confirm || deliver || cancel ? View.VISIBLE : View.GONE);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void callGetDailyOrderDetailApi() {
        Log.e(TAG, "strOrderId   ===== " + strOrderId);
        // Offline there is no call and no loader, only a snackbar.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getDailyOrderDetail(strManagerId, strOrderId).enqueue(new Callback<JsonArrayResponse<DailyMenuOrderDetailModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<DailyMenuOrderDetailModel>> call, @NonNull Response<JsonArrayResponse<DailyMenuOrderDetailModel>> response) {
                    // The loader closes before any check, so it also closes on a non-200 code or
                    // an empty body, which show nothing further.
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Only the first element of data is used.
                            setOrderData(response.body().getData().get(0));
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<DailyMenuOrderDetailModel>> call, @NonNull Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    // A failed call leaves the screen as it was and only shows a snackbar.
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Posts the new status; the screen is filled again from the order the backend answers.
     */
    private void callPostDailyOrderStatusApi(final String orderStatus) {
        Log.e(TAG, "strOrderStatus   ===== " + orderStatus);
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            // The POST answers with the updated order, so the screen is refreshed from it without
            // a second detail GET.
            ApiClient.getClient().postDailyOrderStatus(strManagerId, strOrderId, orderStatus).enqueue(new Callback<JsonArrayResponse<DailyMenuOrderDetailModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<DailyMenuOrderDetailModel>> call, @NonNull Response<JsonArrayResponse<DailyMenuOrderDetailModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The list reloads when it is shown again.
                            PreferenceConnector.writeBoolean(mContext, "IS_DAILY_ORDER_STATUS_MODIFIED", true);
                            setOrderData(response.body().getData().get(0));
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<DailyMenuOrderDetailModel>> call, @NonNull Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept rootView so onCreateView can return it into a new container next time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }
}
