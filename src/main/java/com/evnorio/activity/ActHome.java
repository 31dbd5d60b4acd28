/*
 * Runs the main screen after login: a toolbar, a navigation drawer locked against swiping, and one
 * container whose content fragment displayView swaps in through switchContent. Drawer taps and a
 * "new_booking" launch extra both go through displayView, and setUpToolBar lets each fragment pick
 * back, hamburger or print controls and set its title. On every resume it may upload the push
 * device token, limited by a stored timestamp, and it registers receivers for in-app notification
 * broadcasts and connectivity changes, which onPause unregisters. Logging out clears preferences,
 * writes back a few kept values and opens the login activity.
 */
package com.evnorio.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.R;
import com.evnorio.api.ApiClient;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.constant.Constant;
import com.evnorio.fragment.FragBookingDetail;
import com.evnorio.fragment.FragBookingHourList;
import com.evnorio.fragment.FragBookingListTab;
import com.evnorio.fragment.FragDailyMenuOrderDetail;
import com.evnorio.fragment.FragDailyMenuOrders;
import com.evnorio.fragment.FragMessages;
import com.evnorio.fragment.FragOrderDetail;
import com.evnorio.fragment.FragOrderlistTab;
import com.evnorio.fragment.FragProductDetail;
import com.evnorio.fragment.FragProductList;
import com.evnorio.fragment.FragPushNotification;
import com.evnorio.fragment.FragSettings;
import com.evnorio.fragment.FragStatistics;
import com.evnorio.fragment.FragWorkingHourList;
import com.evnorio.fragment.rider.FragRiderOrderDetail;
import com.evnorio.fragment.rider.FragRiderOrderlistTab;
import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.helpers.CommonUtils;
import com.evnorio.helpers.ConnectivityReceiver;
import com.evnorio.helpers.FragmentRefreshListener;
import com.evnorio.helpers.MessageStatusCode;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.listners.NoInternetDialogListener;
import com.evnorio.listners.PrintEventClickListener;
import com.evnorio.listners.TwoButtonAlertDialogListener;
import com.evnorio.model.CategoryModel;
import com.evnorio.navdrawer.FragmentDrawer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActHome extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener, FragmentDrawer.FragmentDrawerListener, View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout layoutBack, layoutHamburger;
    private ImageView imgIconBack, icPrint;
    private TextView lblHeaderTitle;
    private DrawerLayout mDrawerLayout;
    private Context mContext;
    private FragmentDrawer drawerFragment;
    /**
     * Set by a fragment through setPrintEventClickListener; onClick forwards taps on the print
     * icon to whatever listener was set last.
     */
    private PrintEventClickListener printEventClickListener;
    /**
     * Read once in onCreate and sent as the id in the category list request.
     */
    private String managerId;

    /**
     * A fragment registers itself here so that the OK button of a notification dialog can ask it
     * to reload; while it is null, no refresh happens.
     */
    private FragmentRefreshListener fragmentRefreshListener;

    private String TAG = ActHome.class.getSimpleName();
    /**
     * A new instance is made on each resume by registerConnectivityReciever and unregistered in
     * onPause.
     */
    private ConnectivityReceiver mConnectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that the inflated layout resolves its strings in the stored
        // language.
        CommonUtils.setLanguage(this, PreferenceConnector.readString(this, "LANG_CODE", "it"));
        setContentView(R.layout.act_home);
        mContext = this;

        managerId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");

        // initToolbar must run first, because setUpNavigationDrawer passes the toolbar on and
        // setFonts styles its title view.
        initToolbar();
        setUpNavigationDrawer();
        setFonts();
        // Shows the order list for the user type as the default content, with nothing put on the
        // back stack.
        displayView(0, R.string.nav_menu_1);

        Log.e(ActHome.class.getSimpleName(), "TOKEN === " + PreferenceConnector.readString(mContext, "DEVICE_TOKEN", ""));

        if (getIntent().getExtras() != null) {
            String notificationType = getIntent().getStringExtra("notification_type");
            if (notificationType != null) {
                // A launch from a new-booking notification replaces the default screen with the
                // reservation list and moves the drawer highlight to item 4 so that the two match.
                if (notificationType.equalsIgnoreCase("new_booking")) {
                    displayView(4, R.string.table_reservation);
                    drawerFragment.setSelection(4);
                }
            }
        }

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The locale is reapplied only on devices running API 21 through 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            CommonUtils.setLanguage(this, PreferenceConnector.readString(this, "LANG_CODE", "it"));
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Finds the toolbar's children and routes taps on back, hamburger and print to this activity's
     * onClick.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        layoutBack = toolbar.findViewById(R.id.layoutBack);
        layoutHamburger = toolbar.findViewById(R.id.layoutHamburger);
        imgIconBack = toolbar.findViewById(R.id.img_icon_back);
        lblHeaderTitle = toolbar.findViewById(R.id.lblHeaderTitle);
        icPrint = toolbar.findViewById(R.id.toolbar_ic_print);

        layoutBack.setOnClickListener(this);
        layoutHamburger.setOnClickListener(this);
        icPrint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutHamburger:
                // Opening through code still works while the drawer is locked closed; the lock
                // only blocks swipe gestures, so this button is the way into the menu.
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.layoutBack:
                onBackPressed();
                break;
            case R.id.button_scan:

                break;
            case R.id.toolbar_ic_print:
                // The fragment that shows the print icon must have registered a listener by now,
                // or there is nothing to forward the tap to.
                printEventClickListener.onPrintBtnClick();
                break;
        }
    }

    /**
     * Read by the notification dialog's OK button; each call to the setter below replaces the
     * previous listener.
     */
    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    private void setUpNavigationDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The drawer fragment comes from the layout, and setUp ties it to the drawer layout and
        // the toolbar built in initToolbar.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        // Locked closed so swipes cannot open it; only the hamburger button and back-press
        // handling change its state.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerItemSelected(View view, int position, int resId) {
        // The drawer passes both values, but displayView picks the screen by resource id alone.
        displayView(position, resId);
    }

    /**
     * Chooses the screen by the string resource id; position is not read. Each case builds a new
     * fragment, so going back to a screen rebuilds it. Only the companies screen is put on the
     * back stack, so back returns from it to the previous screen, while back from any other screen
     * leaves the activity.
     */
    public void displayView(int position, int resId) {
        switch (resId) {
            case R.string.nav_menu_1:
                // Managers get the manager order tabs and every other user type gets the rider
                // tabs; both use the tag FRAG_HOME.
                if (CommonUtils.getUserType(mContext).equalsIgnoreCase("Manager")) {
                    switchContent(new FragOrderlistTab(), "FRAG_HOME", false);
                } else {
                    switchContent(new FragRiderOrderlistTab(), "FRAG_HOME", false);
                }
                break;
            case R.string.table_reservation:
                switchContent(new FragBookingListTab(), FragBookingListTab.class.getSimpleName(), false);
                break;
            case R.string.table_reservation_times:
                switchContent(new FragBookingHourList(), FragBookingHourList.class.getSimpleName(), false);
                break;
            case R.string.statistics:
                switchContent(new FragStatistics(), FragStatistics.class.getSimpleName(), false);
                break;
            case R.string.companies:
                switchContent(new FragPushNotification(), getResources().getString(R.string.companies), true);
                break;
            case R.string.daily_menu_orders:
                switchContent(new FragDailyMenuOrders(), FragDailyMenuOrders.class.getSimpleName(), false);
                break;
            case R.string.working_detail:
                switchContent(new FragWorkingHourList(), "FragWorkingHourList", false);
                break;
            case R.string.nav_menu_3:
                switchContent(new FragMessages(), "FragMessages", false);
                break;
            case R.string.settings:
                switchContent(new FragSettings(), FragSettings.class.getSimpleName(), false);
                break;
            case R.string.nav_menu_2:
                // For managers the product list opens only after the category request succeeds;
                // for other user types this item logs out instead.
                if (CommonUtils.getUserType(mContext).equalsIgnoreCase("Manager")) {
                    callGetCategoryListApi();
                } else {
                    onLogOutClick();
                }
                break;
            case R.string.log_out:
                onLogOutClick();
                break;
        }
    }

    private void onLogOutClick() {
        // Asks for confirmation first; choosing no does nothing.
        AppDialogHelper.showDialogWithTwoButton(mContext, gettingString(R.string.log_out),
                gettingString(R.string.sure_to_log_out),
                gettingString(R.string.str_no), gettingString(R.string.str_yes), new TwoButtonAlertDialogListener() {
                    @Override
                    public void onNoBtnClick() {
                    }

                    @Override
                    public void onYesBtnClick() {
                        // These values are read before the preferences are cleared so that they
                        // can be written back afterwards.
                        String deviceToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                        String emailId = PreferenceConnector.readString(mContext, "KEY_SAVED_EMAIL_ID", "");
                        String password = PreferenceConnector.readString(mContext, "KEY_SAVED_PASSWORD", "");
                        String selectedLangCode = PreferenceConnector.readString(mContext, "LANG_CODE", "");

                        String title1 = PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_1", "");
                        // Only a stored first title leads to unsubscribing from both notification
                        // topics.
                        if (!title1.equals("")) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_1", ""));
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(PreferenceConnector.readString(mContext, "APP_NOTIFICATION_TOPIC_TITLE_2", ""));
                        }
                        String bookingTopic = PreferenceConnector.readString(mContext, "KEY_BOOKING_NOTIFICATION_TOPIC", "");
                        if (bookingTopic.length() > 0) {
                            // Booking topics are kept as one comma-separated string, so a stored
                            // value "a,b" unsubscribes from "a" and then from "b".
                            String[] topicList = bookingTopic.split(",");
                            for (String s : topicList) {
                                System.out.println("Unsubscribe topic======" + s);
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(s);
                            }
                        }

                        PreferenceConnector.cleanPrefrences(mContext);
                        // After cleanPrefrences, the token, saved login fields and language read
                        // above are written back, so they remain after logout.
                        PreferenceConnector.writeString(mContext, "DEVICE_TOKEN", deviceToken);
                        PreferenceConnector.writeString(mContext, "KEY_SAVED_EMAIL_ID", emailId);
                        PreferenceConnector.writeString(mContext, "KEY_SAVED_PASSWORD", password);
                        PreferenceConnector.writeString(mContext, "LANG_CODE", selectedLangCode);
                        // This screen is finished before the login activity starts, so it is not
                        // left underneath it.
                        finish();
                        startActivity(new Intent(mContext, ActLoginSignup.class));
                    }
                });
    }

    /**
     * Fragments call this with their title. The print icon is hidden first and shown again only
     * for order detail when KEY_HAS_PRINT_ORDER is "1". Detail screens show back and hide the
     * hamburger; every other fragment gets the hamburger and no back button.
     */
    public void setUpToolBar(Fragment fragment, String name) {
        icPrint.setVisibility(View.GONE);
        lblHeaderTitle.setText(name);
        if (fragment instanceof FragOrderDetail) {
            layoutBack.setVisibility(View.VISIBLE);
            layoutHamburger.setVisibility(View.GONE);
            if (PreferenceConnector.readString(mContext, "KEY_HAS_PRINT_ORDER", "0").equals("1")) {
                icPrint.setVisibility(View.VISIBLE);
            }
        } else if (fragment instanceof FragProductDetail || fragment instanceof FragDailyMenuOrderDetail) {
            layoutBack.setVisibility(View.VISIBLE);
            layoutHamburger.setVisibility(View.GONE);
        } else if (fragment instanceof FragBookingDetail || fragment instanceof FragRiderOrderDetail) {
            layoutBack.setVisibility(View.VISIBLE);
            layoutHamburger.setVisibility(View.GONE);
        } else {
            layoutBack.setVisibility(View.GONE);
            layoutHamburger.setVisibility(View.VISIBLE);
        }
    }

    private void setFonts() {
        // Needs lblHeaderTitle, which initToolbar looks up.
        lblHeaderTitle.setTypeface(MyAndroidApp.getInstance().getRegularFont());
    }

    private String gettingString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * With addToBackStack true, the transaction goes on the back stack under the tag name and the
     * fragment itself is untagged. With addToBackStack false, the fragment is tagged and nothing is
     * stacked, so back leaves the activity.
     */
    public void switchContent(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            // Unlike the other branch, this plain commit has to run before the activity saves its
            // state.
            fragmentTransaction.replace(R.id.container_body, fragment).addToBackStack(tag).commit();

        } else {
            // A list that arrives after the state is saved (products) is still switched in.
            fragmentTransaction.replace(R.id.container_body, fragment, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {

        Log.i("TAG", " OnBackPressed " + mContext.getResources().getConfiguration().locale.getLanguage());
        Log.i("TAG", " OnBackPressed " + getOriginalContext().getResources().getConfiguration().locale.getLanguage());
        // The stored language is applied again on every back press, before the drawer or the back
        // stack is handled.
        CommonUtils.setLanguage(this, PreferenceConnector.readString(mContext, "LANG_CODE", "it"));
        // An open drawer is closed and the press ends there; otherwise the default handling pops
        // the back stack or finishes the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Listens for the APP_NOTIFICATION_COMES action registered in onResume. The intent's data is
     * not used; title and message are read from preferences, and an empty title means nothing is
     * waiting. Both are cleared after the dialog is shown, so a later broadcast does not show the
     * same notification again.
     */
    BroadcastReceiver mMessageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Receiver", "Broadcast received: " + intent.getAction());
            String notiTitle = PreferenceConnector.readString(context, "APP_NOTIFICATION_TITLE", "");
            String notiMessage = PreferenceConnector.readString(context, "APP_NOTIFICATION_MESSAGE", "");
            if (!notiTitle.equals("")) {
                showNotificationDialog(notiTitle, notiMessage);

                PreferenceConnector.writeString(context, "APP_NOTIFICATION_TITLE", "");
                PreferenceConnector.writeString(context, "APP_NOTIFICATION_MESSAGE", "");
            }
        }
    };

    //********************updateTokenTimer *************
    private void updateTokenTimer() {
        Log.e("", "==== updateTokenTimer ======");
        boolean isSendRequest = false;
        long prefTime = PreferenceConnector.readLong(mContext, "KEY_TIME", 0);
        if (prefTime == 0) {
            System.out.println("=====Dealparse==========" + prefTime + "======difference====");
            PreferenceConnector.writeLong(mContext, "KEY_TIME", System.currentTimeMillis());
            isSendRequest = true;
        } else {
            long currentTime = System.currentTimeMillis();
            long difference = currentTime - prefTime;
            // Integer division drops the milliseconds, so 90,999 ms counts as 90 seconds.
            long seconds = difference / 1000;
            System.out.println(currentTime + "=====Dealparse==========" + prefTime + "======difference====" + (difference) + "========" + seconds);
            if (seconds > Constant.FCM_UPDATE_TIMER_INTERVAL) {
                PreferenceConnector.writeLong(mContext, "KEY_TIME", currentTime);
                isSendRequest = true;
            }
        }

        if (isSendRequest) {
            System.out.println("===== isSendRequest ======");
            try {
                String strDeviceToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                String strUserId = PreferenceConnector.readString(mContext, "KEY_MANAGER_ID", "");
                String strDeviceType = "Android";

                Log.e("strDeviceToken", "====" + strDeviceToken);
                Log.e("DEVICE_TYPE_ANDROID", "====" + strDeviceType);
                // With no connection no request is made, and the timestamp saved above still
                // starts a new wait.
                if (CommonUtils.isConnectingToInternet(mContext)) {
                    System.out.println("======= body api call =========");
                    callUpdateUserToken(strUserId, strDeviceType, strDeviceToken);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the user id, the fixed device type and the stored token; the result is only logged.
     */
    private void callUpdateUserToken(String strUserId, String strDeviceType, String strDeviceToken) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            ApiClient.getClient().doUpdateDeviceToken(strUserId, strDeviceType, strDeviceToken).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {
                    Log.e("response ===== ", new Gson().toJson(response.body()));
                    CommonUtils.dismissLoader();
                    // The body is read only for HTTP 200; other codes and network failures change
                    // nothing but the log.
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

    //*********************Get Category List Api **************
    private void callGetCategoryListApi() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getCategoryListApi(managerId).enqueue(new Callback<JsonArrayResponse<CategoryModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CategoryModel>> call, Response<JsonArrayResponse<CategoryModel>> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {
                        Log.e(TAG, "url       ===== " + call.request().url());
                        Log.e(TAG, "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            FragProductList mFragProductList = new FragProductList();
                            // The list is filled before the transaction, so the fragment has its
                            // chips before its own lifecycle starts.
                            mFragProductList.mChipsArrayList.addAll(response.body().getData());
                            switchContent(mFragProductList, "FragProductList", false);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CategoryModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(mContext.getResources().getString(R.string.default_error), mContext, 0);
                    Log.e(TAG, "Throwable :: " + t.getMessage());
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    protected synchronized void onResume() {
        super.onResume();

        // The token check runs on every resume, and updateTokenTimer decides whether a request
        // really goes out.
        updateTokenTimer();
        // From Android 13 on, a receiver of the app's own broadcast says it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageBroadcastReceiver, new IntentFilter("APP_NOTIFICATION_COMES"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageBroadcastReceiver, new IntentFilter("APP_NOTIFICATION_COMES"));
        }

        // Registered again on each resume because onPause unregisters it.
        registerConnectivityReciever();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        // Both receivers registered in onResume are unregistered here, so a resume never adds a
        // second one.
        unregisterReceiver(mMessageBroadcastReceiver);
        unregisterReceiver(mConnectivityReceiver);
        Log.e(TAG, "- ON PAUSE -");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "-- ON STOP --");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "--- ON DESTROY ---");
    }


    // Check for network connectivity
    private void registerConnectivityReciever() {
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        mConnectivityReceiver = new ConnectivityReceiver();
        registerReceiver(mConnectivityReceiver, connectivityFilter);

        MyAndroidApp.getInstance().setConnectivityListener(this);
    }

    /**
     * Returns the first visible fragment in FragmentManager order, or null when none is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = ActHome.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("network_status ", "============" + isConnected);
        // Only a lost connection is acted on; when the connection comes back, this dialog is
        // closed only by its retry button.
        if (!isConnected) {
            AppDialogHelper.showNoInternetDialog(mContext, new NoInternetDialogListener() {
                @Override
                public void onCloseBtnClick() {
                    // Close ends the whole process, not just this activity.
                    System.exit(0);
                }

                @Override
                public void onRetryBtnClick() {
                    // Retry checks the current state again and closes the dialog only when a
                    // connection is present; otherwise the dialog stays open.
                    boolean isConnected = ConnectivityReceiver.isConnected();
                    Log.e("ActHome", "connected ===================" + isConnected);
                    if (isConnected) {
                        AppDialogHelper.dismissNoInternetDialog();
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only OK closes it, and OK
     * then asks the registered fragment listener, if any, to refresh.
     */
    public void showNotificationDialog(String title, String message) {
        Log.e("Home", "=== showNotificationDialog === ");

        final Dialog dialogSingleBtn = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogSingleBtn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSingleBtn.setCanceledOnTouchOutside(false);
        dialogSingleBtn.setContentView(R.layout.dialog_notification);
        dialogSingleBtn.setCancelable(false);

        final LinearLayout linearDialog = dialogSingleBtn.findViewById(R.id.linearDialog);
        TextView lblDialogTitle = dialogSingleBtn.findViewById(R.id.dialogLblTitle);
        TextView lblDialogMessage = dialogSingleBtn.findViewById(R.id.dialogLblMessage);
        Button btnDialogOk = dialogSingleBtn.findViewById(R.id.btnDialogOk);

        lblDialogTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        lblDialogMessage.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnDialogOk.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        lblDialogTitle.setText(title);
        lblDialogMessage.setText(message);

        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSingleBtn.dismiss();
                System.out.println("this is visible fragment==>" + getVisibleFragment());
                System.out.println("fine visible fragment");
                if (getFragmentRefreshListener() != null) {
                    System.out.println("listner not null");
                    getFragmentRefreshListener().onRefresh();
                }
            }
        });

        // Lets a long message scroll inside the capped height set below.
        lblDialogMessage.setMovementMethod(new ScrollingMovementMethod());
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // Caps the message at the screen height minus 500 px on screens taller than 500 px, for
        // example 1920 becomes 1420; smaller screens get their full height.
        if (height > 500) {
            lblDialogMessage.setMaxHeight(height - 500);
        } else {
            lblDialogMessage.setMaxHeight(height);
        }
        // Showing a dialog on an activity that is finishing would fail, so it is skipped then.
        if (!isFinishing()) {
            dialogSingleBtn.show();
        }
    }

    /**
     * Called by the fragment that shows the print icon; each call replaces the previous listener.
     */
    public void setPrintEventClickListener(PrintEventClickListener printEventClickListener) {
        this.printEventClickListener = printEventClickListener;
    }
}
