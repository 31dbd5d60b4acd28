/*
 * A screen for a single order. It fetches the order from the server, shows its prices, customer
 * data, notes, rider and delivery time, and lets the manager confirm, deliver or reject the order,
 * change the delivery time, pick a rider, send a note, call the customer, open the address in maps
 * and print a receipt. onActivityCreated runs initViews, callGetOrderDetailApi and loadWebView
 * once, guarded by mAlreadyLoaded, so the creator must set strOrderId and type before the fragment
 * is attached. The detail response fills entry 0 of mOrderDetailModelArrayList, and every later
 * click handler reads that entry. Printing goes either through the system print service using the
 * server's invoice HTML or through a Bluetooth printer, limited by the shared NO_OF_RECEIPT_COPIES
 * counter.
 */
package com.evnorio.fragment;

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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.ItemDetailAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.ChangeTimeAlertDialogListener;
import com.evnorio.listners.ListPopUpListWindowClickListener;
import com.evnorio.listners.PrintEventClickListener;
import com.evnorio.model.DropDownListDataModel;
import com.evnorio.model.ItemDetailModel;
import com.evnorio.model.OrderDetailModel;
import com.evnorio.model.OrderListModel;
import com.evnorio.model.RiderListModel;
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
 * Registered as the click listener for every tappable view in initViews, so the single onClick
 * method sends each tap to its handler by view id. The host activity is always cast to ActHome, so
 * the fragment works only inside that activity.
 */
public class FragOrderDetail extends Fragment implements View.OnClickListener {

	/**
	 * Request code for the printer picker started in sendPrintData; onActivityResult acts only on
	 * this code with RESULT_OK.
	 */
	private static final int REQUEST_CONNECT = 100;
	private Context mContext;
	private RecyclerView mRecyclerViewProduct;
	private ItemDetailAdapter mAdapter;
	private NpaLinearLayoutManager mLayoutManager;

	private TextView txtOrderString, txtSubTotalString, txtSubTotalData, txtDeliveryCostString,
			txtDeliveryCostData, txtDiscountString, txtDiscountData, txtTotalString, txtTotalData,
			txtDeliveryTimeString, txtDeliveryTimeData, txtChangeTime, txtLoyaltyPriceString,
			txtLoyaltyPriceData, txtNotesData, txtPhoneNumberString, txtPhoneNumberData,
			txtAddressString, txtAddressData, txtPaymentTypeString, txtPaymentTypeData,
			txtUserNameString, txtUserNameData, txtOrderTypeString, txtOrderTypeData, txtStoreName,
			txtRider, txtRiderNotAvailable, txtSendNotes, txtCutleryString, txtCutleryData,
			txtTipAmountData, txtWalletAmountData, txtWalletAmountString, txtRiderString,
			txtRiderData, txtChopStickData, txtChopStickString;
	private Button btnConfirmOrder, btnCancelOrder, btnRePrint;
	private LinearLayout linearConfirmCancelOrder, layoutPhoneNumber, layoutAddress,
			layoutUserName, layoutOrderType, mNoteView, layoutCutlery, layoutRider;
	private RelativeLayout rlRiderDropdownList, mNoteSendBtn, rlTipAmount, rlWalletAmount,
			layoutChopStick;
	private LinearLayout paymentReceiptContainer, llRiderList, layoutPaymentType;
	private EditText mNoteEdt;
	private TextView mNoteTxt;
	private CheckBox chkPrintTripleCopy;

	/**
	 * Read from preferences once and sent with every API call. It is also compared against fixed
	 * ids to decide whether the note panel and the cutlery row appear.
	 */
	private String strManagerId;
	/**
	 * Set from outside before the fragment is attached. strOrderId identifies the order in every
	 * request. type is compared against "0", "1" and "2" to pick tab reload flags and note
	 * visibility, and a null type would throw in those response handlers.
	 */
	public String strOrderId, type, strHeaderTitle;
	private WebView webview;
	/**
	 * isWebUrlLoaded turns true only in MyWebViewClient.onPageFinished and is never reset.
	 * mAlreadyLoaded keeps setup and the fetch from repeating when the retained rootView is shown
	 * again. isEditTxt tells the send-note click which of the two note views to read.
	 */
	private boolean isWebUrlLoaded = false, mAlreadyLoaded, isEditTxt;
	private OrderDetailModel orderDetailModel;
	/**
	 * Filled by addAll from the detail response and never cleared. Entry 0 is the order that the
	 * confirm, address, change-time and status-update code reads and updates.
	 */
	private ArrayList<OrderDetailModel> mOrderDetailModelArrayList = new ArrayList<>();
	private String TAG = FragOrderDetail.class.getSimpleName();
	private static BluetoothSocket btsocket;
	private static OutputStream outputStream;
	/**
	 * Holds the printer manager from printerFactory for the most recent Bluetooth print.
	 */
	private WoosimPrnMng mPrnMng = null;
	private View rootView;
	/**
	 * Budget of Bluetooth copies still allowed. It starts at 1, becomes 2 when double print is
	 * enabled, is set to 3 or 2 by the checkbox and goes up by one per reprint tap. Each
	 * sendPrintData call that reaches a printer lowers it by one. Example: double print with the
	 * box checked gives 3; a confirm prints and leaves 2.
	 */
	private int NO_OF_RECEIPT_COPIES = 1;
	/**
	 * Rider choices for the dropdown popup, built once from the detail response; the selected flag
	 * marks the current pick.
	 */
	private ArrayList<DropDownListDataModel> mDropDownListData = new ArrayList<>();
	/**
	 * Empty until a rider is picked in showRiderList, and sent unchanged with every status update.
	 */
	private String riderId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only once and returned again on later calls, so the bound views
		// and loaded data survive a return from the back stack. This matches the mAlreadyLoaded
		// guard, which skips binding and fetching the second time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_order_detail, container, false);
		}
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the device picker returns, the chosen address is saved as KEY_SELECTED_PRINTER.
		// sendPrintData is then retried and this time goes straight to the printer branch. Any
		// exception here, including missing extras, is shown as a toast.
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

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mAlreadyLoaded) {
			// mContext is first set here, not in onAttach. Every method below, including
			// gettingString, depends on it being non-null and being an ActHome.
			mContext = getActivity();
			mAlreadyLoaded = true;
			this.strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
			initViews();
			// The fetch is only enqueued here, and its response arrives on the main thread after
			// this method returns. That means loadWebView has applied the WebView settings before
			// the invoice HTML is loaded.
			callGetOrderDetailApi();
			loadWebView();

			((ActHome) mContext).setPrintEventClickListener(new PrintEventClickListener() {
				@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
				@Override
				public void onPrintBtnClick() {
					if (isWebUrlLoaded) {
						createWebPrintJob(webview);
					} else {
						Toast.makeText(mContext, "Please wait...", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// With double print enabled the starting budget is two Bluetooth copies instead of
			// one.
			if (PreferenceConnector.readString(mContext, "KEY_HAS_DOUBLE_PRINT_ENABLED", "").equals("1")) {
				NO_OF_RECEIPT_COPIES = 2;
			}
		}
		// This runs on every call, not just the first load, so the toolbar title is set again
		// whenever the fragment's activity is recreated.
		if (mContext != null) {
			((ActHome) mContext).setUpToolBar(new FragOrderDetail(), gettingString(R.string.order_detail));
		}
	}

	/**
	 * Prints one Bluetooth copy while the budget is above zero. If Bluetooth is off it returns
	 * without using a copy. With no saved printer it opens the device list and continues through
	 * onActivityResult, also without using a copy. It is public and hands this fragment to
	 * OrderReceiptPrinter, so further copies can be asked for by calling it again until the count
	 * reaches 0.
	 */
	public void sendPrintData() {

		if (NO_OF_RECEIPT_COPIES > 0) {
			if (!Tools.isBlueToothOn(mContext)) {
				return;
			}
			if (PreferenceConnector.readString(mContext, "KEY_SELECTED_PRINTER", "").length() == 0) {
				Intent requestConnect = new Intent(mContext, DeviceListActivity.class);
				startActivityForResult(requestConnect, REQUEST_CONNECT);
			} else {
				try {
					Log.e("PrintTest", "" + NO_OF_RECEIPT_COPIES);
					// The copy is counted before the printer is built, so a failure while creating
					// it still uses up that copy. Example: at 1 this call prints and leaves 0;
					// later calls do nothing until a reprint tap raises it again.
					NO_OF_RECEIPT_COPIES--;
					Context context = ((ActHome) mContext).getOriginalContext();
					// orderDetailModel is assigned only when the detail response had items, and it
					// is passed as it stands to the receipt printer.
					OrderReceiptPrinter orderReceiptPrinter = new OrderReceiptPrinter(context, orderDetailModel, this);
					mPrnMng = printerFactory.createPrnMng(context, PreferenceConnector.readString(context, "KEY_SELECTED_PRINTER", ""), orderReceiptPrinter);
				} catch (Exception e) {
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}
	}

	/**
	 * Binds all views, applies fonts and localized labels, and wires listeners. It must run after
	 * mContext is set, because gettingString casts mContext to ActHome.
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
		txtStoreName = rootView.findViewById(R.id.txtStoreName);
		llRiderList = rootView.findViewById(R.id.ll_rider_list);
		mNoteSendBtn = rootView.findViewById(R.id.mNoteSendBtn);
		txtSendNotes = rootView.findViewById(R.id.txtSendNotes);
		mNoteEdt = rootView.findViewById(R.id.mNoteEdt);
		mNoteTxt = rootView.findViewById(R.id.mNoteTxt);
		txtTipAmountData = rootView.findViewById(R.id.txtTipAmountData);
		txtWalletAmountString = rootView.findViewById(R.id.txtWalletAmountString);
		txtWalletAmountData = rootView.findViewById(R.id.txtWalletAmountData);
		mNoteView = rootView.findViewById(R.id.mNotesView);
		rlTipAmount = rootView.findViewById(R.id.rlTipAmount);
		rlWalletAmount = rootView.findViewById(R.id.rlWalletAmount);
		layoutCutlery = rootView.findViewById(R.id.layoutCutlery);
		txtCutleryString = rootView.findViewById(R.id.txtCutleryString);
		txtCutleryData = rootView.findViewById(R.id.txtCutleryData);
		layoutRider = rootView.findViewById(R.id.layoutRider);
		txtRiderString = rootView.findViewById(R.id.txtRiderString);
		txtRiderData = rootView.findViewById(R.id.txtRiderData);
		chkPrintTripleCopy = rootView.findViewById(R.id.chkPrintTripleCopy);
		btnRePrint = rootView.findViewById(R.id.btnRePrint);
		layoutChopStick = rootView.findViewById(R.id.layoutChopStick);
		txtChopStickString = rootView.findViewById(R.id.txtChopStickString);
		txtChopStickData = rootView.findViewById(R.id.txtChopStickData);

		// The reprint button appears only when both the Bluetooth printer flag and the reprint
		// flag are "1"; this method never hides it.
		if (PreferenceConnector.readString(mContext, "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "0").equals("1") &&
				PreferenceConnector.readString(mContext, "KEY_HAS_REPRINT_OPTION", "0").equals("1")) {
			btnRePrint.setVisibility(View.VISIBLE);
		}

		setFonts();
		this.txtSubTotalString.setText(gettingString(R.string.subtotal));
		this.txtDeliveryCostString.setText(gettingString(R.string.delivery_cost));
		this.txtDiscountString.setText(gettingString(R.string.discount));
		this.txtLoyaltyPriceString.setText(gettingString(R.string.loyalty_price));
		this.txtTotalString.setText(gettingString(R.string.total));
		this.txtUserNameString.setText(gettingString(R.string.user_name));
		this.txtPaymentTypeString.setText(gettingString(R.string.payment_type));
		this.txtOrderTypeString.setText(gettingString(R.string.order_type));
		this.txtPhoneNumberString.setText(gettingString(R.string.phone_number));
		this.txtAddressString.setText(gettingString(R.string.address));
		this.txtCutleryString.setText(gettingString(R.string.cutlery));
		this.txtRiderString.setText(gettingString(R.string.rider));
		this.txtDeliveryTimeString.setText(gettingString(R.string.delivery_time));
		this.txtChangeTime.setText(gettingString(R.string.change_time));
		this.txtRiderNotAvailable.setText(gettingString(R.string.no_rider_available));
		this.btnCancelOrder.setText(gettingString(R.string.reject));

		this.txtSendNotes.setText(gettingString(R.string.send));
		this.txtWalletAmountString.setText(gettingString(R.string.wallet));
		// The action bar and rider picker start hidden; the detail response decides whether they
		// appear.
		linearConfirmCancelOrder.setVisibility(View.GONE);
		llRiderList.setVisibility(View.GONE);

		mNoteSendBtn.setOnClickListener(this);
		txtChangeTime.setOnClickListener(this);
		btnConfirmOrder.setOnClickListener(this);
		btnCancelOrder.setOnClickListener(this);
		layoutPhoneNumber.setOnClickListener(this);
		layoutAddress.setOnClickListener(this);
		rlRiderDropdownList.setOnClickListener(this);
		btnRePrint.setOnClickListener(this);

		// Lets the note field scroll its own text inside a scrolling parent. While a touch is in
		// progress the parent is told not to take over the gesture, and on ACTION_UP it is allowed
		// again. ACTION_MASK strips the pointer index bits before the compare. Returning false
		// leaves normal text handling to the view itself.
		mNoteEdt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Tell the parent view we want to handle the touch events
				if (view.getId() == R.id.mNoteEdt) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
						//Once action up is triggered assign the original state
						view.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				return false;
			}
		});

		// Same scroll handling for the read-only note text shown once a manager note exists.
		mNoteTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Tell the parent view we want to handle the touch events
				if (view.getId() == R.id.mNoteTxt) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
						//Once action up is triggered assign the original state
						view.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				return false;
			}
		});
		// Sets the budget outright instead of adding to it, so toggling after a print resets the
		// count. Example: checked gives 3, unchecked gives 2, whatever was already printed.
		chkPrintTripleCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					NO_OF_RECEIPT_COPIES = 3;
				} else {
					NO_OF_RECEIPT_COPIES = 2;
				}
				Log.e(TAG, "NO_OF_RECEIPT_COPIES : " + NO_OF_RECEIPT_COPIES);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each case matches a view registered in initViews; ids with no case are ignored.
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
				// Builds the same location, address1 and address2 string shown in txtAddressData
				// from entry 0 and passes it as the maps query.
				OrderDetailModel bean = mOrderDetailModelArrayList.get(0);
				if (bean != null) {
					openGoogleMapByAddress(bean.getLocation() + " " + bean.getAddress1() + " " + bean.getAddress2());
				}
				break;

			case R.id.mNoteSendBtn:
				// The editable field is used while no manager note exists; otherwise the stored
				// note text is sent again. An empty value only shows a warning.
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

			case R.id.rl_rider_dropdown_list:
				showRiderList();
				break;

			case R.id.btnRePrint:
				// The count goes up by one before sendPrintData takes one off, so each tap allows
				// exactly one more copy. Example: 0 becomes 1, prints, and returns to 0.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						NO_OF_RECEIPT_COPIES++;
						sendPrintData();
					}
				});
				break;
		}
	}

	/**
	 * Posts the manager note for this order. On a "YES" result the send button is hidden and the
	 * field disabled, so the same note cannot be sent twice. A non-200 reply only closes the
	 * loader, with no message.
	 */
	private void sendNote(String note) {
		if (CommonUtils.isConnectingToInternet(mContext)) {
			CommonUtils.showLoader(mContext);
			ApiClient.getClient().postOrderNotesByManager(strManagerId, strOrderId, note).enqueue(new Callback<JsonObjectResponse>() {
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

	private void openGoogleMapByLatLng(String userLat, String userLng) {
		Uri gmmIntentUri =
				Uri.parse("http://maps.google.com/maps?&daddr=" + userLat + "," + userLng);
		startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
	}

	/**
	 * The address is encoded into the maps query.
	 */
	private void openGoogleMapByAddress(String address) {
		Log.e(TAG, "http://maps.google.com/maps?q=" + address);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(address))));
	}

	/**
	 * Labels get the medium font and values the regular font, both taken from the application
	 * instance.
	 */
	private void setFonts() {
		this.txtOrderString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtSubTotalString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtDeliveryCostString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtDiscountString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtLoyaltyPriceString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtTotalString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtDeliveryTimeString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtChangeTime.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtPhoneNumberString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtAddressString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtPaymentTypeString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtUserNameString.setTypeface(MyAndroidApp.getInstance().getMediumFont());

		this.txtSubTotalData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtDeliveryCostData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtDiscountData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtLoyaltyPriceData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtTotalData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtDeliveryTimeData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtNotesData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtPhoneNumberData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtAddressData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtPaymentTypeData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtUserNameData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.btnConfirmOrder.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.btnCancelOrder.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtOrderTypeString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtOrderTypeData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtCutleryString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtCutleryData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
		this.txtRiderString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
		this.txtRiderData.setTypeface(MyAndroidApp.getInstance().getRegularFont());
	}

	/**
	 * Resolves strings through ActHome's getOriginalContext rather than the fragment's own
	 * resources. It throws if mContext is null or not an ActHome. The no-network branches below
	 * use the fragment's getString instead.
	 */
	private String gettingString(int resId) {
		return ((ActHome) mContext).getOriginalContext().getResources().getString(resId);
	}

	/**
	 * A new layout manager and adapter are created on each call; the list passed in is the item
	 * list of entry 0.
	 */
	private void setUpRecycleView(ArrayList<ItemDetailModel> list) {
		mLayoutManager = new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
		mAdapter = new ItemDetailAdapter(mContext, list, false);
		mRecyclerViewProduct.setLayoutManager(mLayoutManager);
		mRecyclerViewProduct.setAdapter(mAdapter);
	}

	/**
	 * Reads the order's date, time, slot interval and allowed slots from entry 0 for the change
	 * time dialog. Before the details load it does nothing.
	 */
	private void onTimeChangeBtnClick() {
		if (mOrderDetailModelArrayList != null && mOrderDetailModelArrayList.size() > 0) {
			String currentDate = mOrderDetailModelArrayList.get(0).getBookDate();
			String currentDeliveryTime = mOrderDetailModelArrayList.get(0).getDeliveryTime();
			final String userId = mOrderDetailModelArrayList.get(0).getUserId();
			final String slotTimeInterval = mOrderDetailModelArrayList.get(0).getSlotTimeInterval();
			String deliveryTimeRangeTo = mOrderDetailModelArrayList.get(0).getDeliveryTimeRangeTo();

			Log.e(TAG, "user id === " + userId);

			List<String> isDeliveredTimeShowArray = mOrderDetailModelArrayList.get(0).getIsDeliveredTimeShowArray();
			// The allowed slots from entry 0 are copied into an array for the dialog. The dialog
			// also receives the current date, the time, the slot interval and the range end.
			String[] timeSlots = isDeliveredTimeShowArray.toArray(new String[isDeliveredTimeShowArray.size()]);
			AppDialogHelper.showChangeTimeDialog(mContext, currentDate, currentDeliveryTime,slotTimeInterval,deliveryTimeRangeTo,timeSlots, new ChangeTimeAlertDialogListener() {
				@Override
				public void onSendChangeClick(String newTime) {
					Log.e(TAG, "time :: " + newTime);
					// A blank time only shows a warning and sends nothing. userId and
					// slotTimeInterval are taken from entry 0 when the dialog opens.
					if (newTime.trim().isEmpty()) {
						CommonUtils.showSnackbarWithoutView(gettingString(R.string.val_error_time), mContext, 2);
					} else {
						callDoChangeDeliveryTimeByManagerApi(userId, strOrderId, newTime, slotTimeInterval);
					}
				}

				@Override
				public void onChangeTimeClick() {

				}
			});
		}
	}

	/**
	 * The action depends on entry 0's flags: isConfirmShow "1" sends status "2", and otherwise
	 * isDeliveredShow "1" sends "3". If neither flag is "1", the status stays an empty string and
	 * is still posted.
	 */
	private void onUpdateOrderStatusBtnClick() {
		String strOrderStatus = "";
		OrderDetailModel bean = mOrderDetailModelArrayList.get(0);

		if (bean != null) {
			if (bean.getIsConfirmShow().equals("1")) {
				strOrderStatus = "2"; // update order status to confirm
			} else if (bean.getIsDeliveredShow().equals("1")) {
				strOrderStatus = "3";  // update order status to deliver
			}
			callPostOrderStatusApi(strOrderId, strOrderStatus);
		}
	}

	/**
	 * Rejecting always posts status "1", whatever the current flags are.
	 */
	private void onCancelOrderStatusBtnClick() {
		String strOrderStatus = "1"; // update order status to cancel
		callPostOrderStatusApi(strOrderId, strOrderStatus);
	}

	/**
	 * Fetches the order and renders it. Only a 200 reply with a body is handled, and a non-"YES"
	 * result is shown through MessageStatusCode. A failed call shows the default error, and with
	 * no network nothing is requested.
	 */
	private void callGetOrderDetailApi() {

		Log.e(TAG, "strBookingId   ===== " + strOrderId);
		Log.e(TAG, "strManagerId ===== " + strManagerId);

		if (CommonUtils.isConnectingToInternet(mContext)) {
			CommonUtils.showLoader(mContext);
			ApiClient.getClient().getOrderDetailApi(strManagerId, strOrderId)
					.enqueue(new Callback<JsonArrayResponse<OrderDetailModel>>() {
						@Override
						public void onResponse(@NonNull Call<JsonArrayResponse<OrderDetailModel>> call, @NonNull Response<JsonArrayResponse<OrderDetailModel>> response) {
							CommonUtils.dismissLoader();
							if (response.code() == 200 && response.body() != null) {
								Log.e(TAG, "url       ===== " + call.request().url());
								Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));

								if (response.body().getRESULT().equalsIgnoreCase("YES")) {

									// Rider choices are added even when the order has no items, so
									// the dropdown or the no-rider message is set up in either
									// case.
									mOrderDetailModelArrayList.addAll(response.body().getData());
									addRiderDataToDropDownList(response.body().getRiderList());

									// All rendering below is gated on entry 0 having at least one
									// item. With an empty item list the screen keeps the state
									// initViews left it in, and orderDetailModel stays unset.
									if (mOrderDetailModelArrayList.get(0).getItemDetailModel().size() > 0) {
										OrderDetailModel bean = mOrderDetailModelArrayList.get(0);
										orderDetailModel = bean;
										setUpRecycleView(bean.getItemDetailModel());
										// The server's invoice HTML goes into the WebView; its
										// finished load is what enables the toolbar print button.
										webview.loadData(response.body().getInvoiceHtml(), "text/html; charset=utf-8", "UTF-8");
										// Money fields are the server strings with a euro sign
										// added and no number formatting, unlike tip and wallet
										// below.
										txtSubTotalData.setText(bean.getPrice() + " \u20ac");
										txtDeliveryCostData.setText(bean.getDeliveryPrice() + " \u20ac");
										txtDiscountData.setText(bean.getDiscountPrice() + " \u20ac");
										txtLoyaltyPriceData.setText(bean.getLoyaltyPrice() + " \u20ac");
										txtTotalData.setText(bean.getTotalPrice() + " \u20ac");

										// A non-blank range end turns the time into a span.
										// Example: time "12:00", range "12:30" and book date D
										// give "D-12:00 - 12:30".
										String deliveryTimeCompleteStr = bean.getDeliveryTime();
										if (!bean.getDeliveryTimeRangeTo().trim().isEmpty()){
											deliveryTimeCompleteStr = bean.getDeliveryTime()+" - "+bean.getDeliveryTimeRangeTo();
										}
										txtDeliveryTimeData.setText(String.format("%s-%s", bean.getBookDate(), deliveryTimeCompleteStr));

										txtOrderString.setText(String.format("%s: %s", gettingString(R.string.order), bean.getOrderId()));

										btnConfirmOrder.setVisibility(View.VISIBLE);

										// The note panel appears only for type "2" when the
										// manager id is "14" or "4", and it stays hidden when the
										// order status is "1" or "6". With no manager note yet the
										// editable field and send button show; otherwise the saved
										// note is shown read-only and isEditTxt is false.
										if (type.equalsIgnoreCase("2") &&
												(strManagerId.equalsIgnoreCase("14") || strManagerId.equalsIgnoreCase("4"))) {
											if (bean.getOrderStatus().equalsIgnoreCase("1") || bean.getOrderStatus().equalsIgnoreCase("6")) {
												mNoteView.setVisibility(View.GONE);
											} else {
												mNoteView.setVisibility(View.VISIBLE);
												if (bean.getManagerOrderNotes().equalsIgnoreCase("")) {
													mNoteEdt.setVisibility(View.VISIBLE);
													mNoteSendBtn.setVisibility(View.VISIBLE);
													mNoteTxt.setVisibility(View.GONE);
													isEditTxt = true;
												} else {
													mNoteEdt.setVisibility(View.GONE);
													mNoteSendBtn.setVisibility(View.GONE);
													mNoteTxt.setVisibility(View.VISIBLE);
													mNoteTxt.setText(bean.getManagerOrderNotes());
													isEditTxt = false;
												}
											}
										} else {
											mNoteView.setVisibility(View.GONE);
										}

										Log.e(TAG, "user id === " + bean.getUserId());
										Log.e(TAG, "getOrderType === " + bean.getOrderType());

										// Each optional row here is made visible only when its
										// value is non-empty. These branches only ever show rows
										// and never hide them.
										if (!bean.getFirstName().isEmpty()) {
											layoutUserName.setVisibility(View.VISIBLE);
											txtUserNameData.setText(bean.getFirstName() + " " + bean.getLastName());
										}
										if (!bean.getPhone().isEmpty()) {
											layoutPhoneNumber.setVisibility(View.VISIBLE);
											txtPhoneNumberData.setText(bean.getPhone());
											CommonUtils.setSpannableText(mContext, txtPhoneNumberData, bean.getPhone());
										}
										// Show payment type
										if (!bean.getPaymentType().isEmpty()) {
											layoutPaymentType.setVisibility(View.VISIBLE);
											String paymentType = bean.getPaymentType();
											// "Cash" and "Card" match in any case and are shown
											// localized; any other payment type is shown as
											// received.
											if (paymentType.equalsIgnoreCase("Cash")) {
												txtPaymentTypeData.setText(gettingString(R.string.cash));
											} else if (paymentType.equalsIgnoreCase("Card")) {
												txtPaymentTypeData.setText(gettingString(R.string.card));
											} else {
												txtPaymentTypeData.setText(paymentType);
											}
										}
										if (!bean.getOrderType().isEmpty()) {
											layoutOrderType.setVisibility(View.VISIBLE);
											// Only the exact string "Home Delivery" gets the home
											// delivery label; any other non-empty type is labelled
											// as pick-up.
											if (bean.getOrderType().equals("Home Delivery")) {
												txtOrderTypeData.setText(gettingString(R.string.order_type_home_delivery));
											} else {
												txtOrderTypeData.setText(gettingString(R.string.order_type_pick_up));
											}
										}
										if (!bean.getLocation().isEmpty()) {
											layoutAddress.setVisibility(View.VISIBLE);
											txtAddressData.setText(bean.getLocation() + " " + bean.getAddress1() + " " + bean.getAddress2());
											CommonUtils.setSpannableText(mContext, txtAddressData, bean.getLocation() + " " + bean.getAddress1() + " " + bean.getAddress2());
										}
										// With no allowed slots the change-time link is hidden,
										// because the dialog would have nothing to offer.
										if (bean.getIsDeliveredTimeShowArray().size() < 1) {
											txtChangeTime.setVisibility(View.GONE);
										}

										if (!bean.getNotes().trim().isEmpty()) {
											txtNotesData.setVisibility(View.VISIBLE);
											txtNotesData.setText(gettingString(R.string.notes) + " : " + bean.getNotes());
										}

										//Showing tip amount and wallet amount
										rlTipAmount.setVisibility(View.GONE);
										// The tip row shows only for a positive amount, and
										// Locale.ENGLISH keeps a dot as the decimal separator.
										// Example: "2.5" shows as "2.50 €". A non-numeric value
										// makes Float.parseFloat throw NumberFormatException.
										if (!bean.getTipAmount().trim().isEmpty() && Float.parseFloat(bean.getTipAmount()) > 0) {
											rlTipAmount.setVisibility(View.VISIBLE);
											txtTipAmountData.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(bean.getTipAmount()), "\u20ac"));
										}
										// The wallet row is never hidden; a blank, zero or
										// negative amount shows "0.00 €".
										if (!bean.getWalletAmount().trim().isEmpty() && Float.parseFloat(bean.getWalletAmount()) > 0) {
											txtWalletAmountData.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(bean.getWalletAmount()), "\u20ac"));
										} else {
											txtWalletAmountData.setText(String.format("0.00 %s", "\u20ac"));
										}

										// Hide confirm/cancel button tab
										if (bean.getIsConfirmShow().equals("0") && bean.getIsDeliveredShow().equals("0") && bean.getIsCancel().equals("0")) {
											linearConfirmCancelOrder.setVisibility(View.GONE);
											btnConfirmOrder.setVisibility(View.GONE);
											txtChangeTime.setVisibility(View.GONE);
										} else if (bean.getIsConfirmShow().equals("0") && bean.getIsDeliveredShow().equals("0")) {
											btnConfirmOrder.setVisibility(View.GONE);
											txtChangeTime.setVisibility(View.GONE);
										}

										// setting confirm button text
										if (bean.getIsConfirmShow().equals("1")) {
											linearConfirmCancelOrder.setVisibility(View.VISIBLE);
											btnConfirmOrder.setText(gettingString(R.string.confirm));
											if (PreferenceConnector.readString(mContext, "KEY_HAS_DOUBLE_PRINT_ENABLED", "").equals("1")) {
												chkPrintTripleCopy.setVisibility(View.VISIBLE);
											}
										} else if (bean.getIsDeliveredShow().equals("1") && bean.getRiderId().equalsIgnoreCase("0")) {
											linearConfirmCancelOrder.setVisibility(View.VISIBLE);
											btnConfirmOrder.setText(gettingString(R.string.status_delivering));
										}

										// The cancel flag alone can make the action bar visible,
										// showing just the reject button.
										if (bean.getIsCancel().equals("1")) {
											linearConfirmCancelOrder.setVisibility(View.VISIBLE);
											btnCancelOrder.setVisibility(View.VISIBLE);
										} else {
											btnCancelOrder.setVisibility(View.GONE);
										}


										// The store line is filled first and then hidden when the
										// store name is blank.
										txtStoreName.setText(String.format("%s: %s", gettingString(R.string.store), bean.getStoreName()));

										if (bean.getStoreName().trim().isEmpty()) {
											txtStoreName.setVisibility(View.GONE);
										} else {
											txtStoreName.setVisibility(View.VISIBLE);
										}

										//check whether cutlery is need or not
                                        layoutCutlery.setVisibility(View.GONE);
										// For manager "4", or when no parent store id is set, the
										// cutlery row appears only if the manager id equals
										// Constant.SOKETO_MANAGER_ID. In every other case it
										// appears. "Yes" in any case shows yes; anything else
										// shows no.
										if (strManagerId.equals("4") || CommonUtils.getParentStoreId(mContext).trim().isEmpty()) {
                                            if (strManagerId.equals(Constant.SOKETO_MANAGER_ID)){
                                                layoutCutlery.setVisibility(View.VISIBLE);
                                                if (bean.getIsRequireCutlery().equalsIgnoreCase("Yes")) {
                                                    txtCutleryData.setText(gettingString(R.string.str_yes));
                                                } else {
                                                    txtCutleryData.setText(gettingString(R.string.str_no));
                                                }
                                            }
                                        } else {
                                            layoutCutlery.setVisibility(View.VISIBLE);
                                            if (bean.getIsRequireCutlery().equalsIgnoreCase("Yes")) {
                                                txtCutleryData.setText(gettingString(R.string.str_yes));
                                            } else {
                                                txtCutleryData.setText(gettingString(R.string.str_no));
                                            }
                                        }

										// The assigned rider row appears only once the server
										// returns a rider first name.
										if (!bean.getRiderFirstName().isEmpty()) {
											layoutRider.setVisibility(View.VISIBLE);
											txtRiderData.setText(String.format("%s %s", bean.getRiderFirstName(), bean.getRiderLastName()));
										}

										Log.e(TAG, "** getOrderType **" + bean.getOrderType());
										Log.e(TAG, "** getRiderFirstName **" + bean.getRiderFirstName());

										// The rider picker is offered only when the order type is
										// not "Withdrawal" in any case, no rider is assigned, and
										// the status is "0" or "2".
										if (!bean.getOrderType().equalsIgnoreCase("Withdrawal") &&
												(bean.getRiderFirstName().trim().isEmpty()) && (bean.getOrderStatus().equals("0") || bean.getOrderStatus().equals("2"))) {
											llRiderList.setVisibility(View.VISIBLE);
											Log.e(TAG, "** llRiderList **");
										}
										// The chopstick count is always written, but its row
										// appears only when the count is not "0".
										txtChopStickData.setText(bean.getNoOfChopsticks());
										if (!bean.getNoOfChopsticks().equals("0")) {
											layoutChopStick.setVisibility(View.VISIBLE);
										}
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
							CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
						}
					});
		} else {
			CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
		}
	}

	/**
	 * Posts the new status together with the selected riderId, which is empty when no rider was
	 * picked. On success it sets reload flags and redraws the action area from the returned order.
	 */
	private void callPostOrderStatusApi(final String strOrderId, final String orderStatus) {
		Log.e(TAG, "strBookingId       ===== " + strOrderId);
		Log.e(TAG, "strOrderStatus   ===== " + orderStatus);
		Log.e(TAG, "strManagerId     ===== " + strManagerId);

		if (CommonUtils.isConnectingToInternet(mContext)) {
			CommonUtils.showLoader(mContext);
			ApiClient.getClient().postOrderStatusApi(strManagerId, strOrderId, orderStatus, riderId)
					.enqueue(new Callback<JsonArrayResponse<OrderListModel>>() {
						@Override
						public void onResponse(@NonNull Call<JsonArrayResponse<OrderListModel>> call, @NonNull Response<JsonArrayResponse<OrderListModel>> response) {
							CommonUtils.dismissLoader();
							if (response.code() == 200) {
								System.out.println("here order satus" + orderStatus + "type" + type);
								if (response.body().getRESULT().equalsIgnoreCase("YES")) {
									// Type "0" marks RELOAD_TAB_ONE and type "1" marks
									// RELOAD_TAB_TWO for reloading.
									if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("1")) {
										if (type.equalsIgnoreCase("0") ) {
											PreferenceConnector.writeString(mContext,"RELOAD_TAB_ONE","YES");
										} else if (type.equalsIgnoreCase("1")) {
											PreferenceConnector.writeString(mContext,"RELOAD_TAB_TWO","YES");
										}
									}
									// Delivering ("3") always marks RELOAD_TAB_TWO, and also
									// RELOAD_TAB_ONE for type "0"; rejecting ("1") marks
									// RELOAD_TAB_TWO. Example: type "0" with status "3" sets both
									// flags.
									if (orderStatus.equalsIgnoreCase("3")) {
										if (type.equalsIgnoreCase("0")) {
											PreferenceConnector.writeString(mContext,"RELOAD_TAB_ONE","YES");
										}
										PreferenceConnector.writeString(mContext,"RELOAD_TAB_TWO","YES");
									} else if (orderStatus.equalsIgnoreCase("1")) {
										PreferenceConnector.writeString(mContext,"RELOAD_TAB_TWO","YES");
									}

									// A general flag, set for every successful status change,
									// alongside the per-tab flags.
									PreferenceConnector.writeBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", true);
									// The first returned order updates entry 0's flags, status
									// name and rider name. That way the next confirm tap works
									// from the new state instead of the state at load time.
									final OrderListModel bean = response.body().getData().get(0);
									if (bean != null) {
										mOrderDetailModelArrayList.get(0).setIsConfirmShow(bean.getIsConfirmShow());
										mOrderDetailModelArrayList.get(0).setIsDeliveredShow(bean.getIsDeliveredShow());
										mOrderDetailModelArrayList.get(0).setOrderStatus(bean.getOrderStatusName());
										mOrderDetailModelArrayList.get(0).setRiderFirstName(bean.getRiderFirstName());
										mOrderDetailModelArrayList.get(0).setRiderLastName(bean.getRiderLastName());

										// The action bar and rider picker are hidden first. The
										// same visibility rules as the detail response are then
										// applied to the returned flags.
										linearConfirmCancelOrder.setVisibility(View.GONE);
										llRiderList.setVisibility(View.GONE);

										if (bean.getIsDeliveredTimeShowArray().size() < 1) {
											txtChangeTime.setVisibility(View.GONE);
										}
										if (bean.getIsConfirmShow().equals("0") && bean.getIsDeliveredShow().equals("0") && bean.getIsCancel().equals("0")) {
											linearConfirmCancelOrder.setVisibility(View.GONE);
											btnConfirmOrder.setVisibility(View.GONE);
											txtChangeTime.setVisibility(View.GONE);
										} else if (bean.getIsConfirmShow().equals("0") && bean.getIsDeliveredShow().equals("0")) {
											btnConfirmOrder.setVisibility(View.GONE);
											txtChangeTime.setVisibility(View.GONE);
										}

										if (bean.getIsConfirmShow().equals("1")) {
											linearConfirmCancelOrder.setVisibility(View.VISIBLE);
											btnConfirmOrder.setText(gettingString(R.string.confirm));
										} else if (bean.getIsDeliveredShow().equals("1") && bean.getRiderId().equalsIgnoreCase("0")) {
											linearConfirmCancelOrder.setVisibility(View.VISIBLE);
											btnConfirmOrder.setText(gettingString(R.string.status_delivering));
										}

										if (bean.getIsCancel().equals("1")) {
											linearConfirmCancelOrder.setVisibility(View.VISIBLE);
											btnCancelOrder.setVisibility(View.VISIBLE);
										} else {
											btnCancelOrder.setVisibility(View.GONE);
										}

										if (!bean.getRiderFirstName().isEmpty()) {
											layoutRider.setVisibility(View.VISIBLE);
											txtRiderData.setText(String.format("%s %s", bean.getRiderFirstName(), bean.getRiderLastName()));
										}
									}
									// After a confirm, with the Bluetooth printer enabled, a
									// receipt prints automatically using the current copy budget.
									if (orderStatus.equals("2") &&
											PreferenceConnector.readString(mContext, "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "0").equals("1")) {
										((Activity) mContext).runOnUiThread(new Runnable() {
											public void run() {
												sendPrintData();
											}
										});
									}
								} else {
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
			CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
		}
	}

	/**
	 * Sends the new delivery time. On success it sets the reload flag for the current type and
	 * marks the order as modified. It then rewrites the displayed time without fetching the order
	 * again.
	 */
	private void callDoChangeDeliveryTimeByManagerApi(String strUserId, final String strOrderId, final String strOrderTime, final String slotTimeInterval) {

		Log.e(TAG, "strUserId        ===== " + strUserId);
		Log.e(TAG, "strBookingId       ===== " + strOrderId);
		Log.e(TAG, "strOrderTime     ===== " + strOrderTime);
		Log.e(TAG, "strManagerId     ===== " + strManagerId);

		if (CommonUtils.isConnectingToInternet(mContext)) {
			CommonUtils.showLoader(mContext);
			ApiClient.getClient().doChangeDeliveryTimeByManager(strManagerId, strUserId, strOrderId, strOrderTime)
					.enqueue(new Callback<JsonArrayResponse>() {
						@Override
						public void onResponse(@NonNull Call<JsonArrayResponse> call, @NonNull Response<JsonArrayResponse> response) {
							CommonUtils.dismissLoader();
							if (response.code() == 200) {
								Log.e(TAG, "url       ===== " + call.request().url());
								Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
								if (response.body().getRESULT().equalsIgnoreCase("YES")) {
									if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("1")) {
										if (type.equalsIgnoreCase("0") ) {
											PreferenceConnector.writeString(mContext,"RELOAD_TAB_ONE","YES");
										} else if (type.equalsIgnoreCase("1")) {
											PreferenceConnector.writeString(mContext,"RELOAD_TAB_TWO","YES");
										}
									}
									PreferenceConnector.writeBoolean(mContext, "IS_ORDER_STATUS_MODIFIED", true);
									CommonUtils.showSnackbarWithoutView(gettingString(R.string.delivery_time_updated), mContext, 1);
									if (mOrderDetailModelArrayList != null) {
										OrderDetailModel bean = mOrderDetailModelArrayList.get(0);

										// A span is shown only when the interval is a positive
										// number and entry 0 has a range end; otherwise the new
										// time is shown alone. Integer.parseInt throws on a
										// non-numeric interval. This format has spaces around the
										// dash, unlike the one used when the order loads.
										if (!slotTimeInterval.trim().isEmpty() && Integer.parseInt(slotTimeInterval) > 0 && !bean.getDeliveryTimeRangeTo().trim().isEmpty()) {
											txtDeliveryTimeData.setText(String.format("%s - %s", bean.getBookDate(), CommonUtils.showTimeInterval(strOrderTime, slotTimeInterval)));

										}else {
											txtDeliveryTimeData.setText(String.format("%s - %s", bean.getBookDate(), strOrderTime));
										}
									}
								} else {
									MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
								}
							}
						}

						@Override
						public void onFailure(@NonNull Call<JsonArrayResponse> call, @NonNull Throwable t) {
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
		View receiptView = LayoutInflater.from(mContext).inflate(R.layout.frag_payment_reciept, null, false);
		PaymentReceipt paymentReceipt = new PaymentReceipt();
		paymentReceipt.initLayout(mContext, receiptView, bean);
		paymentReceiptContainer.addView(receiptView);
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
	 * Enables JavaScript, DOM storage, overview scaling and image loading for the invoice page. On
	 * API 21+ mixed content is always allowed so plain http resources inside the HTML still load.
	 * The client set here reports when loading ends.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView() {
		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	/**
	 * Uses the system print service from ActHome's base context with default attributes, so paper
	 * and printer are chosen in the system dialog. The job name is the app name followed by "
	 * Document".
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void createWebPrintJob(WebView webView) {
		PrintManager printManager = (PrintManager) ((ActHome) mContext).getBaseContext()
				.getSystemService(Context.PRINT_SERVICE);
		String jobName = getString(R.string.app_name) + " Document";
		printManager.print(jobName, webView.createPrintDocumentAdapter(jobName),
				new PrintAttributes.Builder().build());
	}

	/**
	 * An inner class, so it can set the fragment's flag when the invoice page finishes; that flag
	 * is checked before printing.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e(TAG, "onPageFinished url === " + url);
			isWebUrlLoaded = true;
		}
	}

	/**
	 * A blank number shows a toast. Without CALL_PHONE permission the request is made with code
	 * 103 and the call is retried in onRequestPermissionsResult. With permission, ACTION_CALL
	 * dials directly rather than opening the dialer.
	 */
	private void makePhoneCall(Context context, String phoneNumber) {
		if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Asked through the fragment, so its onRequestPermissionsResult gets the answer.
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 103);
			} else {
				Log.e(TAG, "phoneNumber ==== " + phoneNumber);
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
			}
		} else {
			Toast.makeText(context, gettingString(R.string.invalid_phone_number), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is empty when the permission request was interrupted
		if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// The retry reads the number from the on-screen field again, not from a saved copy.
			makePhoneCall(mContext, txtPhoneNumberData.getText().toString());
		}
	}

	/**
	 * The popup is anchored to the dropdown and takes its width. Picking an entry clears the
	 * previous selection, marks the new one, shows its name and stores its id for the next status
	 * post.
	 */
	private void showRiderList() {
		AppDialogHelper.showListPopUpDialog(mContext, mDropDownListData, rlRiderDropdownList, rlRiderDropdownList.getWidth(), 0, new ListPopUpListWindowClickListener() {
			@Override
			public void onItemClicked(int position) {
				CommonUtils.clearLastSelection(mDropDownListData);
				DropDownListDataModel bean = mDropDownListData.get(position);
				bean.setSelected(true);
				txtRider.setText(bean.getName());
				riderId = bean.getId();
			}
		});
	}

	/**
	 * Each rider becomes an entry with its id and "name surname" as the label, appended to any
	 * existing entries. A null list counts as no riders, and an empty result shows the no-rider
	 * message instead of the dropdown.
	 */
	private void addRiderDataToDropDownList(ArrayList<RiderListModel> riderlist) {
		if (riderlist != null) {
			for (RiderListModel bean : riderlist) {
				mDropDownListData.add(new DropDownListDataModel(bean.getRiderId(), bean.getName() + " " + bean.getSurname()));
			}
		}
		if (mDropDownListData.size() > 0) {
			rlRiderDropdownList.setVisibility(View.VISIBLE);
			txtRiderNotAvailable.setVisibility(View.GONE);
		} else {
			rlRiderDropdownList.setVisibility(View.GONE);
			txtRiderNotAvailable.setVisibility(View.VISIBLE);
		}
	}
}
