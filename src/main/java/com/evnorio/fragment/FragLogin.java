/*
 * Login screen that collects email, password, an account type (manager or rider) and a UI
 * language, validates them, and sends one of two login requests through the shared API client.
 * Choosing a language stores its code in preferences, applies it through LocaleHelper and relabels
 * the type and login buttons; the same code goes with the login request. On a successful reply the
 * user details, the credentials and the type are saved to preferences, the device token is pushed,
 * and the host activity is replaced by the home screen. Views are looked up once, after the host
 * activity exists, because the inflated view is kept across view re-creation.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.activity.ActLoginSignup;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.LocaleHelper;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.RiderModel;
import com.evnorio.model.UserModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by ActLoginSignup, since both login callbacks cast the context to it to push the
 * token and to finish it.
 */
public class FragLogin extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the same inflated hierarchy, with its listeners already
     * attached, is returned again.
     */
    private View rootView;

    private Context mContext;
    /**
     * Makes initViews and the preference reads run once per fragment instance, even if
     * onActivityCreated is called again.
     */
    private boolean mAlreadyLoaded;

    private TextView txtLogin, txtForgotPassword;
    private EditText edtEmail, edtPassword;
    private Button btnLogin;

    private RadioGroup rdoGrpUserType, rdoGrpLanguage;

    private RadioButton rdoItalian,rdoGerman,rdoAdmin,rdoRider;

    /**
     * userType starts empty, so login is refused until a type button is picked. langCode is either
     * "it" or "de" and is loaded in onActivityCreated.
     */
    private String userType = "", langCode;

    /**
     * Any checked id other than rdoItalian is treated as German, so the group is expected to hold
     * only the two language buttons.
     */
    private RadioGroup.OnCheckedChangeListener onLanguageCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            if (checkedId == R.id.rdoItalian) {
                Log.e("Login","onLanguageCheckedChangeListener rdoItalian");
                langCode = "it";

                // Persisting the code lets onActivityCreated restore this choice on the next
                // launch.
                PreferenceConnector.writeString(mContext, "LANG_CODE","it");

                LocaleHelper.setLocale(getActivity(), langCode);

                // These labels are literals set in code, so they change on screen at once without
                // re-inflating the layout.
                rdoAdmin.setText("Admin");
                rdoRider.setText("Rider");

                btnLogin.setText("Accedi");

            } else {
                Log.e("Login","onLanguageCheckedChangeListener rdoGerman");
                langCode = "de";

                PreferenceConnector.writeString(mContext, "LANG_CODE","de");

                LocaleHelper.setLocale(getActivity(), langCode);

                rdoAdmin.setText("Administrator");
                rdoRider.setText("Fahrer");

                btnLogin.setText("Einloggen");
            }
        }
    };


    /**
     * Turns the type selection into the string the API receives: rdoAdmin gives "Manager" and any
     * other id gives "Rider". That value also decides which login endpoint onLoginBtnClick calls.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            if (checkedId == R.id.rdoAdmin) {
                userType = "Manager";
            } else {
                userType = "Rider";
            }
        }
    };

    public FragLogin() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the stored view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_login, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            // Falls back to "it" when nothing is saved, so a first run starts in Italian.
            langCode = PreferenceConnector.readString(mContext, "LANG_CODE","it");

            initViews();
        }
    }

    private void initViews() {
        txtLogin = rootView.findViewById(R.id.txtLogin);
        edtEmail = rootView.findViewById(R.id.edtEmail);
        edtPassword = rootView.findViewById(R.id.edtPassword);
        txtForgotPassword = rootView.findViewById(R.id.txtForgotPassword);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        rdoGrpUserType = rootView.findViewById(R.id.rdoGrpUserType);
        rdoGrpLanguage = rootView.findViewById(R.id.rdoGrpLanguage);

        rdoItalian = rootView.findViewById(R.id.rdoItalian);
        rdoGerman = rootView.findViewById(R.id.rdoGerman);

        rdoAdmin = rootView.findViewById(R.id.rdoAdmin);
        rdoRider = rootView.findViewById(R.id.rdoRider);

        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);

        // The saved language is checked before the language listener is attached, so restoring it
        // here does not rewrite preferences or reapply the locale.
        if(langCode.equals("it")){
            rdoItalian.setChecked(true);
        }
        else{
            rdoGerman.setChecked(true);
        }

        rdoGrpUserType.setOnCheckedChangeListener(onCheckedChangeListener);
        rdoGrpLanguage.setOnCheckedChangeListener(onLanguageCheckedChangeListener);

        // Fills in the credentials saved by the last successful login; both fields are empty on a
        // first run.
        edtEmail.setText(PreferenceConnector.readString(mContext, "KEY_SAVED_EMAIL_ID", ""));
        edtPassword.setText(PreferenceConnector.readString(mContext, "KEY_SAVED_PASSWORD", ""));

        setFonts();
    }

    private void setFonts() {
        txtLogin.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtForgotPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnLogin.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    @Override
    public void onClick(final View v) {
        // Only the login button has a case here; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                onLoginBtnClick();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one snackbar appears: blank
     * email, malformed email, blank password, no type chosen, then connectivity. Email and
     * password are checked trimmed but sent exactly as typed.
     */
    private void onLoginBtnClick() {
        String strEmail = edtEmail.getText().toString();
        String strPassword = edtPassword.getText().toString();

        if (strEmail.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, 2);
        } else if (!CommonUtils.isEmailValid(strEmail.trim())) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, 2);
        } else if (strPassword.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_password_error), mContext, 2);
        } else if (userType.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_user_type_error), mContext, 2);
        } else {
            if (CommonUtils.isConnectingToInternet(mContext)) {
                // The token may be an empty string if none was stored; it is sent either way.
                String strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                Log.e("FragLogin","strFCMToken :: "+strFCMToken);
                // Compares against the "Manager" value set by the type listener; any other value
                // takes the rider endpoint.
                if (userType.equalsIgnoreCase("Manager")) {
                    callLoginApi(strEmail, strPassword, "Android",strFCMToken);
                } else{
                    callRiderLoginApi(strEmail, strPassword, "Android",strFCMToken);
                }
            } else {
                CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, ContextCompat.getColor(mContext, R.color.colorRed));
            }
        }
    }

    /**
     * Shows a blocking loader, then enqueues the manager login asynchronously; both callbacks
     * dismiss the loader first. userType and langCode are read from the fields at call time.
     */
    private void callLoginApi(String strEmail, String strPassword, String strDeviceType, String strToken) {
        CommonUtils.showLoader(mContext);
        ApiClient.getClient().loginApi(strEmail, strPassword, userType, strDeviceType, strToken,langCode).enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(@NonNull Call<JsonArrayResponse<UserModel>> call, @NonNull Response<JsonArrayResponse<UserModel>> response) {
                CommonUtils.dismissLoader();
                Log.e("response ===== ", new Gson().toJson(response.body()));
                // A non-200 code or an empty body only dismisses the loader and leaves the screen
                // unchanged.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);

                        // Captured before setUserDetail runs, so it reflects the topic title
                        // already in preferences at that moment, not anything the new user details
                        // may write.
                        Boolean boolTopic = false;
                        if(!PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_1", "").equals("")){
                            boolTopic = true;
                        }

                        // Only the first entry of the data list is used; a "YES" result is
                        // expected to carry at least one.
                        CommonUtils.setUserDetail(mContext, response.body().getData().get(0));
                        PreferenceConnector.writeString(mContext, "KEY_SAVED_EMAIL_ID", strEmail);
                        PreferenceConnector.writeString(mContext, "KEY_SAVED_PASSWORD", strPassword);
                        PreferenceConnector.writeString(mContext, "KEY_USER_TYPE", userType);
                        // The parent manager id comes from the top level of the response, not from
                        // the user entry.
                        PreferenceConnector.writeString(mContext, "KEY_PARENT_STORE_ID", response.body().getParentManagerId());

                        String strToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                        String strTopicsBookingNotification = response.body().getData().get(0).getTopicBookingNotification();

                        // Topic subscriptions and the token push happen only when a device token
                        // is stored.
                        if (!strToken.equals("")) {
                            // Read after setUserDetail, so this sees whatever that call stored.
                            if(!PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "").equals("")){
                                FirebaseMessaging.getInstance().subscribeToTopic(PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_1", ""));
                                FirebaseMessaging.getInstance().subscribeToTopic(PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_2", ""));
                                ((ActLoginSignup) mContext).callUpdateUserToken(PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", ""), "Android", strToken);
                            }

                            // When no topic title existed before this login, both titles are
                            // subscribed using the values read now.
                            if(!boolTopic) {
                                FirebaseMessaging.getInstance().subscribeToTopic(PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_1", ""));
                                FirebaseMessaging.getInstance().subscribeToTopic(PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_2", ""));
                            }

                            // Booking topics arrive as one comma-separated string; "a,b"
                            // subscribes to "a" and then "b", and an empty string skips the loop.
                            if(strTopicsBookingNotification.length() > 0){
                                String[] separated = strTopicsBookingNotification.split(",");
                                for (String s : separated) {
                                    FirebaseMessaging.getInstance().subscribeToTopic(s);
                                }
                            }
                        }
                        // Home is started before the host is finished, so the login screen does
                        // not stay on the back stack.
                        Intent intent = new Intent(mContext, ActHome.class);
                        startActivity(intent);
                        ((ActLoginSignup) mContext).finish();
                    } else {
                        // The reply's message is a status code that MessageStatusCode turns into
                        // the text shown.
                        MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                    }
                }
            }

            // Reached on network or parsing failure; a generic error snackbar is shown.
            @Override
            public void onFailure(@NonNull Call<JsonArrayResponse<UserModel>> call, @NonNull Throwable t) {
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, 1);
            }
        });
    }

    /**
     * Follows the manager flow but calls the rider endpoint, parses RiderModel and stores details
     * through setRiderDetail; it subscribes to no messaging topics.
     */
    private void callRiderLoginApi(String strEmail, String strPassword, String strDeviceType, String strToken) {
        CommonUtils.showLoader(mContext);
        ApiClient.getClient().riderLoginApi(strEmail, strPassword, userType, strDeviceType, strToken,langCode).enqueue(new Callback<JsonArrayResponse<RiderModel>>() {
            @Override
            public void onResponse(@NonNull Call<JsonArrayResponse<RiderModel>> call, @NonNull Response<JsonArrayResponse<RiderModel>> response) {
                CommonUtils.dismissLoader();
                Log.e("response ===== ", new Gson().toJson(response.body()));
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);

                        CommonUtils.setRiderDetail(mContext, response.body().getData().get(0));
                        PreferenceConnector.writeString(mContext, "KEY_SAVED_EMAIL_ID", strEmail);
                        PreferenceConnector.writeString(mContext, "KEY_SAVED_PASSWORD", strPassword);
                        PreferenceConnector.writeString(mContext, "KEY_USER_TYPE", userType);

                        String strToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                        // The token goes to the server through the host activity only when one is
                        // stored.
                        if (!strToken.equals("")) {
                            ((ActLoginSignup) mContext).callUpdateUserToken(PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", ""), "Android", strToken);
                        }

                        Intent intent = new Intent(mContext, ActHome.class);
                        startActivity(intent);
                        ((ActLoginSignup) mContext).finish();
                    } else {
                        MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonArrayResponse<RiderModel>> call, @NonNull Throwable t) {
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, 1);
            }
        });
    }
}
