/*
 * Drives the login screen from the package's launcher intent: app start-up with a stored language
 * and its notification channels, each validation message shown in a snackbar, and successful
 * manager and rider sign-ins against the stub backend. Fields are filled and the login button
 * clicked through submit, and snackbar text is read from the activity's decor view. After a
 * sign-in, tests check the preferences written and the activity started next, and the German test
 * then starts that activity to check its titles.
 */
package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnorio.activity.ActHome;
import com.evnorio.activity.ActLoginSignup;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.helpers.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    /**
     * Set by openLogin, which every test calls before touching the screen.
     */
    private ActLoginSignup login;

    private void openLogin() {
        // Taking the package's launcher intent also checks that ActLoginSignup is the launch
        // activity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage("com.evnorio");
        assertEquals(ActLoginSignup.class.getName(), launch.getComponent().getClassName());
        login = Robolectric.buildActivity(ActLoginSignup.class, launch).setup().get();
        idle();
    }

    private void submit(String email, String password, int userTypeId) {
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // 0 leaves the radio buttons as they are, so a type checked by an earlier submit stays
        // checked for later ones.
        if (userTypeId != 0) {
            ((RadioButton) login.findViewById(userTypeId)).setChecked(true);
        }
        login.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    /**
     * The snackbar shows, then the clock moves on until it has timed out: Material's queue holds a
     * waiting snackbar only weakly, so one queued behind another may be collected before it shows.
     */
    private void assertSnackbar(String expected) {
        idle();
        assertEquals(expected, snackbar());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private String snackbar() {
        TextView text = login.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Empty when no snackbar is on screen, so waiting for a non-empty value means one has
        // appeared.
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Runs with Italian as the device locale; the German strings asserted below show that the
     * stored language code wins over it.
     */
    @Test
    @Config(qualifiers = "it")
    public void appStartsWithChannelsAndLoginScreen() {
        // Written before onCreate runs again, so start-up reads German.
        PreferenceConnector.writeString(context(), "LANG_CODE", "de");
        ((MyAndroidApp) context()).onCreate(); // started again, now with German stored
        openLogin();
        assertTrue(login.getApplication() instanceof MyAndroidApp);
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // The channel name comes out in German, so channels are created from the stored language's
        // strings.
        assertEquals("Neue Bestellungen", manager.getNotificationChannel(context().getString(R.string.new_order_channel_id)).getName().toString());
        List<String> ids = new ArrayList<>();
        manager.getNotificationChannels().forEach(channel -> ids.add(channel.getId()));
        assertTrue(ids.contains(context().getString(R.string.new_order_channel_id)));
        assertTrue(ids.contains(context().getString(R.string.new_order_reminder_channel_id)));
        assertTrue(ids.contains(context().getString(R.string.new_booking_channel_id)));
        // Screen labels are German too, and the German radio button starts checked.
        assertEquals("Anmeldung", ((TextView) login.findViewById(R.id.txtLogin)).getText().toString());
        assertTrue(((RadioButton) login.findViewById(R.id.rdoGerman)).isChecked());
    }

    @Test
    public void refusalsShowTheirMessages() {
        openLogin();
        // Valid email and password but no user type checked, so only the user-type check can
        // refuse it.
        submit("manager@example.com", "secret1", 0);
        assertSnackbar(login.getString(R.string.require_user_type_error));
        submit("", "x", R.id.rdoAdmin);
        assertSnackbar(login.getString(R.string.require_email_error));
        // userTypeId 0 keeps Admin checked from the previous submit, so only the email format
        // fails.
        submit("not-an-email", "x", 0);
        assertSnackbar(login.getString(R.string.valid_email_error));
        // A single space counts as a missing password.
        submit("manager@example.com", " ", 0);
        assertSnackbar(login.getString(R.string.require_password_error));
        // Passes every local check and reaches the stub backend, so the refusal arrives later;
        // waitFor holds until some snackbar text appears.
        submit("manager@example.com", "wrong", 0);
        waitFor(() -> !snackbar().isEmpty());
        assertSnackbar(login.getString(R.string.msg_invalid_login));
        // A refused sign-in leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void managerSignsInInGerman() {
        PreferenceConnector.writeString(context(), "DEVICE_TOKEN", "token-1");
        openLogin();
        ((RadioButton) login.findViewById(R.id.rdoGerman)).setChecked(true);
        assertEquals("Einloggen", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());
        submit("manager@example.com", "secret1", R.id.rdoAdmin);
        // The login activity finishes once the backend answers; the intent it started is reused
        // below to open home.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The language picked on the screen is stored together with the sign-in results.
        assertEquals("de", PreferenceConnector.readString(context(), "LANG_CODE", ""));
        assertEquals("4", PreferenceConnector.readString(context(), "KEY_MANAGER_ID", ""));
        assertEquals("Demo Pizza", PreferenceConnector.readString(context(), "KEY_STORE_NAME", ""));
        assertEquals("store_4_orders", PreferenceConnector.readString(context(), "APP_NOTIFICATION_TOPIC_TITLE_1", ""));
        assertEquals("1", PreferenceConnector.readString(context(), "KEY_IS_BLUETOOTH_PRINTER_ENABLED", ""));
        assertEquals("Manager", PreferenceConnector.readString(context(), "KEY_USER_TYPE", ""));
        // The device token is sent as part of signing in, so it reaches the stub under id 4.
        waitFor(() -> stub.state.getAsJsonObject("device_tokens").has("4"));
        assertEquals("token-1", stub.state.getAsJsonObject("device_tokens").get("4").getAsString());

        // Started from the exact intent login produced; the header then shows the German title for
        // orders.
        ActHome home = Robolectric.buildActivity(ActHome.class, next).setup().get();
        TextView title = home.findViewById(R.id.lblHeaderTitle);
        waitFor(() -> title.getText().toString().equals("Bestellungen"));
        // Opens companies directly, and back returns to the orders title.
        home.displayView(0, R.string.companies);
        waitFor(() -> title.getText().toString().equals("Firmen"));
        home.onBackPressed();
        waitFor(() -> title.getText().toString().equals("Bestellungen"));
    }

    @Test
    public void riderSignsIn() {
        openLogin();
        submit("rider@example.com", "secret2", R.id.rdoRider);
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActHome.class.getName(), next.getComponent().getClassName());
        // A rider's own id is stored along with manager id 4.
        assertEquals("101", PreferenceConnector.readString(context(), "KEY_RIDER_ID", ""));
        assertEquals("4", PreferenceConnector.readString(context(), "KEY_MANAGER_ID", ""));
        assertEquals("Rider", PreferenceConnector.readString(context(), "KEY_USER_TYPE", ""));
    }
}
