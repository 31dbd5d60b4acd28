/*
 * Tests how ActHome and the system tray react to Firebase push messages, using the per-test
 * backend stub and looper helpers from TestSupport. The booking test signs in as manager 4 and
 * waits for the pending-orders list to load. It then adds an order to the stub's state and feeds a
 * data message to MyFirebaseMessagingService. It checks the dialog, the list reload after OK, the
 * posted notification, and the screen its tap intent opens. The second test checks that a new
 * token lands in preferences.
 */
package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.activity.ActHome;
import com.evnorio.fragment.FragBookingListTab;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Push notices reach the open home screen and the system tray; a new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestSupport {

    @Test
    public void bookingNoticeShowsDialogPostsNotificationAndItsTapOpensBookings() {
        // These preferences make ActHome start as a signed-in manager with id "4" and no rider id,
        // so its lists are fetched for that manager.
        signedInAs("Manager", "4", "");
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        RecyclerView pending = home.findViewById(R.id.recyclerViewOrderList); // the registered list: new orders
        // The list is filled by an answer from the stub, which arrives off the main thread, so
        // waitFor keeps running the main looper until both of this manager's orders are shown.
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 2);
        // The copy with id 3200 makes the stub answer three rows on the next fetch; deepCopy keeps
        // order 1001 itself unchanged.
        JsonObject order = stub.find("orders", "order_id", "1001").deepCopy();
        order.addProperty("order_id", "3200");
        stub.state.getAsJsonArray("orders").add(order);

        // The service is called directly, as Firebase would call it for a data-only message; only
        // the data keys are read by the assertions that follow.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("evnorio@fcm.googleapis.com")
                .addData("title", "Nuova prenotazione")
                .addData("body", "Tavolo per 4 alle 20:00")
                .addData("notification_type", "new_booking")
                .build());
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nuova prenotazione", ((TextView) dialog.findViewById(R.id.dialogLblTitle)).getText().toString());
        assertEquals("Tavolo per 4 alle 20:00", ((TextView) dialog.findViewById(R.id.dialogLblMessage)).getText().toString());
        // The count can only grow from 2 to 3 if the list is fetched again after OK, because order
        // 3200 was added to the stub after the first load.
        dialog.findViewById(R.id.btnDialogOk).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> pending.getAdapter().getItemCount() == 3);

        // The message must post exactly one notification, on the new-booking channel, besides
        // showing the dialog.
        List<Notification> posted = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(context().getString(R.string.new_booking_channel_id), posted.get(0).getChannelId());

        // The saved intent is the one inside the notification's PendingIntent; starting a second
        // ActHome with it stands for the user's tap.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        ActHome launched = Robolectric.buildActivity(ActHome.class, tap).setup().get();
        idle();
        assertTrue(launched.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragBookingListTab);
        // The tapped launch is expected to draw the drawer row at adapter position 4 in
        // colorPrimary, alongside the bookings fragment in the container.
        TextView row = ((RecyclerView) launched.findViewById(R.id.drawerList)).findViewHolderForAdapterPosition(4)
                .itemView.findViewById(R.id.lblNavTitle);
        assertEquals(ContextCompat.getColor(context(), R.color.colorPrimary), row.getCurrentTextColor());
    }

    @Test
    public void newTokenIsStored() {
        // The token must be stored under DEVICE_TOKEN; the "" default of readString would make the
        // assertion fail if nothing was written.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fresh-token");
        assertEquals("fresh-token", PreferenceConnector.readString(context(), "DEVICE_TOKEN", ""));
    }
}
