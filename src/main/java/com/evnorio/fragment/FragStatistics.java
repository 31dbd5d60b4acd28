/*
 * Fetches a manager's order statistics once and fills five read-only text views: last month's
 * total, order count and average order amount, and this month's total and order count.
 * onActivityCreated binds the views and then starts the request, and the response callback writes
 * straight into those views. Money amounts arrive as strings and are turned into two-decimal
 * figures followed by the euro resource string; order counts are shown exactly as they arrive.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.api.ApiClient;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.model.CurrentMonthStatistic;
import com.evnorio.model.LastMonthStatistic;
import com.evnorio.model.StatisticsModel;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragStatistics extends Fragment {

    private String type;
    private Context mContext;
    private View rootView;
    /**
     * Makes view binding and the statistics request run only on the first onActivityCreated of
     * this instance.
     */
    private boolean mAlreadyLoaded;
    private TextView txtPreviousMonthString, txtPreviousMonthData, txtOrderLastMonthString,
            txtOrderLastMonthData, txtMediumOrderLastMonthString, txtMediumOrderLastMonthData,
            txtSoldThisMonthString, txtSoldThisMonthData, txtOrderThisMonthString,
            txtOrderThisMonthData;
    private String strManagerId;
    private String TAG = FragStatistics.class.getSimpleName();

    public FragStatistics() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused, so the bound TextViews remain the ones on screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_statistics, container, false);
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
            // initViews must run first, because the response callback writes to the TextViews that
            // it binds.
            initViews();
            callStatisticsApi();
        }
        // Restores the toolbar on every activity creation by passing a new FragStatistics and the
        // statistics title.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(new FragStatistics(), gettingString(R.string.statistics));
    }

    private void callStatisticsApi() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Call<JsonObjectResponse<StatisticsModel>> call = ApiClient.getClient().getManagerStatistics(strManagerId);
            call.enqueue(new Callback<JsonObjectResponse<StatisticsModel>>() {
                @Override
                public void onResponse(Call<JsonObjectResponse<StatisticsModel>> call, Response<JsonObjectResponse<StatisticsModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        // Only element 0 of each month's statistics list is read.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Parses the amount string with Float.parseFloat and formats it in the
                            // English locale so that the decimal separator is a dot; for example,
                            // "1234.5" becomes "1234.50 " followed by the euro string. A null or
                            // non-numeric amount throws from Float.parseFloat.
                            txtMediumOrderLastMonthData.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(response.body().getObject().getLastMonthStatistics().get(0).getAvgLastMonthOrderAmt()), mContext.getResources().getString(R.string.euro)));
                            // Order counts are set as text exactly as the server sends them, with
                            // no formatting.
                            txtOrderLastMonthData.setText(response.body().getObject().getLastMonthStatistics().get(0).getNoOfOrderLastMonth());
                            txtPreviousMonthData.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(response.body().getObject().getLastMonthStatistics().get(0).getTotalLastMonthOrderAmt()), mContext.getResources().getString(R.string.euro)));
                            txtSoldThisMonthData.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(response.body().getObject().getCurrentMonthStatistics().get(0).getTotalCurMonthOrderAmt()), mContext.getResources().getString(R.string.euro)));
                            txtOrderThisMonthData.setText(response.body().getObject().getCurrentMonthStatistics().get(0).getNoOfOrderCurMonth());
                        } else {
                            // When RESULT is not "YES", the message from the body is passed to the
                            // error helper, unlike the non-200 branch, which passes the HTTP
                            // status message.
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    } else {
                        // An error answer has no body; its status line gives the default error.
                        MessageStatusCode.showErrorMessageByStatusCode(response.message(), mContext);
                    }
                }

                @Override
                public void onFailure(Call<JsonObjectResponse<StatisticsModel>> call, Throwable t) {
                    // A network or parse failure dismisses the loader and shows the default error
                    // in a snackbar.
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Binds all ten views; the fetch writes only the five *Data views, and the *String labels keep
     * their layout text.
     */
    private void initViews() {

        txtPreviousMonthString = rootView.findViewById(R.id.txtPreviousMonthString);
        txtPreviousMonthData = rootView.findViewById(R.id.txtPreviousMonthData);
        txtOrderLastMonthString = rootView.findViewById(R.id.txtOrderLastMonthString);
        txtOrderLastMonthData = rootView.findViewById(R.id.txtOrderLastMonthData);
        txtMediumOrderLastMonthString = rootView.findViewById(R.id.txtMediumOrderLastMonthString);
        txtMediumOrderLastMonthData = rootView.findViewById(R.id.txtMediumOrderLastMonthData);
        txtSoldThisMonthString = rootView.findViewById(R.id.txtSoldThisMonthString);
        txtSoldThisMonthData = rootView.findViewById(R.id.txtSoldThisMonthData);
        txtOrderThisMonthString = rootView.findViewById(R.id.txtOrderThisMonthString);
        txtOrderThisMonthData = rootView.findViewById(R.id.txtOrderThisMonthData);
    }

    /**
     * Looks strings up through ActHome.getOriginalContext(), so it requires mContext to be an
     * ActHome.
     */
    private String gettingString(int id) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(id);
    }
}
