/*
 * Static helpers used across the app's screens, with one piece of shared state: the loaderDialog
 * field, which showLoader fills and dismissLoader clears. The signed-in account goes to
 * preferences through PreferenceConnector. setUserDetail and setRiderDetail write the same keys,
 * so whichever ran last decides what the screens read. setLanguage changes the language in memory
 * only; unlike LocaleHelper.setLocale, it does not store LANG_CODE. The date and time helpers
 * parse with an English locale and give their input back when it does not parse.
 */
package com.evnorio.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.R;
import com.evnorio.model.DropDownListDataModel;
import com.evnorio.model.RiderModel;
import com.evnorio.model.UserModel;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: loader, snackbar, network check, stored user, language and formatting.
 */
public class CommonUtils {

    /**
     * Tracks at most one loader; showLoader dismisses the old one before it creates a new one, so
     * repeated calls never leave a dialog on screen that nothing refers to.
     */
    private static Dialog loaderDialog;

    /**
     * Returns false when the connectivity service is unavailable or there is no active network,
     * and true only when the active network reports itself connected; ConnectivityReceiver relies
     * on this for both of its checks.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showLoader(Context context) {
        // Dismissing first keeps loaderDialog pointing at the dialog that is actually showing.
        dismissLoader();
        // A finishing activity cannot host a new window; returning here leaves loaderDialog null,
        // because the dismiss above already cleared it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loaderDialog = new Dialog(context);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.setContentView(new ProgressBar(context));
        // The back button cannot close it, so it stays until dismissLoader is called.
        loaderDialog.setCancelable(false);
        if (loaderDialog.getWindow() != null) {
            loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loaderDialog.show();
    }

    public static void dismissLoader() {
        // Only a dialog that is showing is dismissed, but the reference below is cleared in every
        // case, so a later call never acts on a stale dialog.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            try {
                loaderDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        loaderDialog = null;
    }

    /**
     * Takes back the loading row (the null at the end) that a paging list added for a page that did
     * not arrive, then runs onRemoved so the list can ask for the page again. Posted, so it follows
     * the row's own insert notice.
     */
    public static void removeLoadMoreRow(final RecyclerView list, final List<?> rows, final Runnable onRemoved) {
        list.post(new Runnable() {
            public void run() {
                int last = rows.size() - 1;
                // Acts only when the last row is still the null loading row. For rows [a, b,
                // null], last is 2: that row is removed, notifyItemRemoved(2) is sent and
                // onRemoved runs. An empty list (last is -1) or a list whose end is already real
                // data is left alone, and onRemoved is not run.
                if (last >= 0 && rows.get(last) == null) {
                    rows.remove(last);
                    list.getAdapter().notifyItemRemoved(last);
                    onRemoved.run();
                }
            }
        });
    }

    /**
     * Shows the message at the bottom of the activity's content. type 0 is an error, 1 a success,
     * 2 a warning; any other value is taken as the background colour itself.
     */
    public static void showSnackbarWithoutView(String message, Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        int color;
        if (type == 0) {
            color = ContextCompat.getColor(context, R.color.colorRed);
        } else if (type == 1) {
            color = ContextCompat.getColor(context, R.color.colorGreen);
        } else if (type == 2) {
            color = ContextCompat.getColor(context, R.color.colorOrange);
        } else {
            // Because types 0, 1 and 2 are checked first, a colour int equal to 0, 1 or 2 is read
            // as a type, not as a colour.
            color = type;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        // Uses the Material library's id for the snackbar's text view to make the text white and
        // allow up to four lines, so longer messages such as MessageStatusCode's are not cut
        // short.
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        textView.setMaxLines(4);
        snackbar.show();
    }

    public static boolean isEmailValid(String email) {
        // A null email makes the matcher throw, so callers must pass a string; an empty string
        // simply gives false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Stores the signed-in manager's fields that the other screens read.
     */
    public static void setUserDetail(Context context, UserModel user) {
        PreferenceConnector.writeString(context, "KEY_MANAGER_ID", user.getManagerId());
        // The rider id is blanked so that an earlier rider sign-in does not stay visible to a
        // manager session.
        PreferenceConnector.writeString(context, "KEY_RIDER_ID", "");
        PreferenceConnector.writeString(context, "KEY_STORE_NAME", user.getStoreName());
        PreferenceConnector.writeString(context, "KEY_USER_PHONE", user.getPhone());
        PreferenceConnector.writeString(context, "APP_NOTIFICATION_TOPIC_TITLE_1", user.getTopicTitle1());
        PreferenceConnector.writeString(context, "APP_NOTIFICATION_TOPIC_TITLE_2", user.getTopicTitle2());
        PreferenceConnector.writeString(context, "KEY_BOOKING_NOTIFICATION_TOPIC", user.getTopicBookingNotification());
        PreferenceConnector.writeString(context, "KEY_HAS_PRINT_ORDER", user.getHasPrintOrder());
        PreferenceConnector.writeString(context, "KEY_HAS_DOUBLE_PRINT_ENABLED", user.getHasDoublePrintEnabled());
        PreferenceConnector.writeString(context, "KEY_IS_BLUETOOTH_PRINTER_ENABLED", user.getIsBluetoothPrinterEnabled());
        PreferenceConnector.writeString(context, "KEY_HAS_REPRINT_OPTION", user.getHasReprintOption());
    }

    /**
     * Stores the signed-in rider's fields that the other screens read; the manager id is the
     * rider's store.
     */
    public static void setRiderDetail(Context context, RiderModel rider) {
        PreferenceConnector.writeString(context, "KEY_MANAGER_ID", rider.getManagerId());
        PreferenceConnector.writeString(context, "KEY_RIDER_ID", rider.getRiderId());
        PreferenceConnector.writeString(context, "KEY_STORE_NAME", rider.getStoreName());
        PreferenceConnector.writeString(context, "KEY_USER_PHONE", rider.getPhone());
        PreferenceConnector.writeString(context, "APP_NOTIFICATION_TOPIC_TITLE_1", rider.getTopicTitle1());
        PreferenceConnector.writeString(context, "APP_NOTIFICATION_TOPIC_TITLE_2", rider.getTopicTitle2());
        // Riders get an empty booking topic, so a booking topic stored by an earlier manager
        // sign-in is cleared.
        PreferenceConnector.writeString(context, "KEY_BOOKING_NOTIFICATION_TOPIC", "");
        PreferenceConnector.writeString(context, "KEY_HAS_PRINT_ORDER", rider.getHasPrintOrder());
        PreferenceConnector.writeString(context, "KEY_HAS_DOUBLE_PRINT_ENABLED", rider.getHasDoublePrintEnabled());
        PreferenceConnector.writeString(context, "KEY_IS_BLUETOOTH_PRINTER_ENABLED", rider.getIsBluetoothPrinterEnabled());
        PreferenceConnector.writeString(context, "KEY_HAS_REPRINT_OPTION", rider.getHasReprintOption());
    }

    /**
     * Both readers return an empty string when the key has never been stored; neither key is
     * written in this class.
     */
    public static String getUserType(Context context) {
        return PreferenceConnector.readString(context, "KEY_USER_TYPE", "");
    }

    public static String getParentStoreId(Context context) {
        return PreferenceConnector.readString(context, "KEY_PARENT_STORE_ID", "");
    }

    /**
     * Applies the language to the activity's resources.
     */
    public static void setLanguage(Activity activity, String langCode) {
        Locale locale = new Locale(langCode);
        // Changes the process-wide default locale as well. Both the activity's and the
        // application's resources are updated, so strings loaded through either one use the new
        // language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        Resources appResources = activity.getApplicationContext().getResources();
        Configuration appConfig = appResources.getConfiguration();
        appConfig.setLocale(locale);
        appResources.updateConfiguration(appConfig, appResources.getDisplayMetrics());
    }

    public static int dpToPx(int dp, Context context) {
        // Scales by the display density and rounds: 16 dp at density 2.0 gives 32 px, and 15 dp at
        // 1.5 gives 22.5, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Re-formats a date string; the input is given back as it is when it does not parse.
     */
    public static String getFormattedDate(String date, String inputFormat, String outputFormat) {
        try {
            // Parsing with Locale.ENGLISH keeps month names and digits readable whatever language
            // setLanguage chose. A null date or format throws NullPointerException, which is
            // caught, so the date is returned as it was (possibly null). Example: "19:05:00" read
            // with "HH:mm:ss" and written with "HH:mm" gives "19:05".
            Date parsed = new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(outputFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Shows the text underlined, as a link to tap.
     */
    public static void setSpannableText(Context context, TextView textView, String text) {
        SpannableString content = new SpannableString(text);
        // The span covers the whole text, from 0 to its length, so every character is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
    }

    /**
     * "19:00" with "30" minutes gives "19:00 - 19:30".
     */
    public static String showTimeInterval(String time, String intervalMinutes) {
        try {
            // Only hours and minutes are parsed, so adding minutes rolls over past midnight:
            // "23:45" with "30" gives "23:45 - 00:15". The interval is trimmed, so " 30" works. A
            // time or interval that does not parse gives back the time alone.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            calendar.add(Calendar.MINUTE, Integer.parseInt(intervalMinutes.trim()));
            return time + " - " + format.format(calendar.getTime());
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
    }

    /**
     * Unmarks every entry, so the next pick starts from none.
     */
    public static void clearLastSelection(ArrayList<DropDownListDataModel> list) {
        // Clears the mark on every entry.
        for (DropDownListDataModel model : list) {
            model.setSelected(false);
        }
    }
}
