/*
 * Loads one table booking by id from the server and shows it. The manager can complete or reject
 * the booking while it is pending, move it to another offered time, or call the customer.
 * strBookingId is a public field that must be set before the activity-created callback, which uses
 * it for the first fetch. Every server call follows one path: check connectivity, show the loader,
 * enqueue through ApiClient, dismiss the loader, and on a 200 response with RESULT "YES" pass the
 * returned booking to setBookingData, which redraws all fields and the actions. Status and time
 * changes also write reload flags to preferences, and the phone call goes through a runtime
 * CALL_PHONE request.
 */
package com.evnorio.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.ChangeTimeAlertDialogListener;
import com.evnorio.model.BookingListModel;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One table booking: customer, date, time, persons and notes; complete or reject it while it is
 * pending, move it to another time slot, call the customer. Every change raises the reload of the
 * booking list tabs.
 */
public class FragBookingDetail extends Fragment implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    /**
     * Guards the one-time setup. Returning to this fragment, which keeps its rootView, therefore
     * does not look up views again, rewire listeners or refetch the booking.
     */
    private boolean mAlreadyLoaded;

    private TextView txtBookingString, txtStatusData, txtUserNameData, txtPhoneNumberData,
            txtBookDateData, txtBookTimeData, txtChangeTime, txtPersonsData, txtNotesData;
    private LinearLayout layoutPhoneNumber, linearCompleteRejectBooking;
    private Button btnCompleteBooking, btnRejectBooking;

    private String strManagerId;
    public String strBookingId;
    /**
     * Holds the last booking the server returned. It is null until the first fetch succeeds, so
     * before then the time-change handler does nothing.
     */
    private BookingListModel bookingModel;
    private String TAG = FragBookingDetail.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so a fragment brought back shows the same views and
        // data without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_booking_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs on the first call only. mContext is set first because the preference read,
        // initViews and the fetch all use it.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            initViews();
            callGetBookingDetailApi();
        }
        // The toolbar is set on every call, not only the first, so it shows the booking title
        // again after coming back from another screen. The cast requires this fragment to be
        // hosted by ActHome.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragBookingDetail(), gettingString(R.string.manager_booking_detail));
        }
    }

    private void initViews() {
        txtBookingString = rootView.findViewById(R.id.txtBookingString);
        txtStatusData = rootView.findViewById(R.id.txtBookingStatusData);
        txtUserNameData = rootView.findViewById(R.id.txtBookingUserNameData);
        txtPhoneNumberData = rootView.findViewById(R.id.txtBookingPhoneNumberData);
        txtBookDateData = rootView.findViewById(R.id.txtBookDateData);
        txtBookTimeData = rootView.findViewById(R.id.txtBookTimeData);
        txtChangeTime = rootView.findViewById(R.id.txtBookingChangeTime);
        txtPersonsData = rootView.findViewById(R.id.txtBookingPersonsData);
        txtNotesData = rootView.findViewById(R.id.txtBookingNotesData);
        layoutPhoneNumber = rootView.findViewById(R.id.layoutBookingPhoneNumber);
        linearCompleteRejectBooking = rootView.findViewById(R.id.linearCompleteRejectBooking);
        btnCompleteBooking = rootView.findViewById(R.id.btnCompleteBooking);
        btnRejectBooking = rootView.findViewById(R.id.btnRejectBooking);

        txtBookingString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtChangeTime.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        btnCompleteBooking.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        btnRejectBooking.setTypeface(MyAndroidApp.getInstance().getRegularFont());

        // Both actions start hidden and only setBookingData shows them, so nothing can be pressed
        // before the booking has loaded.
        linearCompleteRejectBooking.setVisibility(View.GONE);
        txtChangeTime.setVisibility(View.GONE);

        txtChangeTime.setOnClickListener(this);
        layoutPhoneNumber.setOnClickListener(this);
        btnCompleteBooking.setOnClickListener(this);
        btnRejectBooking.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch works by view id, because these four views registered this fragment as their
        // listener in initViews.
        switch (v.getId()) {
            case R.id.txtBookingChangeTime:
                onTimeChangeBtnClick();
                break;

            case R.id.btnCompleteBooking:
                callPostBookingStatusApi(Constant.BOOKING_STATUS_COMPLETE);
                break;

            case R.id.btnRejectBooking:
                callPostBookingStatusApi(Constant.BOOKING_STATUS_REJECT);
                break;

            case R.id.layoutBookingPhoneNumber:
                // The number is read back from the text view that setBookingData filled with the
                // customer's phone.
                makePhoneCall(mContext, txtPhoneNumberData.getText().toString());
                break;
        }
    }

    private String gettingString(int resId) {
        // Strings come from ActHome's getOriginalContext, so every caller depends on mContext
        // being an ActHome.
        return ((ActHome) mContext).getOriginalContext().getResources().getString(resId);
    }

    /**
     * Shows the booking; the actions are offered only while it is pending, the time change only
     * when there is a slot to move it to.
     */
    private void setBookingData(BookingListModel bean) {
        bookingModel = bean;
        // For booking id "42", this shows the booking label, a colon and a space, then "42".
        txtBookingString.setText(String.format("%s: %s", gettingString(R.string.manager_booking), bean.getBookingId()));
        txtStatusData.setText(getBookingStatusName(bean.getBookingStatus()));
        txtUserNameData.setText(String.format("%s %s", bean.getFirstName(), bean.getLastName()));
        txtPhoneNumberData.setText(bean.getPhone());
        txtBookDateData.setText(bean.getBookDate());
        txtBookTimeData.setText(bean.getBookTime());
        txtPersonsData.setText(bean.getNoOfPerson());

        // Notes that are blank after trimming hide the line instead of showing an empty label.
        if (!bean.getNotes().trim().isEmpty()) {
            txtNotesData.setVisibility(View.VISIBLE);
            txtNotesData.setText(gettingString(R.string.notes) + " : " + bean.getNotes());
        } else {
            txtNotesData.setVisibility(View.GONE);
        }

        // The pending code is matched ignoring case; any other status hides both the actions and
        // the time change.
        boolean isPending = bean.getBookingStatus().equalsIgnoreCase(Constant.BOOKING_STATUS_PENDING);
        linearCompleteRejectBooking.setVisibility(isPending ? View.VISIBLE : View.GONE);
        txtChangeTime.setVisibility(isPending && bean.getBookingTimeSlots().size() > 0 ? View.VISIBLE : View.GONE);
    }

    private String getBookingStatusName(String status) {
        // Only the complete and reject codes get their own label. Every other code, pending or
        // unknown, reads as pending, while setBookingData still hides the actions for an unknown
        // code.
        if (status.equalsIgnoreCase(Constant.BOOKING_STATUS_COMPLETE)) {
            return gettingString(R.string.manager_booking_status_complete);
        } else if (status.equalsIgnoreCase(Constant.BOOKING_STATUS_REJECT)) {
            return gettingString(R.string.manager_booking_status_reject);
        }
        return gettingString(R.string.manager_booking_status_pending);
    }

    /**
     * Both tabs show a changed status; a changed time only shows in the pending tab.
     */
    private void setReloadFlags(boolean bothTabs) {
        PreferenceConnector.writeString(mContext, "RELOAD_BOOKING_TAB_ONE", "YES");
        if (bothTabs) {
            PreferenceConnector.writeString(mContext, "RELOAD_BOOKING_TAB_TWO", "YES");
        }
    }

    private void onTimeChangeBtnClick() {
        if (bookingModel != null) {
            final String userId = bookingModel.getUserId();
            List<String> slots = bookingModel.getBookingTimeSlots();
            // Converted to an array because the dialog takes String[]. An empty list does not
            // reach this point, because the change-time view is hidden when there are no slots.
            String[] timeSlots = slots.toArray(new String[slots.size()]);
            // Bookings have no slot interval, so the dialog lists the plain times.
            AppDialogHelper.showChangeTimeDialog(mContext, bookingModel.getBookDate(), bookingModel.getBookTime(), "", "", timeSlots, new ChangeTimeAlertDialogListener() {
                @Override
                public void onSendChangeClick(String newTime) {
                    // A blank choice is refused with a message and sends no request. Otherwise the
                    // new time is sent together with the user id captured when the dialog opened.
                    if (newTime.trim().isEmpty()) {
                        CommonUtils.showSnackbarWithoutView(gettingString(R.string.val_error_time), mContext, 2);
                    } else {
                        callDoChangeBookingTimeByManagerApi(userId, newTime);
                    }
                }

                @Override
                public void onChangeTimeClick() {

                }
            });
        }
    }

    private void callGetBookingDetailApi() {
        Log.e(TAG, "strBookingId ===== " + strBookingId);
        // When offline, only a no-network message appears, and the screen keeps its hidden actions
        // and empty fields.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getBookingDetail(strManagerId, strBookingId).enqueue(new Callback<JsonObjectResponse<BookingListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonObjectResponse<BookingListModel>> call, @NonNull Response<JsonObjectResponse<BookingListModel>> response) {
                    CommonUtils.dismissLoader();
                    // A non-200 code or a missing body ends after the loader is dismissed, with
                    // nothing shown.
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        // RESULT is compared ignoring case, so "yes" also counts. Any other value
                        // passes the server's message to MessageStatusCode for display.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            setBookingData(response.body().getObject());
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObjectResponse<BookingListModel>> call, @NonNull Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    // The loader is dismissed before the generic error appears, so a failed call
                    // never leaves it on screen.
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * strBookingStatus is either the complete or the reject code, passed from onClick.
     */
    private void callPostBookingStatusApi(final String strBookingStatus) {
        Log.e(TAG, "strBookingStatus ===== " + strBookingStatus);
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().postBookingStatus(strManagerId, strBookingId, strBookingStatus).enqueue(new Callback<JsonObjectResponse<BookingListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonObjectResponse<BookingListModel>> call, @NonNull Response<JsonObjectResponse<BookingListModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Flags are raised only on success, so a refused change does not
                            // reload the tabs. The value true marks both tabs because the status
                            // has moved.
                            setReloadFlags(true);
                            // The reply carries the updated booking, so the new status and the
                            // hidden actions follow the server's copy rather than the requested
                            // value.
                            setBookingData(response.body().getObject());
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.manager_booking_status_updated), mContext, 1);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObjectResponse<BookingListModel>> call, @NonNull Throwable t) {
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
     * strBookTime is one of the offered slots picked in the dialog, and strUserId is the booking's
     * customer.
     */
    private void callDoChangeBookingTimeByManagerApi(String strUserId, final String strBookTime) {
        Log.e(TAG, "strBookTime ===== " + strBookTime);
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().doChangeBookingTimeByManager(strManagerId, strUserId, strBookingId, strBookTime).enqueue(new Callback<JsonObjectResponse<BookingListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonObjectResponse<BookingListModel>> call, @NonNull Response<JsonObjectResponse<BookingListModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // false, because only the pending tab shows a booking whose time has
                            // changed.
                            setReloadFlags(false);
                            setBookingData(response.body().getObject());
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.manager_booking_time_updated), mContext, 1);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObjectResponse<BookingListModel>> call, @NonNull Throwable t) {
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
     * Without CALL_PHONE it asks for the permission, and onRequestPermissionsResult retries the
     * call. A blank number only shows a message.
     */
    private void makePhoneCall(Context context, String phoneNumber) {
        // A null or whitespace-only number stops here with a toast.
        if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment, so its onRequestPermissionsResult gets the answer.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 103);
            } else {
                // ACTION_CALL starts the call directly, which is why CALL_PHONE must be granted
                // first.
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
        // 103 matches the request code that makePhoneCall passes. A denial or an empty result does
        // nothing more; a grant reads the number from the text view again and places the call.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makePhoneCall(mContext, txtPhoneNumberData.getText().toString());
        }
    }
}
