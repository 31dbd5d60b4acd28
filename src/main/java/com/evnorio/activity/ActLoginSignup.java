/*
 * Opens the login flow: the stored language is applied, the layout is inflated and the login
 * fragment is placed in its container. It also offers a public device-token upload that posts a
 * user id, device type and push token, and logs the server's answer.
 */
package com.evnorio.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.api.ApiClient;
import com.evnorio.fragment.FragLogin;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.PreferenceConnector;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActLoginSignup extends AppCompatActivity {

    private Context mContext;

    private LinearLayout layoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before the layout is set. Italian is the default.
        CommonUtils.setLanguage(this, PreferenceConnector.readString(this, "LANG_CODE", "it"));
        setContentView(R.layout.act_login_signup);

        mContext = this;

        loadLoginFragment();
    }

    /**
     * load login fragment
     */
    private void loadLoginFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_container, new FragLogin(),"FragLogin");
        fragmentTransaction.commit();
    }

    /**
     * With no connection it returns without a request. The body is read only on HTTP 200, a YES
     * result is just logged, and a network failure is logged.
     */
    public void callUpdateUserToken(String strUserId, String strDeviceType, String strDeviceToken) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            ApiClient.getClient().doUpdateDeviceToken(strUserId, strDeviceType, strDeviceToken).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {
                    Log.e("response ===== ", new Gson().toJson(response.body()));
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equals("YES")) {
                            Log.e("ActHome", "Device Token Updated Successfully.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse> call, Throwable t) {
                    Log.e("ActHome", "Error : " + t.getMessage());
                }
            });
        }
    }


}
