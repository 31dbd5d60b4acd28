/*
 * Loads one product for the manager id kept in preferences, fills in its name, price and status,
 * and fills a format list that is shared with ProductFormatAdapter. The status is picked from a
 * two-item dialog and held in strStatus until Save. Save refuses any empty price, then sends the
 * product price, status and the whole format list, serialized to JSON with Gson, in one update
 * call. The view and loaded state outlive view recreation: onCreateView reuses rootView,
 * onActivityCreated loads once, and onDestroyView detaches the view. A successful save sets a
 * preference flag that marks products as modified.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.ProductFormatAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.helpers.BundleArgument;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.DialogListViewListener;
import com.evnorio.model.ProductDetailModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product (BundleArgument.PRODUCT_ID): its price, status and formats' prices can be changed
 * and saved together.
 */
public class FragProductDetail extends Fragment implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    /**
     * Set on the first onActivityCreated, so reading arguments, wiring views and fetching the
     * product happen once per instance, not again each time the view comes back.
     */
    private boolean mAlreadyLoaded;

    private TextView txtProductName, txtProductStatus, txtProductFormats;
    private EditText edtProductPrice;
    private Button btnSaveProduct;
    private RecyclerView mRecyclerViewFormats;
    private ProductFormatAdapter mFormatAdapter;

    /**
     * The manager id comes from the KEY_MANAGER_ID preference and the product id from the
     * arguments. Both fall back to "" and are sent to the server as they are.
     */
    private String strManagerId, strProductId = "";
    /**
     * Constant.STATUS_ACTIVE or STATUS_INACTIVE, as loaded and then as picked.
     */
    private String strStatus = "";
    /**
     * This same list object is handed to the adapter in initViews, so the fetch refills it in
     * place with clear and addAll. Assigning a new list would leave the adapter showing the old
     * one.
     */
    private ArrayList<ProductDetailModel.FormatDetail> mFormatArrayList = new ArrayList<>();
    private String TAG = FragProductDetail.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again, so the entered price, the picked status
        // and the format rows stay when the user comes back to this screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_product_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // There is no savedInstanceState check here, so only the flag decides whether loading
        // runs.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
            if (getArguments() != null) {
                strProductId = getArguments().getString(BundleArgument.PRODUCT_ID, "");
            }
            initViews();
            callGetProductDetailApi();
        }
        // Runs on every onActivityCreated, not only the first, so the toolbar title is set again
        // on return. It passes a new FragProductDetail rather than this instance.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragProductDetail(), gettingString(R.string.product_detail));
        }
    }

    private void initViews() {
        txtProductName = rootView.findViewById(R.id.txtProductDetailName);
        edtProductPrice = rootView.findViewById(R.id.edtProductPrice);
        txtProductStatus = rootView.findViewById(R.id.txtProductDetailStatus);
        txtProductFormats = rootView.findViewById(R.id.txtProductFormats);
        mRecyclerViewFormats = rootView.findViewById(R.id.recyclerViewProductFormats);
        btnSaveProduct = rootView.findViewById(R.id.btnSaveProduct);

        txtProductName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        edtProductPrice.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        txtProductStatus.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        btnSaveProduct.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        mRecyclerViewFormats.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mFormatAdapter = new ProductFormatAdapter(mContext, mFormatArrayList);
        mRecyclerViewFormats.setAdapter(mFormatAdapter);

        txtProductStatus.setOnClickListener(this);
        btnSaveProduct.setOnClickListener(this);
    }

    /**
     * Strings are read through ActHome's getOriginalContext instead of mContext directly. That
     * means every caller needs mContext to be an ActHome, or the cast throws.
     */
    private String gettingString(int resId) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtProductDetailStatus:
                onStatusClick();
                break;
            case R.id.btnSaveProduct:
                onSaveClick();
                break;
        }
    }

    /**
     * The two statuses by their labels; the pick is kept until Save.
     */
    private void onStatusClick() {
        ArrayList<String> list = new ArrayList<>();
        list.add(Constant.STATUS_ACTIVE_STRING);
        list.add(Constant.STATUS_INACTIVE_STRING);
        AppDialogHelper.showAlertDialog(mContext, list, gettingString(R.string.product_select_status), new DialogListViewListener() {
            @Override
            public void onSelectItem(int position) {
                // The dialog list is built with the active label first, so position 0 maps to
                // STATUS_ACTIVE and any other position maps to STATUS_INACTIVE. Nothing is sent
                // until Save.
                strStatus = position == 0 ? Constant.STATUS_ACTIVE : Constant.STATUS_INACTIVE;
                showStatus();
            }
        });
    }

    private void showStatus() {
        // Any value other than STATUS_ACTIVE, compared ignoring case, shows the inactive label.
        // That includes "" before the product has loaded.
        txtProductStatus.setText(strStatus.equalsIgnoreCase(Constant.STATUS_ACTIVE) ? Constant.STATUS_ACTIVE_STRING : Constant.STATUS_INACTIVE_STRING);
    }

    /**
     * An empty price, the product's or a format's, is refused before anything is sent.
     */
    private void onSaveClick() {
        String price = edtProductPrice.getText().toString().trim();
        // The flag turns true if even one format's trimmed price is blank. For example, format
        // prices "5" and " " give true, and Save stops with one snackbar.
        boolean emptyFormatPrice = false;
        for (ProductDetailModel.FormatDetail format : mFormatArrayList) {
            if (format.getPrice().trim().isEmpty()) {
                emptyFormatPrice = true;
            }
        }
        if (price.isEmpty() || emptyFormatPrice) {
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.price_cant_be_empty), mContext, 0);
        } else {
            // The status sent is whatever strStatus holds: the loaded value, or the later pick. It
            // is still "" if the product never loaded.
            callUpdateProductPriceApi(price, strStatus, new Gson().toJson(mFormatArrayList));
        }
    }

    private void callGetProductDetailApi() {
        // When offline, no request is made and the loader is never shown; only the no-network
        // snackbar appears.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getProductDetail(strManagerId, strProductId).enqueue(new Callback<JsonArrayResponse<ProductDetailModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<ProductDetailModel>> call, @NonNull Response<JsonArrayResponse<ProductDetailModel>> response) {
                    CommonUtils.dismissLoader();
                    // On a non-200 code or an empty body, the loader is dismissed but nothing is
                    // filled in and no message is shown.
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Only the first entry of the data array is used. The fields and the
                            // format list are overwritten with its values.
                            ProductDetailModel bean = response.body().getData().get(0);
                            txtProductName.setText(bean.getProductName());
                            edtProductPrice.setText(bean.getPrice());
                            strStatus = bean.getStatus();
                            showStatus();

                            mFormatArrayList.clear();
                            mFormatArrayList.addAll(bean.getFormatDetail());
                            mFormatAdapter.notifyDataSetChanged();
                            // The formats heading is hidden when the product has no formats, and
                            // shown again if a later load brings some.
                            txtProductFormats.setVisibility(mFormatArrayList.size() > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<ProductDetailModel>> call, @NonNull Throwable t) {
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
     * Sends the price, the status and format_detail (the formats with their prices) together.
     */
    private void callUpdateProductPriceApi(String price, String status, String formatDetail) {
        // The JSON is logged before the connectivity check, so it is logged even when nothing is
        // sent.
        Log.e(TAG, "format_detail ===== " + formatDetail);
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().updateProductPrice(strManagerId, strProductId, price, status, formatDetail).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse> call, @NonNull Response<JsonArrayResponse> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        // Only a "YES" RESULT counts as success. Any other RESULT shows the
                        // server's message through MessageStatusCode, and the modified flag stays
                        // unchanged.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The product list reloads when it is shown again.
                            PreferenceConnector.writeBoolean(mContext, "IS_PRODUCT_MODIFIED", true);
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.product_updated_successfully), mContext, 1);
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
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // The kept view is removed from its old parent so that onCreateView can return it
                // again; a view that still has a parent cannot be added to a new one.
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }
}
