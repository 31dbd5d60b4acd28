/*
 * Loads one manager's time slot setting, shows it on a switch, and sends the switch's value back
 * when Save is tapped. The string strTimeSlot is the state that all three paths share. The fetch
 * writes it and sets the switch, the switch listener rewrites it on each toggle, and the save call
 * sends it. The server value and the switch run in opposite directions: "1" means the switch is
 * off, and any other value means it is on. The views have to be bound before the fetch starts,
 * because the fetch callback writes to switchInvoice.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.api.ApiClient;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.ManagerSettingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragSettings extends Fragment {

    private String type;
    private Context mContext;
    private View rootView;
    private TextView txtTimeSettingString;
    private Button btnSave;
    /**
     * Set on the first onActivityCreated, so view binding and the settings fetch run once per
     * fragment instance, even when the view is shown again.
     */
    private boolean mAlreadyLoaded;
    private SwitchCompat switchInvoice;
    /**
     * Holds "0" when the switch is on and "1" when it is off; a fetched value other than "1" is
     * also kept as it came.
     */
    private String strTimeSlot;
    private String strManagerId;
    private String TAG = FragSettings.class.getSimpleName();

    public FragSettings() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and returned on later calls, so the widgets bound in initViews
        // stay attached to the view that is on screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_settings, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            // The manager id is read once and used by both the fetch and the save request.
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            // initViews must come before the fetch, because the fetch's response handler calls
            // setChecked on switchInvoice.
            initViews();
            callManagerSettingApi();
        }
        // Runs on every activity creation, not only the first, so the toolbar title is set again
        // each time; the activity receives a fresh FragSettings and the settings title.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(new FragSettings(), gettingString(R.string.settings));
    }

    private void callManagerSettingApi() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Call<JsonArrayResponse<ManagerSettingModel>> call = ApiClient.getClient().getManagerSetting(strManagerId);
            call.enqueue(new Callback<JsonArrayResponse<ManagerSettingModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ManagerSettingModel>> call, Response<JsonArrayResponse<ManagerSettingModel>> response) {
                    CommonUtils.dismissLoader();
                    // Only a 200 response whose RESULT is "YES" changes the switch; a 200 with any
                    // other RESULT leaves it alone and shows no message.
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Only the first data element is read; for example, "1" turns the
                            // switch off and "0" turns it on.
                            strTimeSlot = response.body().getData().get(0).getIsTimeslotDisabled();

                            if (strTimeSlot.equals("1")) {
                                // If setChecked changes the state, the listener in initViews fires
                                // and writes the matching "0" or "1" into strTimeSlot.
                                switchInvoice.setChecked(false);
                            } else {
                                switchInvoice.setChecked(true);
                            }

                        }
                    } else {
                        // An error answer has no body; its status line gives the default error.
                        MessageStatusCode.showErrorMessageByStatusCode(response.message(), mContext);
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<ManagerSettingModel>> call, Throwable t) {
                    // The loader is dismissed on both the success path and the failure path, so
                    // neither outcome leaves it showing.
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    private void initViews() {
        btnSave = rootView.findViewById(R.id.btnSave);
        txtTimeSettingString = rootView.findViewById(R.id.txtTimeSettingString);
        switchInvoice = rootView.findViewById(R.id.switchInvoice);
        // Until the fetch answers, strTimeSlot is what the switch shows.
        strTimeSlot = switchInvoice.isChecked() ? "0" : "1";

        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener reads the switch rather than isChecked; both hold the same state
                // here, so on gives "0" and off gives "1".
                if (switchInvoice.isChecked()) {

                    strTimeSlot = "0";
                } else {
                    strTimeSlot = "1";

                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the value that is about to be sent.
                Log.e(TAG, "----------------------------" + strTimeSlot);
                callEnableDisableTimeSlot();
            }
        });
    }

    private void callEnableDisableTimeSlot() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            // Sends whatever strTimeSlot holds at tap time: the last fetched value, the last toggle,
            // or, before a fetch has answered, what the switch shows.
            Call<JsonArrayResponse> call = ApiClient.getClient().doEnableDisableTimeSlot(strManagerId, strTimeSlot);
            call.enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                            // The snackbar is chosen from strTimeSlot when the response arrives:
                            // "0" shows the enabled message, and any other value shows the
                            // disabled one.
                            if (strTimeSlot.equals("0")) {
                                CommonUtils.showSnackbarWithoutView(
                                        mContext.getResources().getString(R.string.enabled_successfully),
                                        mContext, 1);
                            } else {
                                CommonUtils.showSnackbarWithoutView(
                                        mContext.getResources().getString(R.string.disabled_successfully),
                                        mContext, 1);
                            }
                        }
                    } else {
                        // An error answer has no body; its status line gives the default error.
                        MessageStatusCode.showErrorMessageByStatusCode(response.message(), mContext);
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Resolves strings through ActHome.getOriginalContext(), so the host activity must be an
     * ActHome, or the cast throws ClassCastException.
     */
    private String gettingString(int id) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(id);
    }

}
