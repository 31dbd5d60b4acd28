/*
 * Runs the app-wide setup for the process: it publishes itself as a static singleton and forces
 * the resource locale to the language saved under "LANG_CODE". It keeps that locale in place
 * across configuration changes, loads each typeface from assets on first request, and on API 26+
 * registers three high-importance notification channels with custom sounds. attachBaseContext runs
 * first and wraps the base context through LocaleHelper. onCreate then sets the singleton, applies
 * the locale and creates the channels, in that order. The locale field links onCreate to
 * onConfigurationChanged: until onCreate fills it, configuration changes are passed through
 * unchanged.
 */
package com.evnorio.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.evnorio.BuildConfig;
import com.evnorio.R;
import com.evnorio.helpers.ConnectivityReceiver;
import com.evnorio.helpers.LocaleHelper;
import com.evnorio.helpers.PreferenceConnector;

import java.util.Locale;

public class MyAndroidApp extends Application {

    /**
     * These typeface fields start null; each getter below fills its own field on first call and
     * hands back the same object afterwards.
     */
    private Typeface robotoRegular, boldFont, lightFont, mediumFont, thinFont, regularFont, italicFont, helveticaRegular;
    /**
     * Stays null until onCreate reads the saved language; while null, onConfigurationChanged
     * leaves the incoming configuration untouched.
     */
    private Locale locale = null;
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before that.
     */
    public static MyAndroidApp singleton;

    /**
     * The lock only covers reading the field; it returns whatever onCreate stored, or null before
     * that.
     */
    public static synchronized MyAndroidApp getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the locale and channel setup, so getInstance already works while those
        // later steps run.
        singleton = this;

        Configuration config = getBaseContext().getResources().getConfiguration();

        // The saved code, for example "de", becomes Locale("de"); "it" is passed as the fallback,
        // the same value as Constant.LANG_CODE_ITALIAN.
        String lang = PreferenceConnector.readString(MyAndroidApp.this, "LANG_CODE", "it");
        locale = new Locale(lang);
        // Both the JVM default, used by locale-sensitive formatting without an explicit Locale,
        // and the resource configuration are switched to the saved language.
        Locale.setDefault(locale);
        config.locale = locale;

        // Pushes the changed configuration into the base resources, so later getString calls
        // resolve in the chosen language; this includes the channel names read below.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        Log.i("TAG", "Pref " + PreferenceConnector.readString(getBaseContext(), "LANG_CODE", "it"));
        Log.i("TAG", "BaseLocale " + getBaseContext().getResources().getConfiguration().locale.getLanguage());

        // The channels are created after the locale update, so the channel names shown to the user
        // come from the chosen language's strings.
        createNotificationChannelForNewOrder(MyAndroidApp.this);
        createNotificationChannelForNewOrderReminder(MyAndroidApp.this);
        createNotificationChannelForNewBooking(MyAndroidApp.this);
    }

    public Typeface getBoldFont() {
        if (boldFont == null) {
            boldFont = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
        }
        return boldFont;
    }

    public Typeface getItalicFont() {
        if (italicFont == null) {
            italicFont = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Oblique.ttf");
        }
        return italicFont;
    }

    public Typeface getLightFont() {
        if (lightFont == null) {
            lightFont = Typeface.createFromAsset(getAssets(), "fonts/helvetica-light.ttf");
        }
        return lightFont;
    }

    public Typeface getMediumFont() {
        if (mediumFont == null) {
            mediumFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.ttf");
        }
        return mediumFont;
    }

    public Typeface getRegularFont() {

        if (regularFont == null) {
            regularFont = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");
        }
        return regularFont;
    }

    public Typeface getThinFont() {
        if (thinFont == null) {
            thinFont = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Thin.ttf");
        }
        return thinFont;
    }

    public Typeface getRobotoRegularFont() {
        if (robotoRegular == null) {
            robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return robotoRegular;
    }

    /**
     * Writes the listener into a static field of ConnectivityReceiver, replacing any listener set
     * earlier, so only the latest caller is notified.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (locale != null) {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate; the context the app wraps is whatever LocaleHelper.onAttach
        // returns for the base with "it" as its default language.
        super.attachBaseContext(LocaleHelper.onAttach(base, "it"));
    }

    public void createNotificationChannelForNewOrder(Context context) {
        // Builds an android.resource Uri from the application id and the raw resource id; it is
        // built on every API level but only used on 26+.
        Uri path = Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.new_order_sound);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.new_order_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Notifications must be posted with this same string-resource id to get this channel's
            // sound and importance.
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.new_order_channel_id), name, importance);
            // USAGE_ALARM makes the sound play on the alarm stream rather than the notification
            // stream.
            channel.setSound(path, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            channel.enableVibration(true);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void createNotificationChannelForNewOrderReminder(Context context) {
        // Same setup as the new-order channel, differing only in the raw sound and the id and name
        // resources.
        Uri path = Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.soundreminder);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.new_order_reminder_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.new_order_reminder_channel_id), name, importance);
            channel.setSound(path, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            channel.enableVibration(true);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void createNotificationChannelForNewBooking(Context context) {
        // Same setup again, using the booking sound and the booking channel's id and name
        // resources.
        Uri bookingpath = Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.soundbookingnotify);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.new_booking_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.new_booking_channel_id), name, importance);
            channel.setSound(bookingpath, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            channel.enableVibration(true);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
