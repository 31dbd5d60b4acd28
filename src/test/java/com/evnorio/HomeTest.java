/*
 * Starts ActHome after signedInAs has been called with a user type, id 4 and a rider id, then
 * checks the drawer's entries and what tapping them opens, the device token sent to the stub
 * backend, what log out leaves in shared preferences, receiver registration across pause and
 * resume, and the no-internet dialog driven by connectivity broadcasts. Each test builds its own
 * activity through start, and rebuilds preferences or network state before it, since the activity
 * reads them while starting.
 */
package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.activity.ActHome;
import com.evnorio.activity.ActLoginSignup;
import com.evnorio.fragment.FragBookingListTab;
import com.evnorio.helpers.ConnectivityReceiver;
import com.evnorio.helpers.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home screen, its drawer, the daily token update, connectivity and log out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Only the user type and rider id vary; id 4 is fixed. The idle after setup lets work posted
     * during start-up finish before callers read views.
     */
    private static ActHome start(String userType, String riderId) {
        signedInAs(userType, "4", riderId);
        ActHome act = Robolectric.buildActivity(ActHome.class).setup().get();
        idle();
        return act;
    }

    /** The drawer's entries, each as its row shows it. */
    private static List<String> entries(ActHome act) {
        RecyclerView list = act.findViewById(R.id.drawerList);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound through the adapter rather than taken from the laid-out
            // list, so every entry is read even if it would be off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.lblNavTitle)).getText().toString());
        }
        return out;
    }

    /**
     * Needs the row to be laid out: findViewHolderForAdapterPosition returns null for a position
     * with no bound holder, and this then throws.
     */
    private static View row(ActHome act, int position) {
        RecyclerView list = act.findViewById(R.id.drawerList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Resolves through the test context, so expected labels follow the same locale and resources
     * as the app.
     */
    private static List<String> strings(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(context().getString(id));
        }
        return out;
    }

    @Test
    public void drawerListsTheEntriesAndOpensTheirScreens() {
        // A manager gets eleven entries; the rider started at the end of the test gets only the
        // first entry and log out.
        ActHome act = start("Manager", "");
        assertEquals(strings(R.string.nav_menu_1, R.string.nav_menu_2, R.string.nav_menu_3,
                R.string.daily_menu_orders, R.string.table_reservation, R.string.table_reservation_times,
                R.string.working_detail, R.string.companies, R.string.statistics, R.string.settings,
                R.string.log_out), entries(act));

        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        act.findViewById(R.id.layoutHamburger).performClick();
        // no frames are drawn here: step the drawer's slide as the frames would
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            // computeScroll moves the drawer's settling slide one step, which drawing would
            // otherwise trigger.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Position 4 in the manager's list is the table reservation entry, which puts
        // FragBookingListTab into container_body.
        row(act, 4).performClick();
        idle();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragBookingListTab);

        // A second activity in the same test, signed in as rider 101 this time.
        ActHome rider = start("Rider", "101");
        assertEquals(strings(R.string.nav_menu_1, R.string.log_out), entries(rider));
    }

    @Test
    public void dailyTokenUpdateReachesTheBackend() {
        // Written before start so the home screen finds a token to send.
        PreferenceConnector.writeString(context(), "DEVICE_TOKEN", "token-of-this-device");
        start("Manager", "");
        // The upload is asynchronous, so the test waits until the stub's device_tokens object has
        // an entry under id 4.
        waitFor(() -> stub.state.getAsJsonObject("device_tokens").has("4"));
        assertEquals("token-of-this-device", stub.state.getAsJsonObject("device_tokens").get("4").getAsString());
    }

    @Test
    public void logOutKeepsTokenSavedLoginAndLanguage() {
        // Exactly these four keys must survive log out.
        Map<String, String> kept = new HashMap<>();
        kept.put("DEVICE_TOKEN", "token-of-this-device");
        kept.put("KEY_SAVED_EMAIL_ID", "rider@example.com");
        kept.put("KEY_SAVED_PASSWORD", "secret2");
        kept.put("LANG_CODE", "it");
        for (Map.Entry<String, String> e : kept.entrySet()) {
            PreferenceConnector.writeString(context(), e.getKey(), e.getValue());
        }
        // Session values that the final equality check requires log out to remove.
        PreferenceConnector.writeString(context(), "APP_NOTIFICATION_TOPIC_TITLE_1", "store_4_orders");
        PreferenceConnector.writeString(context(), "APP_NOTIFICATION_TOPIC_TITLE_2", "store_4_riders");
        PreferenceConnector.writeString(context(), "KEY_STORE_NAME", "Demo Pizza");
        ActHome act = start("Rider", "101");

        // A rider's drawer has two entries, so row 1 is log out.
        act.findViewById(R.id.layoutHamburger).performClick();
        idle();
        row(act, 1).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.sure_to_log_out),
                ((TextView) dialog.findViewById(R.id.dialog_txt_desc)).getText().toString());
        // Confirming through the ok button is what runs the log out.
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        idle();

        // getAll over the whole preference file must equal kept, so any leftover session key or
        // any dropped kept key fails the test.
        assertEquals(kept, context().getSharedPreferences(PreferenceConnector.PREF_NAME, Context.MODE_PRIVATE).getAll());
        assertTrue(act.isFinishing());
        // Besides finishing, home must start the login screen next.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActLoginSignup.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingAndReturningKeepsOneReceiverOfEachKind() {
        signedInAs("Manager", "4", "");
        // Two pause and resume cycles after the first resume: a receiver added on each resume and
        // never removed would appear more than once in the counts below.
        Robolectric.buildActivity(ActHome.class).setup().pause().resume().pause().resume();
        int connectivity = 0;
        int notices = 0;
        // Counts ConnectivityReceiver instances, and separately any receiver whose filter listens
        // for APP_NOTIFICATION_COMES.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            connectivity += registered.broadcastReceiver instanceof ConnectivityReceiver ? 1 : 0;
            notices += registered.intentFilter.hasAction("APP_NOTIFICATION_COMES") ? 1 : 0;
        }
        assertEquals(1, connectivity);
        assertEquals(1, notices);
    }

    @Test
    public void lostConnectionShowsNoInternetDialogUntilRetryFindsItBack() {
        ActHome act = start("Manager", "");
        // Kept so the test can restore the connection before the last retry.
        NetworkInfo online = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A Wi-Fi network info reported as disconnected.
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);

        setNetwork(act, offline);
        // The broadcast lets the registered receiver react to the offline network set just before.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context().getString(R.string.no_network_error),
                ((TextView) dialog.findViewById(R.id.dialog_txt_no_internet)).getText().toString());

        // Retry while still offline leaves the dialog up.
        dialog.findViewById(R.id.dialog_btn_retry).performClick();
        idle();
        assertTrue(dialog.isShowing());

        // With the saved online network back, the same retry closes the dialog.
        setNetwork(act, online);
        dialog.findViewById(R.id.dialog_btn_retry).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
