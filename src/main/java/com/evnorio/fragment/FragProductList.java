/*
 * Shows a store's products for one category at a time: a horizontal chip row of categories above a
 * vertical product list that loads in pages. The view is inflated once and kept in rootView, and
 * setup runs only on the first onActivityCreated, so a return from another screen reuses the same
 * lists, adapters and listeners. Every load goes through callGetProductListApi. Offset "0" comes
 * from the first load, a chip click, a pull-to-refresh or the modified-product flag, and replaces
 * the list. The scroll listener passes the current row count to append the next page. The loading
 * flag is shared by the scroll listener and the API callbacks, so scrolling does not ask for
 * another page while one is pending.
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
import com.evnorio.adapter.ChipsAdapter;
import com.evnorio.adapter.ProductListAdapter;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.BundleArgument;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.FragmentTAG;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.NpaLinearLayoutManager;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.OnChipsItemClickListener;
import com.evnorio.model.CategoryModel;
import com.evnorio.model.ProductListModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's products: the categories as chips (ActHome fills mChipsArrayList before showing
 * this), and the picked category's products, paged.
 */
public class FragProductList extends Fragment {

    /**
     * The categories, filled by ActHome from getCategoryListApi before the fragment is shown.
     */
    public ArrayList<CategoryModel> mChipsArrayList = new ArrayList<>();

    /**
     * Inflated once and returned again each time the view is recreated; onDestroyView detaches it
     * from its old parent so it can be placed in a new container.
     */
    private View rootView;
    private Context mContext;
    /**
     * Set on the first onActivityCreated so view setup and the first load happen once for this
     * fragment instance, even when its view is recreated.
     */
    private boolean mAlreadyLoaded;

    private RecyclerView mRecyclerViewChips, mRecyclerViewProduct;
    private ChipsAdapter mChipsAdapter;
    /**
     * The same list object is handed to ProductListAdapter, so changes here must be followed by an
     * adapter notify; a trailing null entry is the loading row while a next page is requested.
     */
    private ArrayList<ProductListModel> mProductListModelArrayList = new ArrayList<>();
    private ProductListAdapter mAdapter;
    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private TextView txtProductListNoRecord;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Refilled from the layout manager on each downward scroll to test whether the last row is on
     * screen.
     */
    private int firstVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Starts true, so scrolling asks for no page before the first YES response. It is set true
     * when a page is requested and set false after a YES response or through the callback handed
     * to removeLoadMoreRow. A no_record_found answer leaves it true, which stops further paging
     * until a load from offset zero succeeds.
     */
    private boolean loading = true;
    /**
     * Read from preferences under KEY_MANAGER_ID, empty when absent, and sent with every product
     * request.
     */
    private String strManagerId;
    /**
     * The picked chip's category; the first chip is picked when the screen opens.
     */
    private String strCategoryId = "";
    private String TAG = FragProductList.class.getSimpleName();

    /**
     * A pull asks again from offset zero; onResponse also clears the list whenever the layout is
     * still refreshing.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            callGetProductListApi("0");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same view with its scroll and rows
        // kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_product_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The steps below need rootView from onCreateView and depend on this order: initViews
        // fills the view fields the others use, and setUpRecycleView creates mLayoutManager, which
        // the scroll listener reads.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;

            strManagerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");

            initViews();
            setUpChips();
            setUpRecycleView();
            setUpLoadMoreListener();
            // With no categories, strCategoryId stays empty and the first request is sent with
            // that empty id.
            if (mChipsArrayList.size() > 0) {
                strCategoryId = mChipsArrayList.get(0).getCategoryId();
            }
            // Offset zero makes onResponse replace the list rather than append to it.
            callGetProductListApi("0");
        }

        // Runs on every onActivityCreated, including the first, so the toolbar is set up again and
        // the modified flag is checked each time the screen comes back.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragProductList(), gettingString(R.string.nav_menu_2));

            // A product saved on the detail screen reloads the list when it is shown again.
            if (PreferenceConnector.readBoolean(mContext, "IS_PRODUCT_MODIFIED", false)) {
                // The flag is cleared before the reload so the next return does not reload again
                // for the same change.
                PreferenceConnector.writeBoolean(mContext, "IS_PRODUCT_MODIFIED", false);
                callGetProductListApi("0");
            }
        }
    }

    private void initViews() {
        mRecyclerViewChips = rootView.findViewById(R.id.recyclerViewChips);
        mRecyclerViewProduct = rootView.findViewById(R.id.recyclerViewProductList);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_product_list);
        txtProductListNoRecord = rootView.findViewById(R.id.txtNoRecordProductList);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshProductList);

        txtProductListNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Strings come from the resources of ActHome's getOriginalContext, so the host activity must
     * be ActHome or the cast throws ClassCastException.
     */
    private String gettingString(int strId) {
        return ((ActHome) mContext).getOriginalContext().getResources().getString(strId);
    }

    private void setUpChips() {
        // The chip adapter shares mChipsArrayList, so it shows whatever ActHome put there before
        // setup.
        mRecyclerViewChips.setLayoutManager(new NpaLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mChipsAdapter = new ChipsAdapter(mContext, mChipsArrayList, new OnChipsItemClickListener() {
            @Override
            public void onItemClicked(int position, String itemName) {
                Log.e(TAG, "chip ===== " + itemName);
                // The adapter is told the new selection, then page zero of that category replaces
                // the products; a click on the chip already picked also reloads.
                mChipsAdapter.setSelectedPosition(position);
                strCategoryId = mChipsArrayList.get(position).getCategoryId();
                callGetProductListApi("0");
            }
        });
        mRecyclerViewChips.setAdapter(mChipsAdapter);
    }

    private void setUpRecycleView() {
        // Kept in a field because the scroll listener asks it for visible positions and counts.
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ProductListAdapter(mContext, mProductListModelArrayList);
        mRecyclerViewProduct.setAdapter(mAdapter);
        mRecyclerViewProduct.setLayoutManager(mLayoutManager);

        mAdapter.setOnRecyclerViewItemClickListener(new ProductListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The position indexes the same list the adapter draws from, so it names the
                // tapped product.
                ProductListModel model = mProductListModelArrayList.get(position);

                FragProductDetail fragProductDetail = new FragProductDetail();
                Bundle bundle = new Bundle();
                bundle.putString(BundleArgument.PRODUCT_ID, model.getProductId());
                fragProductDetail.setArguments(bundle);

                ((ActHome) mContext).switchContent(fragProductDetail, FragmentTAG.FRAG_PRODUCT_DETAIL, true);
            }
        });
    }

    private void setUpLoadMoreListener() {
        mRecyclerViewProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end; calls with dy of zero, as after a
                // layout pass, and upward scrolls are ignored.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // The last row is on screen when the first visible index plus the on-screen
                    // child count equals the adapter count. For example, with rows 6 to 9 visible,
                    // 6 + 4 == 10. An empty list does not page.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                        if (!loading) {
                            loading = true;
                            // For example, 10 real rows plus the null make size 11, so the request
                            // below asks from offset 10.
                            mProductListModelArrayList.add(null);
                            // The insert notice is posted to run after the current scroll pass,
                            // because RecyclerView rejects adapter changes during its scroll
                            // callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemInserted(mProductListModelArrayList.size() - 1);
                                }
                            });
                            // The offset is the count of real rows, without the loading row.
                            callGetProductListApi(String.valueOf(mProductListModelArrayList.size() - 1));
                        }
                    }
                }
            }
        });
    }

    // ============================================
    // ============= Call Get product list Api =============
    // ============================================
    private void callGetProductListApi(final String startLimit) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The shimmer plays while the request runs, and the list is shown again in case an
            // earlier no_record_found hid it behind the empty text.
            mShimmerViewContainer.startShimmerAnimation();
            if (mRecyclerViewProduct.getVisibility() == View.GONE) {
                mRecyclerViewProduct.setVisibility(View.VISIBLE);
                txtProductListNoRecord.setVisibility(View.GONE);
            }

            // The backend takes an empty sub_category_id as the whole category.
            ApiClient.getClient().getProductList(strManagerId, strCategoryId, "", startLimit).enqueue(new Callback<JsonArrayResponse<ProductListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ProductListModel>> call, Response<JsonArrayResponse<ProductListModel>> response) {
                    // A pull or offset zero replaces the rows, and the clear also drops any
                    // pending loading row; a later page keeps the rows and appends.
                    if (mPullToRefresh.isRefreshing() || startLimit.equalsIgnoreCase("0")) {
                        mProductListModelArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Removes the loading row that the load-more listener appended.
                    if (mProductListModelArrayList.size() > 0 && mProductListModelArrayList.get(mProductListModelArrayList.size() - 1) == null) {
                        mProductListModelArrayList.remove(mProductListModelArrayList.size() - 1);
                        // After removal, the size equals the removed row's index. For example, 11
                        // entries with the null at 10 leave size 10, so index 10 is reported.
                        mAdapter.notifyItemRemoved(mProductListModelArrayList.size());
                    }

                    // A non-200 code or an empty body shows nothing further and leaves loading
                    // unchanged.
                    if (response.code() == 200 && response.body() != null) {
                        Log.e(TAG, "url          ===== " + call.request().url());
                        Log.e(TAG, "response     ===== " + new Gson().toJson(response.body()));

                        // A YES answer appends the page and sets loading false, so the scroll
                        // listener may ask for the next page.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            mProductListModelArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String strErrorMessage = response.body().getMessage();
                            // no_record_found shows the empty view when no rows remain; on a later
                            // page it ends paging.
                            if (strErrorMessage.equals("no_record_found") && mProductListModelArrayList.size() < 1) {
                                mRecyclerViewProduct.setVisibility(View.GONE);
                                txtProductListNoRecord.setVisibility(View.VISIBLE);
                            } else if (!strErrorMessage.equals("no_record_found")) {
                                // Any message other than no_record_found goes to MessageStatusCode
                                // to be shown.
                                MessageStatusCode.showErrorMessageByStatusCode(strErrorMessage, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<ProductListModel>> call, Throwable t) {
                    // Retrofit calls this on a network or conversion failure. The callback handed
                    // to removeLoadMoreRow sets loading false, so scrolling can ask for the page
                    // again.
                    Log.e(TAG, "Throwable ====== " + t.getMessage());
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    CommonUtils.removeLoadMoreRow(mRecyclerViewProduct, mProductListModelArrayList, () -> loading = false);
                    CommonUtils.showSnackbarWithoutView(gettingString(R.string.default_error), mContext, 0);
                }
            });
        } else {
            // Offline, no request is sent; the spinner stops and the same removeLoadMoreRow call
            // handles a loading row that the scroll listener may have just added.
            mPullToRefresh.setRefreshing(false);
            CommonUtils.removeLoadMoreRow(mRecyclerViewProduct, mProductListModelArrayList, () -> loading = false);
            CommonUtils.showSnackbarWithoutView(gettingString(R.string.no_network_error), mContext, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Without this detach, the cached rootView would still have its old parent when returned
        // from onCreateView, and Android refuses to add a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Only this view is detached, so the cached rootView can be attached again.
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }
}
