/*
 * Lists, page by page, the companies the backend returns for the manager, and sends a chosen
 * company a notice after a yes/no dialog. The view and all setup are kept across view recreations
 * through rootView and mAlreadyLoaded, so rows and listeners survive a return to this screen.
 * callGetCompanyListApi serves every list load. Offset "0" comes from the first load, a
 * pull-to-refresh or a sent notice, and replaces the rows. The scroll listener passes the row
 * count to append the next page. A send goes through callSendPushNotificationApi, which on a YES
 * answer reloads from offset zero.
 */
package com.evnorio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.activity.ActHome;
import com.evnorio.adapter.CompanyListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.TwoButtonAlertDialogListener;
import com.evnorio.model.CompanyListModal;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The companies with confirmed daily-menu orders, paged; each can be sent the "order in delivery"
 * notice.
 */
public class FragPushNotification extends Fragment {

    /**
     * Inflated once and reused across view recreations; onDestroyView detaches it so it can be
     * added to a new container.
     */
    private View rootView;
    private Context mContext;
    /**
     * Guards one-time setup so views, adapter, listeners and the first load are created once per
     * fragment instance.
     */
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerView;
    /**
     * Shared with CompanyListAdapter; a trailing null entry marks the loading row while a next
     * page is pending.
     */
    private ArrayList<CompanyListModal> mCompanyArrayList = new ArrayList<>();
    private CompanyListAdapter mAdapter;
    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtNoRecord;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Refilled from mLayoutManager on each downward scroll to test whether the last row is on
     * screen.
     */
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true so no page is requested before the first YES response. It is set true per page
     * request and set false by a YES response or the callback given to removeLoadMoreRow. A
     * no_record_found answer leaves it true and so ends paging.
     */
    private boolean loading = true;
    /**
     * Manager id from preferences, empty when absent; sent with both the list and the send
     * requests.
     */
    private String strManagerId;
    private String TAG = FragPushNotification.class.getSimpleName();

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull reloads from offset zero, and onResponse clears the rows because the layout
            // is refreshing.
            callGetCompanyListApi("0");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only when none is cached, so an existing one keeps its rows and
        // scroll position.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_push_notification, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews fills the view fields, and setUpRecycleView creates
        // mLayoutManager, which the scroll listener later reads.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");

            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            callGetCompanyListApi("0");
        }

        // Runs each time the activity is created again, so the toolbar is set for this screen on
        // every return, not just the first.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragPushNotification(), gettingString(R.string.companies));
        }
    }

    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recyclerViewCompanies);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_companies);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecordCompanies);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshCompanies);

        txtNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    private String gettingString(int strId) {
        // Casts to ActHome to read strings from its getOriginalContext resources; any other host
        // activity throws ClassCastException.
        return ((ActHome) mContext).getOriginalContext().getResources().getString(strId);
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new CompanyListAdapter(mContext, mCompanyArrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter.setOnSendBtnClickListener(new CompanyListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The name is read at click time and kept final, so the dialog and the later send
                // use the company tapped even if the list is reloaded while the dialog is open.
                final String companyName = mCompanyArrayList.get(position).getCompanyName();
                // The message is formatted with the company name, so company_sure_to_send_push
                // must have a format argument for it.
                AppDialogHelper.showDialogWithTwoButton(mContext, gettingString(R.string.company_send_push),
                        ((ActHome) mContext).getOriginalContext().getResources().getString(R.string.company_sure_to_send_push, companyName),
                        gettingString(R.string.str_no), gettingString(R.string.str_yes), new TwoButtonAlertDialogListener() {
                            @Override
                            public void onYesBtnClick() {
                                // Only the yes button sends; the no button just closes the dialog.
                                callSendPushNotificationApi(companyName);
                            }

                            @Override
                            public void onNoBtnClick() {
                            }
                        });
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Ignores upward scrolls and the zero-dy calls made after layout passes.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // Pages when the first visible index plus the child count reaches the item
                    // count. For example, first 15 with 5 shown and 20 items triggers; an empty
                    // list does not.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                        if (!loading) {
                            loading = true;
                            // For example, with 20 real rows the null makes the size 21, so the
                            // request asks from offset 20.
                            mCompanyArrayList.add(null);
                            // Posted because RecyclerView does not accept an insert notice from
                            // inside its own scroll callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemInserted(mCompanyArrayList.size() - 1);
                                }
                            });
                            // The offset is the count of real rows, without the loading row.
                            callGetCompanyListApi(String.valueOf(mCompanyArrayList.size() - 1));
                        }
                    }
                }
            }
        });
    }

    // ============================================
    // ============= Call Get company list Api =============
    // ============================================
    private void callGetCompanyListApi(final String startLimit) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The shimmer runs for the request, and a list hidden by an earlier no_record_found is
            // shown again.
            mShimmerViewContainer.startShimmerAnimation();
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
                txtNoRecord.setVisibility(View.GONE);
            }

            ApiClient.getClient().getCompanyListPushNotification(strManagerId, startLimit).enqueue(new Callback<JsonArrayResponse<CompanyListModal>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CompanyListModal>> call, Response<JsonArrayResponse<CompanyListModal>> response) {
                    // Offset zero or an active pull replaces the rows; clearing also removes any
                    // loading row. A later offset appends.
                    if (mPullToRefresh.isRefreshing() || startLimit.equalsIgnoreCase("0")) {
                        mCompanyArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Removes the loading row that the load-more listener appended.
                    if (mCompanyArrayList.size() > 0 && mCompanyArrayList.get(mCompanyArrayList.size() - 1) == null) {
                        mCompanyArrayList.remove(mCompanyArrayList.size() - 1);
                        // The size after removal is the index the null had. For example, 21
                        // entries with the null at 20 leave size 20.
                        mAdapter.notifyItemRemoved(mCompanyArrayList.size());
                    }

                    // Any other code or an empty body leaves the rows as they are and shows no
                    // message.
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url          ===== " + call.request().url());
                        Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));

                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The page is appended, and loading is cleared so the next scroll to
                            // the end can request more.
                            mCompanyArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strErrorMessage = response.body().getMessage();
                            // The empty text appears only when no rows remain; a no_record_found
                            // on a later page is silent and leaves loading true.
                            if (strErrorMessage.equals("no_record_found") && mCompanyArrayList.size() < 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                txtNoRecord.setVisibility(View.VISIBLE);
                            } else if (!strErrorMessage.equals("no_record_found")) {
                                MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CompanyListModal>> call, Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Retrofit calls this on a network or conversion failure; the callback given
                    // to removeLoadMoreRow sets loading false so the page can be tried again.
                    CommonUtils.removeLoadMoreRow(mRecyclerView, mCompanyArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // Offline, the spinner stops, and a loading row from the scroll listener is given to
            // removeLoadMoreRow along with the same reset.
            mPullToRefresh.setRefreshing(false);
            CommonUtils.removeLoadMoreRow(mRecyclerView, mCompanyArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    /**
     * Sends the "order in delivery" notice to the company by its name; the list is then loaded
     * again, as the company's confirmed orders are now out for delivery.
     */
    private void callSendPushNotificationApi(String companyName) {
        Log.e(TAG, "company_name ===== " + companyName);
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The blocking loader is dismissed first in both onResponse and onFailure.
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().sendPushNotification(strManagerId, companyName).enqueue(new Callback<JsonArrayResponse<CompanyListModal>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CompanyListModal>> call, Response<JsonArrayResponse<CompanyListModal>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        // On YES a success snackbar is shown and the list is loaded again from
                        // offset zero, replacing the rows with the backend's current answer.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            CommonUtils.showSnackbarWithoutView(gettingString(R.string.notification_sent_successful), mContext, 1);
                            callGetCompanyListApi("0");
                        } else {
                            // A non-YES answer shows the backend message through
                            // MessageStatusCode; a non-200 code or empty body shows nothing.
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CompanyListModal>> call, Throwable t) {
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // Offline, no loader is shown and nothing is sent.
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so onCreateView can return it again; a view that still has a
        // parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }
}
