/*
 * Shows one order's details, lets the user change its status, delivery time and note, and prints
 * its receipt on a Bluetooth printer or through the system print service. onActivityCreated binds
 * the views once, starts an asynchronous fetch of the order, and prepares a WebView that later
 * receives the invoice HTML from that fetch. The fetched OrderDetailModel is kept as element 0 of
 * mOrderDetailModelArrayList and in orderDetailModel. Most click handlers, the status callbacks
 * and the receipt printer read it from there, so those actions depend on the fetch having
 * succeeded. Each status or time change writes reload flags to preferences and resets the visible
 * buttons from the flags the server returns.
 */
package com.evnorio.fragment.rider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.ItemDetailAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.ChangeTimeAlertDialogListener;
import com.evnorio.listners.PrintEventClickListener;
import com.evnorio.model.DropDownListDataModel;
import com.evnorio.model.ItemDetailModel;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the one click listener for the action views registered in initViews; onClick dispatches
 * on the clicked view's id.
 */
public class FragRiderOrderDetail extends Fragment implements
        View.OnClickListener {
    /**
     * Inflated once and kept. When the fragment's view is recreated, onCreateView returns the same
     * tree, so the views bound in initViews stay valid and keep the state set on them.
     */
    private View rootView;
    private RecyclerView mRecyclerViewProduct;
    private TextView txtOrderString,
            txtSubTotalString, txtSubTotalData,
            txtDeliveryCostString, txtDeliveryCostData,
            txtTotalString, txtTotalData,
            txtPaymentTypeString, txtPaymentTypeData,
            txtOrderTypeString, txtOrderTypeData,
            txtPhoneNumberString, txtPhoneNumberData,
            txtAddressString, txtAddressData,
            txtDeliveryTimeString, txtDeliveryTimeData,
            txtChangeTime,
            txtUserNameString, txtUserNameData,
            txtDiscountString, txtDiscountData,
            txtLoyaltyPriceString, txtLoyaltyPriceData;
    private Button btnConfirmOrder, btnCancelOrder;
    private ItemDetailAdapter mAdapter;
    private LinearLayout paymentReceiptContainer;
    private String strManagerId;
    private NpaLinearLayoutManager mLayoutManager;
    private TextView txtNotesData;
    private LinearLayout layoutPhoneNumber, layoutPaymentType, layoutUserName, layoutAddress, layoutOrderType;
    /**
     * The public fields strOrderId, strUserId, type and strRiderId are read but never assigned in
     * this class, so they must be set on the instance before onActivityCreated starts the fetch.
     */
    public String strOrderId;
    public String strUserId;
    private LinearLayout linearConfirmCancelOrder;
    public String strHeaderTitle;
    /**
     * Compared against "0", "1" and "2". "0" and "1" pick which list-tab reload flag a change
     * writes, and "2" is one condition for showing the manager note section.
     */
    public String type;
    private WebView webview;
    /**
     * Set by MyWebViewClient when the invoice HTML finishes loading; the toolbar print action
     * refuses to print until then.
     */
    private boolean isWebUrlLoaded = false;
    /**
     * Guards the one-time setup in onActivityCreated, so re-attaching the cached view neither
     * fetches the order again nor registers another print listener.
     */
    private boolean mAlreadyLoaded;
    /**
     * Filled by the detail fetch. Only element 0 is read, by the click handlers, the time dialog
     * and the status callback, which updates its flags in place.
     */
    private ArrayList<OrderDetailModel> mOrderDetailModelArrayList = new ArrayList<>();
    /**
     * The same order as element 0, kept for the Bluetooth receipt printer; it stays null until a
     * fetch returns an order with at least one item.
     */
    private OrderDetailModel orderDetailModel;
    private String TAG = FragRiderOrderDetail.class.getSimpleName();
    private Context mContext;
    private CheckBox chkPrintTripleCopy;
    /**
     * Counts receipt copies still to print. It starts at 1 and becomes 2 when double print is
     * enabled, and the triple-copy box switches it between 3 and 2. sendPrintData uses up one copy
     * for each printer it builds.
     */
    private int NO_OF_RECEIPT_COPIES = 1;
    public String strRiderId;
    private RelativeLayout rlRiderDropdownList;
    private LinearLayout llRiderList;
    private ArrayList<DropDownListDataModel> mDropDownListData = new ArrayList<>();
    private TextView txtRider;
    /**
     * Rider id read from preferences and sent by callPostOrderStatusApi;
     * callPostOrderStatusByRiderApi sends the public strRiderId instead.
     */
    private String riderId = "";
    private RelativeLayout btnLateDelivery;
    private RelativeLayout btnDelivered;
    private RelativeLayout mNoteSendBtn;
    private EditText mNoteEdt;
    private TextView mNoteTxt;
    private LinearLayout mNoteView;
    private TextView txtSendNotes;
    /**
     * True when the order had no manager note and the editable field is shown; onClick then sends
     * the field's text instead of the read-only note text.
     */
    private boolean isEditTxt;
    private Button btnRePrint;
    private TextView txtRiderNotAvailable;
    private TextView txtTipAmountData;
    private RelativeLayout rlTipAmount;
    private TextView txtWalletAmountString, txtWalletAmountData;
    private static OutputStream outputStream;
    private static BluetoothSocket btsocket;
    private RelativeLayout layoutChopStick;
    private TextView txtChopStickString, txtChopStickData;


    /**
     * Request code for the printer picker that sendPrintData starts; it is matched in
     * onActivityResult.
     */
    private static final int REQUEST_CONNECT = 100;
    /**
     * Printer manager that printerFactory builds for the saved address on each print attempt; it
     * is null until the first one.
     */
    private WoosimPrnMng mPrnMng = null;


    /**
     * Returns the cached tree when it exists, so the view hierarchy and its contents survive the
     * fragment's view being destroyed and recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_order_detail, container, false);
        }
        return rootView;
    }

    /**
     * Handles the printer picker. On RESULT_OK the chosen device address is saved under
     * KEY_SELECTED_PRINTER, so the following sendPrintData call takes the printing branch instead
     * of reopening the picker. A missing extras bundle or any other exception is caught and shown
     * as a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT:
                if (resultCode == android.app.Activity.RESULT_OK) {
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
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }


    /**
     * The order of the one-time steps matters: initViews binds the views the others use.
     * loadWebView runs synchronously before Retrofit can deliver the enqueued response on the main
     * thread, so the WebView client and settings are in place before the invoice HTML is loaded.
     * The toolbar title is set on every call, outside the guard.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            // The host is cast to ActHome throughout the class, so this fragment only works inside
            // that activity.
            mContext = getActivity();
            mAlreadyLoaded = true;
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            riderId = PreferenceConnector.readString(mContext, "KEY_RIDER_ID", "");

            initViews();
            callGetOrderDetailApi();
            loadWebView();

            ((ActHome) mContext).setPrintEventClickListener(new PrintEventClickListener() {
                // Toolbar print action: prints the invoice WebView through the system print
                // service, or asks the user to wait while the HTML is still loading.
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onPrintBtnClick() {
                    if (isWebUrlLoaded) {
                        createWebPrintJob(webview);
                    } else {
                        Toast.makeText(mContext, "Please wait...", Toast.LENGTH_SHORT).show();
                    }
                }

            });
            // Only a stored value of exactly "1" enables double printing; an unset preference
            // reads as empty and leaves the count at one copy.
            String isDoublePrintEnabled = PreferenceConnector.readString(mContext, "KEY_HAS_DOUBLE_PRINT_ENABLED", "");
            if (isDoublePrintEnabled.equals("1")) {
                NO_OF_RECEIPT_COPIES = 2;
            }
        }

        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, gettingString(R.string.order_detail));
        }

    }

    /**
     * Each call that reaches a saved printer uses up one copy. With Bluetooth off it returns
     * without using one, and with no saved printer it opens DeviceListActivity and returns;
     * onActivityResult saves the choice and calls back in. Otherwise it builds an
     * OrderReceiptPrinter from orderDetailModel and this fragment and hands it to printerFactory
     * with the saved address. For example, with double print enabled the count goes 2, 1, 0 over
     * two calls, and a third call does nothing.
     */
    public void sendPrintData() {

        if (NO_OF_RECEIPT_COPIES > 0) {
            if (!Tools.isBlueToothOn(mContext)) {
                return;
            }
            String strPrinterConnectionDetails = PreferenceConnector.readString(mContext, "KEY_SELECTED_PRINTER", "");
            if (strPrinterConnectionDetails.length() == 0) {
                startActivityForResult(new Intent(mContext, DeviceListActivity.class), REQUEST_CONNECT);
            } else {
                try {
                    // The copy is counted before the printer is built. An exception while building
                    // it is shown as a toast and recorded in Crashlytics.
                    NO_OF_RECEIPT_COPIES--;
                    String selectedPrinterAddress = PreferenceConnector.readString(((ActHome) mContext).getOriginalContext(), "KEY_SELECTED_PRINTER", "");
                    OrderReceiptPrinter orderReceiptPrinter = new OrderReceiptPrinter(mContext, orderDetailModel, this);
                    mPrnMng = printerFactory.createPrnMng(mContext, selectedPrinterAddress, orderReceiptPrinter);


                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        }
    }

    /**
     * Binds every view from the cached root, sets the label texts through gettingString and
     * registers this fragment as the click listener. The action row, rider list and reprint button
     * start hidden, and the detail response decides what else to show.
     */
    private void initViews() {
        mRecyclerViewProduct = rootView.findViewById(R.id.recyclerViewOrderDetail);
        txtOrderString = rootView.findViewById(R.id.txtOrderString);
        txtSubTotalString = rootView.findViewById(R.id.txtSubTotalString);
        txtSubTotalData = rootView.findViewById(R.id.txtSubTotalData);
        txtDeliveryCostString = rootView.findViewById(R.id.txtDeliveryCostString);
        txtDeliveryCostData = rootView.findViewById(R.id.txtDeliveryCostData);
        txtTotalString = rootView.findViewById(R.id.txtTotalString);
        txtTotalData = rootView.findViewById(R.id.txtTotalData);
        txtDeliveryTimeString = rootView.findViewById(R.id.txtDeliveryTimeString);
        txtDeliveryTimeData = rootView.findViewById(R.id.txtDeliveryTimeData);
        txtChangeTime = rootView.findViewById(R.id.txtChangeTime);


        txtDiscountString = rootView.findViewById(R.id.txtDiscountString);
        txtDiscountData = rootView.findViewById(R.id.txtDiscountData);
        txtLoyaltyPriceString = rootView.findViewById(R.id.txtLoyaltyPriceString);
        txtLoyaltyPriceData = rootView.findViewById(R.id.txtLoyaltyPriceData);

        txtNotesData = rootView.findViewById(R.id.txtNotesData);
        txtPhoneNumberString = rootView.findViewById(R.id.txtPhoneNumberString);
        txtPhoneNumberData = rootView.findViewById(R.id.txtPhoneNumberData);
        txtAddressString = rootView.findViewById(R.id.txtAddressString);
        txtAddressData = rootView.findViewById(R.id.txtAddressData);
        btnConfirmOrder = rootView.findViewById(R.id.btnConfirmOrder);
        btnCancelOrder = rootView.findViewById(R.id.btnCancelOrder);
        layoutPhoneNumber = rootView.findViewById(R.id.layoutPhoneNumber);
        layoutAddress = rootView.findViewById(R.id.layoutAddress);

        layoutPaymentType = rootView.findViewById(R.id.layoutPaymentType);
        txtPaymentTypeString = rootView.findViewById(R.id.txtPaymentTypeString);
        txtPaymentTypeData = rootView.findViewById(R.id.txtPaymentTypeData);

        layoutUserName = rootView.findViewById(R.id.layoutUserName);
        txtUserNameString = rootView.findViewById(R.id.txtUserNameString);
        txtUserNameData = rootView.findViewById(R.id.txtUserNameData);
        txtOrderTypeString = rootView.findViewById(R.id.txtOrderTypeString);
        txtOrderTypeData = rootView.findViewById(R.id.txtOrderTypeData);
        linearConfirmCancelOrder = rootView.findViewById(R.id.linearConfirmCancelOrder);

        layoutOrderType = rootView.findViewById(R.id.layoutOrderType);

        paymentReceiptContainer = rootView.findViewById(R.id.paymentReceiptContainer);
        webview = rootView.findViewById(R.id.webview);


        rlRiderDropdownList = rootView.findViewById(R.id.rl_rider_dropdown_list);
        txtRider = rootView.findViewById(R.id.txt_rider);
        txtRiderNotAvailable = rootView.findViewById(R.id.txt_rider_not_available);
        llRiderList = rootView.findViewById(R.id.ll_rider_list);


        btnLateDelivery = rootView.findViewById(R.id.orders_btnLateDelivery);
        btnDelivered = rootView.findViewById(R.id.orders_btnDelivered);

        mNoteSendBtn = rootView.findViewById(R.id.mNoteSendBtn);
        mNoteEdt = rootView.findViewById(R.id.mNoteEdt);
        mNoteTxt = rootView.findViewById(R.id.mNoteTxt);
        txtTipAmountData= rootView.findViewById(R.id.txtTipAmountData);
        txtWalletAmountString= rootView.findViewById(R.id.txtWalletAmountString);
        txtWalletAmountData= rootView.findViewById(R.id.txtWalletAmountData);
        mNoteView = rootView.findViewById(R.id.mNotesView);
        rlTipAmount = rootView.findViewById(R.id.rlTipAmount);
        txtSendNotes = rootView.findViewById(R.id.txtSendNotes);

        chkPrintTripleCopy = rootView.findViewById(R.id.chkPrintTripleCopy);
        btnRePrint = rootView.findViewById(R.id.btnRePrint);

        layoutChopStick = rootView.findViewById(R.id.layoutChopStick);
        txtChopStickString = rootView.findViewById(R.id.txtChopStickString);
        txtChopStickData = rootView.findViewById(R.id.txtChopStickData);


        btnRePrint.setVisibility(View.GONE);

        txtSubTotalString.setText(gettingString(R.string.subtotal));
        txtDeliveryCostString.setText(gettingString(R.string.delivery_cost));
        txtDiscountString.setText(gettingString(R.string.discount));
        txtLoyaltyPriceString.setText(gettingString(R.string.loyalty_price));
        txtTotalString.setText(gettingString(R.string.total));
        txtUserNameString.setText(gettingString(R.string.user_name));
        txtPaymentTypeString.setText(gettingString(R.string.payment_type));
        txtOrderTypeString.setText(gettingString(R.string.order_type));
        txtPhoneNumberString.setText(gettingString(R.string.phone_number));
        txtAddressString.setText(gettingString(R.string.address));
        txtDeliveryTimeString.setText(gettingString(R.string.delivery_time));
        txtChangeTime.setText(gettingString(R.string.change_time));
        txtRiderNotAvailable.setText(gettingString(R.string.no_rider_available));

        btnCancelOrder.setText(gettingString(R.string.reject));

        txtSendNotes.setText(gettingString(R.string.send));

        txtWalletAmountString.setText(gettingString(R.string.wallet));

        setFonts();
        linearConfirmCancelOrder.setVisibility(View.GONE);

        txtChangeTime.setOnClickListener(this);
        btnConfirmOrder.setOnClickListener(this);
        btnCancelOrder.setOnClickListener(this);
        layoutPhoneNumber.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        rlRiderDropdownList.setOnClickListener(this);
        btnLateDelivery.setOnClickListener(this);
        btnDelivered.setOnClickListener(this);
        mNoteSendBtn.setOnClickListener(this);

        llRiderList.setVisibility(View.GONE);


        // Stops a scrolling parent from taking over drags inside the note field. The parent is
        // told not to intercept on every event and is released on ACTION_UP; masking strips the
        // pointer index bits first. Returning false lets the field still handle the touch itself.
        mNoteEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.mNoteEdt) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Same parent-intercept handling as the note field, applied to the read-only note text.
        mNoteTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.mNoteTxt) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Checking sets 3 copies and unchecking sets 2. The box is made visible only when double
        // printing is enabled, where the base count is 2.
        chkPrintTripleCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    NO_OF_RECEIPT_COPIES = 3;
                else
                    NO_OF_RECEIPT_COPIES = 2;

                Log.e(TAG, "NO_OF_RECEIPT_COPIES : " + NO_OF_RECEIPT_COPIES);
            }
        });

    }


    /**
     * Dispatches clicks on view id. The address and update-status cases read element 0 of the
     * fetched list, so they rely on the detail fetch having filled it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtChangeTime:
                onTimeChangeBtnClick();
                break;
            case R.id.btnConfirmOrder:
                onUpdateOrderStatusBtnClick();
                break;
            case R.id.btnCancelOrder:
                onCancelOrderStatusBtnClick();
                break;
            case R.id.layoutPhoneNumber:
                makePhoneCall(mContext, txtPhoneNumberData.getText().toString());
                break;

            case R.id.layoutAddress:
                // The address row is made visible by the fetch only when the location is
                // non-empty. The maps query joins location and both address lines with spaces, the
                // same text shown in the row.
                OrderDetailModel orderDetailModel = mOrderDetailModelArrayList.get(0);
                if (orderDetailModel != null) {
                    openGoogleMapByAddress(orderDetailModel.getLocation() + " " + orderDetailModel.getAddress1() + " " + orderDetailModel.getAddress2());
                }
                break;

            // Sends status "7" through the rider endpoint with strRiderId. On success that call
            // reloads the rider list and leaves this screen.
            case R.id.orders_btnDelivered:
                callPostOrderStatusByRiderApi(strOrderId, "7");
                break;
            // Uses the public strUserId, while the time change uses the user id stored in the
            // fetched order.
            case R.id.orders_btnLateDelivery:
                callSendDeliveryLateNotificationApi(strUserId, strOrderId);
                break;

            // isEditTxt decides which widget holds the note: the editable field when the order had
            // no manager note, otherwise the read-only text showing the existing note. An empty
            // note shows a snackbar and nothing is sent.
            case R.id.mNoteSendBtn:
                if (isEditTxt) {
                    if (mNoteEdt.getText().length() != 0) {
                        sendNote(mNoteEdt.getText().toString());
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.note_cant_be_empty), mContext, 0);
                    }

                } else {
                    if (mNoteTxt.getText().length() != 0) {
                        sendNote(mNoteTxt.getText().toString());
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.note_cant_be_empty), mContext, 0);
                    }
                }
                break;

        }
    }

    private void openGoogleMapByLatLng(String latitude, String longitude) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?&daddr=" + latitude + "," + longitude));
        startActivity(intent);
    }

    /**
     * The address is encoded into the query, and the viewer is chosen by the system for
     * ACTION_VIEW.
     */
    private void openGoogleMapByAddress(String address) {
        Log.e(TAG, "http://maps.google.com/maps?q=" + address);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(address)));
        startActivity(intent);
    }

    /**
     * Headings get the app's medium typeface and values the regular one, both supplied by the
     * MyAndroidApp singleton.
     */
    private void setFonts() {
        txtOrderString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtSubTotalString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtDeliveryCostString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtDiscountString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtLoyaltyPriceString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtTotalString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtDeliveryTimeString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtChangeTime.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtPhoneNumberString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtAddressString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtPaymentTypeString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtUserNameString.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        txtSubTotalData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtDeliveryCostData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtDiscountData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtLoyaltyPriceData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtTotalData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtDeliveryTimeData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtNotesData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtPhoneNumberData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtAddressData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtPaymentTypeData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtUserNameData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        btnConfirmOrder.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        btnCancelOrder.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtOrderTypeString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtOrderTypeData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
    }

    /**
     * Resolves strings through the resources of ActHome's getOriginalContext, not the fragment's
     * own, so mContext must already be set to the ActHome host. The no-network branches use
     * getString directly.
     */
    private String gettingString(int id) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(id);
    }

    /**
     * Attaches a fresh vertical NpaLinearLayoutManager and ItemDetailAdapter over the given item
     * list; it runs once for each successful fetch.
     */
    private void setUpRecycleView(ArrayList<ItemDetailModel> list) {

        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ItemDetailAdapter(mContext, list, false);
        mRecyclerViewProduct.setLayoutManager(mLayoutManager);
        mRecyclerViewProduct.setAdapter(mAdapter);
    }

    /**
     * Does nothing until the fetch has filled the list. The booking date, delivery time, slot
     * interval, range end and selectable times are copied from the fetched order into the dialog.
     * A confirmed time is sent with the order's own user id and the same slot interval, which
     * later decides how the new time is displayed.
     */
    private void onTimeChangeBtnClick() {
        if (mOrderDetailModelArrayList != null && mOrderDetailModelArrayList.size() > 0) {
            final String bookDate = mOrderDetailModelArrayList.get(0).getBookDate();
            final String deliveryTime = mOrderDetailModelArrayList.get(0).getDeliveryTime();
            final String userId = mOrderDetailModelArrayList.get(0).getUserId();
            final String timeInterval = mOrderDetailModelArrayList.get(0).getSlotTimeInterval();
            final String deliveryTimeRangeTo = mOrderDetailModelArrayList.get(0).getDeliveryTimeRangeTo();
            Log.e(TAG, "user id === " + userId);
            List<String> isDeliveredTimeShowArray = mOrderDetailModelArrayList.get(0).getIsDeliveredTimeShowArray();
            // toArray with a correctly sized array fills and returns that array, giving the
            // String[] the dialog takes.
            String[] timeArr = new String[isDeliveredTimeShowArray.size()];
            timeArr = isDeliveredTimeShowArray.toArray(timeArr);
            AppDialogHelper.showChangeTimeDialog(mContext, bookDate, deliveryTime, timeInterval, deliveryTimeRangeTo, timeArr, new ChangeTimeAlertDialogListener() {
                @Override
                public void onChangeTimeClick() {

                }

                @Override
                public void onSendChangeClick(String time) {
                    Log.e(TAG, "time :: " + time);
                    // A blank choice, including spaces only, shows an error snackbar instead of
                    // calling the server.
                    if (time.trim().isEmpty()) {
                        CommonUtils.showSnackbarWithoutView(gettingString(R.string.val_error_time), mContext, 2);
                    } else {
                        callDoChangeDeliveryTimeByManagerApi(userId, strOrderId, time, timeInterval);
                    }

                }
            });
        }
    }

    /**
     * Maps the shown action to the status sent. A confirm flag of "1" sends "2"; otherwise a
     * delivering flag of "1" sends "3". The confirm flag is checked first, so it wins when both
     * are "1".
     */
    private void onUpdateOrderStatusBtnClick() {
        OrderDetailModel orderDetailModel = mOrderDetailModelArrayList.get(0);
        if (orderDetailModel != null) {
            String strOrderStatus = "";
            if (orderDetailModel.getIsConfirmShow().equals("1")) {
                strOrderStatus = "2";
            } else if (orderDetailModel.getIsDeliveredShow().equals("1")) {
                strOrderStatus = "3";
            }

            callPostOrderStatusApi(strOrderId, strOrderStatus);
        }

    }

    /**
     * Reject sends status "1"; its success path also flags the second list tab for reload.
     */
    private void onCancelOrderStatusBtnClick() {
        callPostOrderStatusApi(strOrderId, "1");
    }

    /**
     * Fetches the order for the stored manager id and strOrderId; without a connection only a
     * snackbar is shown. A loader covers the request and is dismissed in both callbacks. The views
     * are filled only when all of these hold: the HTTP code is 200, a body exists, RESULT is "YES"
     * in any case, and the first order has at least one item.
     */
    private void callGetOrderDetailApi() {


        Log.e(TAG, "strBookingId   ===== " + strOrderId);
        Log.e(TAG, "strManagerId ===== " + strManagerId);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Call<JsonArrayResponse<OrderDetailModel>> call = ApiClient.getClient().getOrderDetailApi(strManagerId, strOrderId);
            call.enqueue(new Callback<JsonArrayResponse<OrderDetailModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<OrderDetailModel>> call, Response<JsonArrayResponse<OrderDetailModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            Log.e(TAG, "url       ===== " + call.request().url());
                            Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                // Appends rather than replaces. The mAlreadyLoaded guard limits
                                // this fetch to one run per fragment instance, so element 0 is
                                // this order.
                                mOrderDetailModelArrayList.addAll(response.body().getData());
                                if (mOrderDetailModelArrayList.get(0).getItemDetailModel().size() > 0) {
                                    OrderDetailModel orderDetailModel = mOrderDetailModelArrayList.get(0);
                                    // Stored in the field so sendPrintData can build the receipt
                                    // from it.
                                    FragRiderOrderDetail.this.orderDetailModel = orderDetailModel;
                                    setUpRecycleView(orderDetailModel.getItemDetailModel());

                                    // Loading the invoice HTML later fires
                                    // MyWebViewClient.onPageFinished, which enables the toolbar
                                    // print action.
                                    webview.loadData(response.body().getInvoiceHtml(), "text/html; charset=utf-8", "UTF-8");


                                    // Price values are shown as the server sent them with a euro
                                    // suffix; only the tip and wallet amounts are reformatted
                                    // below.
                                    txtSubTotalData.setText(orderDetailModel.getPrice() + " €");
                                    txtDeliveryCostData.setText(orderDetailModel.getDeliveryPrice() + " €");
                                    txtDiscountData.setText(orderDetailModel.getDiscountPrice() + " €");
                                    txtLoyaltyPriceData.setText(orderDetailModel.getLoyaltyPrice() + " €");
                                    txtTotalData.setText(orderDetailModel.getTotalPrice() + " €");

                                    // With a range end the time becomes a range. For example,
                                    // delivery time 18:00 and range end 18:30 give "18:00 -
                                    // 18:30", which is then prefixed with the booking date and a
                                    // hyphen.
                                    String strDeliveryTime = orderDetailModel.getDeliveryTime();
                                    if (!orderDetailModel.getDeliveryTimeRangeTo().trim().isEmpty()) {
                                        strDeliveryTime = orderDetailModel.getDeliveryTime() + " - " + orderDetailModel.getDeliveryTimeRangeTo();
                                    }
                                    txtDeliveryTimeData.setText(String.format("%s-%s", orderDetailModel.getBookDate(), strDeliveryTime));
                                    txtOrderString.setText(String.format("%s: %s", gettingString(R.string.order), orderDetailModel.getOrderId()));
                                    // Made visible first so the flag checks below can hide it
                                    // again.
                                    btnConfirmOrder.setVisibility(View.VISIBLE);

                                    Log.e(TAG, "user id === " + orderDetailModel.getUserId());

                                    // The note section appears only for type "2" with manager id
                                    // "14" or "4", and only when the order status is neither "1"
                                    // nor "6". Inside it, an empty manager note shows the editable
                                    // field and send button, while an existing note is shown
                                    // read-only. isEditTxt records which one is shown, for
                                    // onClick.
                                    if ((type.equalsIgnoreCase("2") && (strManagerId.equalsIgnoreCase("14") || strManagerId.equalsIgnoreCase("4")))
                                            && !orderDetailModel.getOrderStatus().equalsIgnoreCase("1") && !orderDetailModel.getOrderStatus().equalsIgnoreCase("6")) {
                                        mNoteView.setVisibility(View.VISIBLE);
                                        if (orderDetailModel.getManagerOrderNotes().equalsIgnoreCase("")) {
                                            mNoteEdt.setVisibility(View.VISIBLE);
                                            mNoteSendBtn.setVisibility(View.VISIBLE);
                                            mNoteTxt.setVisibility(View.GONE);
                                            isEditTxt = true;
                                        } else {
                                            mNoteEdt.setVisibility(View.GONE);
                                            mNoteSendBtn.setVisibility(View.GONE);
                                            mNoteTxt.setVisibility(View.VISIBLE);
                                            mNoteTxt.setText(orderDetailModel.getManagerOrderNotes());
                                            isEditTxt = false;
                                        }
                                    } else {
                                        mNoteView.setVisibility(View.GONE);
                                    }

                                    // Each optional row is shown only when its value is non-empty;
                                    // otherwise it keeps the visibility from the layout.
                                    if (!orderDetailModel.getFirstName().isEmpty()) {
                                        layoutUserName.setVisibility(View.VISIBLE);
                                        txtUserNameData.setText(orderDetailModel.getFirstName() + " " + orderDetailModel.getLastName());
                                    }
                                    if (!orderDetailModel.getPhone().isEmpty()) {
                                        layoutPhoneNumber.setVisibility(View.VISIBLE);
                                        txtPhoneNumberData.setText(orderDetailModel.getPhone());
                                        CommonUtils.setSpannableText(mContext, txtPhoneNumberData, orderDetailModel.getPhone());
                                    }
                                    if (!orderDetailModel.getPaymentType().isEmpty()) {
                                        layoutPaymentType.setVisibility(View.VISIBLE);
                                        txtPaymentTypeData.setText(orderDetailModel.getPaymentType());
                                    }
                                    if (!orderDetailModel.getOrderType().isEmpty()) {
                                        layoutOrderType.setVisibility(View.VISIBLE);
                                        // Only the exact server text "Home Delivery" maps to the
                                        // home delivery label; every other order type shows the
                                        // pick-up label.
                                        if (orderDetailModel.getOrderType().equals("Home Delivery")) {
                                            txtOrderTypeData.setText(gettingString(R.string.order_type_home_delivery));
                                        } else {
                                            txtOrderTypeData.setText(gettingString(R.string.order_type_pick_up));
                                        }
                                    }
                                    if (!orderDetailModel.getLocation().isEmpty()) {
                                        layoutAddress.setVisibility(View.VISIBLE);
                                        txtAddressData.setText(orderDetailModel.getLocation() + " " + orderDetailModel.getAddress1() + " " + orderDetailModel.getAddress2());
                                        CommonUtils.setSpannableText(mContext, txtAddressData, orderDetailModel.getLocation() + " " + orderDetailModel.getAddress1() + " " + orderDetailModel.getAddress2());

                                    }

                                    // Hides the change-time link when the server offers no
                                    // alternative times.
                                    if (orderDetailModel.getIsDeliveredTimeShowArray().size() < 1) {
                                        txtChangeTime.setVisibility(View.GONE);
                                    }
                                    if (!orderDetailModel.getNotes().trim().isEmpty()) {
                                        txtNotesData.setVisibility(View.VISIBLE);
                                        txtNotesData.setText(gettingString(R.string.notes) + " : " + orderDetailModel.getNotes());
                                    }

                                    // Hidden first, so a blank, zero or negative tip leaves the
                                    // row hidden. A positive tip such as "2.5" is shown as "2.50
                                    // €", and Locale.ENGLISH keeps a dot as the decimal separator.
                                    rlTipAmount.setVisibility(View.GONE);
                                    if (!orderDetailModel.getTipAmount().trim().isEmpty() && Float.parseFloat(orderDetailModel.getTipAmount()) > 0) {
                                        rlTipAmount.setVisibility(View.VISIBLE);
                                        txtTipAmountData.setText(String.format(Locale.ENGLISH,"%.2f %s",Float.parseFloat(orderDetailModel.getTipAmount()), "€"));
                                    }

                                    // The wallet row always shows a value: a positive amount with
                                    // two decimals, otherwise "0.00 €".
                                    if (!orderDetailModel.getWalletAmount().trim().isEmpty() && Float.parseFloat(orderDetailModel.getWalletAmount()) > 0) {
                                        txtWalletAmountData.setText(String.format(Locale.ENGLISH,"%.2f %s",Float.parseFloat(orderDetailModel.getWalletAmount()), "€"));
                                    }else {
                                        txtWalletAmountData.setText(String.format("0.00 %s", "€"));
                                    }

                                    // The three show flags drive the actions. All three at "0"
                                    // hides the action row, the confirm button, the change-time
                                    // link and the rider list. Confirm and deliver both "0" with
                                    // cancel "1" hides only the confirm button and the change-time
                                    // link.
                                    if (orderDetailModel.getIsConfirmShow().equals("0") &&
                                            orderDetailModel.getIsDeliveredShow().equals("0") &&
                                            orderDetailModel.getIsCancel().equals("0")) {
                                        linearConfirmCancelOrder.setVisibility(View.GONE);
                                        btnConfirmOrder.setVisibility(View.GONE);
                                        txtChangeTime.setVisibility(View.GONE);
                                        llRiderList.setVisibility(View.GONE);
                                    } else if (orderDetailModel.getIsConfirmShow().equals("0") &&
                                            orderDetailModel.getIsDeliveredShow().equals("0")) {
                                        btnConfirmOrder.setVisibility(View.GONE);
                                        txtChangeTime.setVisibility(View.GONE);
                                    }

                                    // Then the confirm button's label is picked. A confirm flag of
                                    // "1" shows the action row labelled confirm and, with double
                                    // printing enabled, the triple-copy box. Otherwise a
                                    // delivering flag of "1" labels it delivering, and the last
                                    // branch repeats the hide from above.
                                    if (orderDetailModel.getIsConfirmShow().equals("1")) {
                                        linearConfirmCancelOrder.setVisibility(View.VISIBLE);
                                        btnConfirmOrder.setText(gettingString(R.string.confirm));
                                        String isDoublePrintEnabled = PreferenceConnector.readString(mContext, "KEY_HAS_DOUBLE_PRINT_ENABLED", "");
                                        if (isDoublePrintEnabled.equals("1")) {
                                            chkPrintTripleCopy.setVisibility(View.VISIBLE);
                                        }

                                    } else if (orderDetailModel.getIsDeliveredShow().equals("1")) {
                                        linearConfirmCancelOrder.setVisibility(View.VISIBLE);
                                        btnConfirmOrder.setText(gettingString(R.string.status_delivering));

                                    } else if (orderDetailModel.getIsConfirmShow().equals("0") &&
                                            orderDetailModel.getIsDeliveredShow().equals("0")) {
                                        btnConfirmOrder.setVisibility(View.GONE);
                                    }

                                    // The reject button follows the cancel flag alone, and showing
                                    // it also shows the action row.
                                    if (orderDetailModel.getIsCancel().equals("1")) {
                                        linearConfirmCancelOrder.setVisibility(View.VISIBLE);
                                        btnCancelOrder.setVisibility(View.VISIBLE);
                                    } else {
                                        btnCancelOrder.setVisibility(View.GONE);

                                    }

                                    // The late-delivery and delivered buttons appear only for
                                    // order status "3".
                                    if (orderDetailModel.getOrderStatus().equalsIgnoreCase("3")) {
                                        btnLateDelivery.setVisibility(View.VISIBLE);
                                        btnDelivered.setVisibility(View.VISIBLE);
                                    } else {
                                        btnLateDelivery.setVisibility(View.GONE);
                                        btnDelivered.setVisibility(View.GONE);
                                    }
                                    // The chopstick count is always written, but its row is shown
                                    // only when the count is not "0".
                                    txtChopStickData.setText(orderDetailModel.getNoOfChopsticks());
                                    if (!orderDetailModel.getNoOfChopsticks().equals("0"))
                                        layoutChopStick.setVisibility(View.VISIBLE);


                                }

                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                            }
                        }
                    }
                }

                // On a network or conversion failure the loader is dismissed and a generic error
                // is shown; the screen keeps the state initViews gave it.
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
     * Posts a status chosen by the confirm or reject button through the rider status endpoint,
     * using the rider id from preferences. On success it flags list tabs for reload and refreshes
     * the cached order's flags and the buttons from the returned order. For status "2" it may also
     * print the receipt.
     */
    private void callPostOrderStatusApi(String strOrderId, final String strOrderStatus) {

        Log.e(TAG, "strBookingId       ===== " + strOrderId);
        Log.e(TAG, "strOrderStatus   ===== " + strOrderStatus);
        Log.e(TAG, "strManagerId     ===== " + strManagerId);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);


            Call<JsonArrayResponse<OrderListModel>> call = ApiClient.getClient().postOrderStatusByRider(strManagerId, strOrderId, strOrderStatus, riderId);

            call.enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<OrderListModel>> call, Response<JsonArrayResponse<OrderListModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        System.out.println("here order satus" + strOrderStatus+"type"+type);
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                            // Reload flags depend on origin and status. Type "0" flags tab one and
                            // type "1" flags tab two. Status "3" flags tab two, and tab one as
                            // well for type "0"; status "1" flags tab two. For example, type "1"
                            // with status "2" flags only tab two.
                            if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("1")) {
                                if (type.equalsIgnoreCase("0")) {
                                    PreferenceConnector.writeString(mContext, "RELOAD_TAB_ONE", "YES");
                                } else if (type.equalsIgnoreCase("1")) {
                                    PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "YES");
                                }
                            }

                            if (strOrderStatus.equalsIgnoreCase("3")) {
                                if (type.equalsIgnoreCase("0")) {
                                    PreferenceConnector.writeString(mContext, "RELOAD_TAB_ONE", "YES");
                                }
                                PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "YES");
                            } else if (strOrderStatus.equalsIgnoreCase("1")) {
                                PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "YES");
                            }

                            // Also records that an order status changed; nothing in this class
                            // reads the flag back.
                            PreferenceConnector.writeBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", true);

                            // Only the first returned order is used. Its flags overwrite those of
                            // the cached order, so the next confirm click maps to the new step,
                            // and the cached order status takes the returned status name.
                            OrderListModel orderListModel = response.body().getData().get(0);
                            if (orderListModel != null) {
                                mOrderDetailModelArrayList.get(0).setIsConfirmShow(orderListModel.getIsConfirmShow());
                                mOrderDetailModelArrayList.get(0).setIsDeliveredShow(orderListModel.getIsDeliveredShow());
                                mOrderDetailModelArrayList.get(0).setOrderStatus(orderListModel.getOrderStatusName());

                                // Same visibility rules as the initial load, without the rider
                                // list and triple-copy box. A change-time link hidden earlier is
                                // never shown again here.
                                if (orderListModel.getIsDeliveredTimeShowArray().size() < 1) {
                                    txtChangeTime.setVisibility(View.GONE);
                                }

                                if (orderListModel.getIsConfirmShow().equals("0") &&
                                        orderListModel.getIsDeliveredShow().equals("0") &&
                                        orderListModel.getIsCancel().equals("0")) {
                                    linearConfirmCancelOrder.setVisibility(View.GONE);
                                    btnConfirmOrder.setVisibility(View.GONE);
                                    txtChangeTime.setVisibility(View.GONE);
                                } else if (orderListModel.getIsConfirmShow().equals("0") &&
                                        orderListModel.getIsDeliveredShow().equals("0")) {
                                    btnConfirmOrder.setVisibility(View.GONE);
                                    txtChangeTime.setVisibility(View.GONE);
                                }

                                if (orderListModel.getIsConfirmShow().equals("1")) {
                                    linearConfirmCancelOrder.setVisibility(View.VISIBLE);
                                    btnConfirmOrder.setText(gettingString(R.string.confirm));

                                } else if (orderListModel.getIsDeliveredShow().equals("1")) {
                                    linearConfirmCancelOrder.setVisibility(View.VISIBLE);
                                    btnConfirmOrder.setText(gettingString(R.string.status_delivering));
                                }

                                if (orderListModel.getIsCancel().equals("1")) {
                                    linearConfirmCancelOrder.setVisibility(View.VISIBLE);
                                    btnCancelOrder.setVisibility(View.VISIBLE);
                                } else {
                                    btnCancelOrder.setVisibility(View.GONE);

                                }
                            }

                            if (strOrderStatus.equals("2")) {
                                //print data only when order accept event
                                String strIsBluetoothPrinterEnabled = PreferenceConnector.readString(mContext, "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "0");
                                // The printer preference must be exactly "1", and it defaults to
                                // "0" when unset. runOnUiThread runs the print at once when
                                // already on the main thread and posts it otherwise.
                                if (strIsBluetoothPrinterEnabled.equals("1")) {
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

    /**
     * Sends the chosen time for the order. On success it flags the matching tab for reload, marks
     * the status as modified, confirms with a snackbar and rewrites the shown delivery time. Only
     * the displayed text changes; the cached order model keeps its fetched delivery time.
     */
    private void callDoChangeDeliveryTimeByManagerApi(String strUserId, String strOrderId, final String strOrderTime, final String slotTimeInterval) {

        Log.e(TAG, "strUserId        ===== " + strUserId);
        Log.e(TAG, "strBookingId       ===== " + strOrderId);
        Log.e(TAG, "strOrderTime     ===== " + strOrderTime);
        Log.e(TAG, "strManagerId     ===== " + strManagerId);


        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Call<JsonArrayResponse> call = ApiClient.getClient().doChangeDeliveryTimeByManager(strManagerId, strUserId, strOrderId, strOrderTime);
            call.enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {


                            if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("1")) {
                                if (type.equalsIgnoreCase("0")) {
                                    PreferenceConnector.writeString(mContext, "RELOAD_TAB_ONE", "YES");
                                } else if (type.equalsIgnoreCase("1")) {
                                    PreferenceConnector.writeString(mContext, "RELOAD_TAB_TWO", "YES");
                                }
                            }

                            PreferenceConnector.writeBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", true);
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.delivery_time_updated), mContext, 1);

                            if (mOrderDetailModelArrayList != null) {
                                OrderDetailModel orderDetailModel = mOrderDetailModelArrayList.get(0);
                                // A positive whole-number slot interval together with a range end
                                // shows the interval that CommonUtils.showTimeInterval builds from
                                // the new time; otherwise the new time is shown alone. The
                                // separator here is " - ", where the initial load used "-".
                                if (!slotTimeInterval.trim().isEmpty() && Integer.parseInt(slotTimeInterval) > 0 && !orderDetailModel.getDeliveryTimeRangeTo().trim().isEmpty()) {
                                    txtDeliveryTimeData.setText(String.format("%s - %s", orderDetailModel.getBookDate(), CommonUtils.showTimeInterval(strOrderTime, slotTimeInterval)));

                                } else {
                                    txtDeliveryTimeData.setText(String.format("%s - %s", orderDetailModel.getBookDate(), strOrderTime));
                                }
                            }
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse> call, Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    private void setPaymentReceiptData(OrderDetailModel bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.frag_payment_reciept, null, false);
        PaymentReceipt paymentReceipt = new PaymentReceipt();
        paymentReceipt.initLayout(mContext, view, bean);
        paymentReceiptContainer.addView(view);

    }

    private static void SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 500;
        n = generator.nextInt(n);
        String fname = "CaptureView_" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getPaymentReceiptView() {
        return paymentReceiptContainer;
    }


    /**
     * Configures the invoice WebView before any content arrives. JavaScript is off, overview mode
     * fits the page to the view, DOM storage and the app cache are on, and images load
     * automatically. On API 21 and later, mixed content is handled in compatibility mode.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setJavaScriptEnabled(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Hands the WebView's print adapter to the system PrintManager, under the app name followed by
     * " Document" and with default print attributes. It uses getActivity, so the fragment must be
     * attached.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());

    }

    /**
     * A blank number shows a toast. Without CALL_PHONE the permission is requested with code 103,
     * and the call is retried from onRequestPermissionsResult once granted. With the permission,
     * ACTION_CALL places the call directly instead of opening the dialer.
     */
    private void makePhoneCall(Context context, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            Toast.makeText(context, gettingString(R.string.invalid_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                // Asked through the fragment, so its onRequestPermissionsResult gets the answer.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 103);
            } else {
                Log.e(TAG, "phoneNumber ==== " + phoneNumber);
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            }
        }
    }

    /**
     * Retries the call only for code 103 with a granted first result, reading the number again
     * from the phone text view; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall(mContext, txtPhoneNumberData.getText().toString());
            }
        }
    }

    /**
     * Posts the late-delivery notification request for the given user and order under the stored
     * manager id. Success and server errors are reported by snackbar or status message, and the
     * screen is not changed.
     */
    private void callSendDeliveryLateNotificationApi(String userId, String orderId) {

        Log.e(TAG, "user_id  ===== " + userId);
        CommonUtils.showLoader(mContext);
        Call<JsonObjectResponse> call = ApiClient.getClient().sendDeliveryLateNotification(strManagerId, userId, orderId);
        call.enqueue(new Callback<JsonObjectResponse>() {
            @Override
            public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                CommonUtils.dismissLoader();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.notification_sent_successful), mContext, 1);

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
                CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 1);
            }
        });
    }

    /**
     * Posts the status with the public strRiderId. On success it asks the rider list tab fragment
     * to reload, if that instance exists, and then leaves this screen through the activity's back
     * handling; the reload is requested before leaving.
     */
    private void callPostOrderStatusByRiderApi(String strOrderId, String strOrderStatus) {
        Log.e(TAG, "strOrderStatus   ===== " + strOrderStatus);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Call<JsonArrayResponse<OrderListModel>> call = ApiClient.getClient().postOrderStatusByRider(strManagerId, strOrderId, strOrderStatus, strRiderId);
            call.enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<OrderListModel>> call, Response<JsonArrayResponse<OrderListModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                if (FragRiderOrderListTabDetail.getInstance() != null) {
                                    FragRiderOrderListTabDetail.getInstance().reloadData();
                                }
                                ((ActHome) mContext).onBackPressed();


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

    /**
     * Marks the invoice as loaded whenever a page load finishes; nothing clears the flag
     * afterwards.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e(TAG, "onPageFinished url === " + url);
            isWebUrlLoaded = true;
        }
    }

    /**
     * Posts the note text for the order under the stored manager id. On success the send button is
     * hidden and the edit field disabled, so the same note cannot be sent again from this screen;
     * on failure both stay usable.
     */
    private void sendNote(String note) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Call<JsonObjectResponse> jsonObjectCall = ApiClient.getClient().postOrderNotesByManager(strManagerId, strOrderId, note);
            jsonObjectCall.enqueue(new Callback<JsonObjectResponse>() {
                @Override
                public void onResponse(Call<JsonObjectResponse> call, Response<JsonObjectResponse> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.note_sent_successful), mContext, 1);
                            mNoteSendBtn.setVisibility(View.GONE);
                            mNoteEdt.setEnabled(false);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObjectResponse> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });

        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }
}
