/*
 * Signs in as manager 4, opens ActHome and drives the manager's screens against the stub backend:
 * messages with paging and refresh, monthly statistics, the time-slot setting, the booking tabs
 * with their detail actions, and booking hour seats. Tests change stub.state or reroute stub calls
 * before opening a screen, then wait for answers with waitFor and compare what the views show with
 * what the stub stored. Screens are opened through displayView with a drawer position and title
 * resource, and the current one is read from container_body.
 */
package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnorio.activity.ActHome;
import com.evnorio.fragment.FragBookingDetail;
import com.evnorio.fragment.FragBookingListTab;
import com.evnorio.fragment.FragOrderDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.YearMonth;
import java.util.List;

/** Messages, statistics, settings, bookings and booking hours of manager 4. */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest extends TestSupport {

    /**
     * Italian generic error text that the tests expect in a snackbar when a call fails or is
     * answered with an error.
     */
    private static final String DEFAULT_ERROR = "Qualcosa è andato storto, riprova";

    /**
     * Set by start; each test builds its own.
     */
    private ActHome act;

    /**
     * intent is null when opened through open, or carries extras such as notification_type to open
     * a given screen at start.
     */
    private void start(Intent intent) {
        signedInAs("Manager", "4", "");
        act = Robolectric.buildActivity(ActHome.class, intent).setup().get();
        idle();
    }

    /** Signs in as manager 4, starts the home screen and opens the screen as the drawer does. */
    private void open(int position, int resId) {
        start(null);
        act.displayView(position, resId);
        idle();
    }

    private Fragment current() {
        return act.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * -1 stands for a list not found or without an adapter yet, so waiting for a real count keeps
     * waiting instead of throwing.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolls first so the row gets bound; findViewHolderForAdapterPosition only returns holders
     * that are laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private String snackbar() {
        TextView view = act.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Reads what the stub stored, not what the screen shows.
     */
    private String booking(String id, String field) {
        return stub.find("bookings", "booking_id", id).get(field).getAsString();
    }

    /** The list of booking tab 0 (pending) or 1 (completed / rejected). */
    private RecyclerView bookingTab(int tab) {
        // Child fragments carry type "1" for tab 0 and "2" for tab 1; a tab whose view is not
        // created yet is skipped, giving null, which count turns into -1.
        FragBookingListTab tabs = (FragBookingListTab) current();
        for (Fragment child : tabs.getChildFragmentManager().getFragments()) {
            String type = child.getArguments().getString("type");
            if (type.equals(String.valueOf(tab + 1)) && child.getView() != null) {
                return child.getView().findViewById(R.id.recyclerViewBookingList);
            }
        }
        return null;
    }

    /**
     * Taps a pending booking, checks the detail fragment received its id, then waits for the
     * header text loaded from the backend.
     */
    private void openBooking(int position, String id) {
        row(bookingTab(0), position).performClick();
        idle();
        assertEquals(id, ((FragBookingDetail) current()).strBookingId);
        waitFor(() -> text(R.id.txtBookingString).equals("Prenotazione: " + id));
    }

    @Test
    public void messagesOpenTheBookingOrTheOrderTheyAreAbout() {
        open(2, R.string.nav_menu_3);
        RecyclerView list = act.findViewById(R.id.recyclerViewMessages);
        // Five messages in the stub, all within one page.
        waitFor(() -> count(list) == 5);
        assertEquals("Nuova prenotazione", texts(row(list, 0)).get(0));
        assertEquals("Giulia Neri ha inviato l'ordine 1001", texts(row(list, 2)).get(1));

        // The first message is about a booking, so it opens the booking detail.
        row(list, 0).performClick();
        idle();
        waitFor(() -> text(R.id.txtBookingString).equals("Prenotazione: 303"));
        assertTrue(texts(act.findViewById(R.id.container_body)).contains("Elena Greco"));

        act.onBackPressed();
        idle();
        // Looked up again after back, since the list shown now may belong to a newly built view.
        RecyclerView back = act.findViewById(R.id.recyclerViewMessages);
        row(back, 2).performClick();
        idle();
        // The third message is about an order, so it opens FragOrderDetail with that order id and
        // type 0.
        FragOrderDetail detail = (FragOrderDetail) current();
        assertEquals("1001", detail.strOrderId);
        assertEquals("0", detail.type);
    }

    @Test
    public void messagesPagingSurvivesAFailedPageAnOfflineRefreshAndLeaving() throws Exception {
        // Seven copies of the first message bring the total to 12: the first page shows 10, the
        // rest needs a second page.
        JsonArray messages = stub.state.getAsJsonArray("messages");
        for (int i = 0; i < 7; i++) {
            JsonObject message = messages.get(0).getAsJsonObject().deepCopy();
            message.addProperty("message_id", String.valueOf(100 + i));
            // Distinct ids and times make the copies separate rows; i stays 0 to 6, so one digit
            // keeps the time well formed.
            message.addProperty("created_at", "2026-12-01 10:0" + i + ":00");
            messages.add(message);
        }
        open(2, R.string.nav_menu_3);
        RecyclerView list = act.findViewById(R.id.recyclerViewMessages);
        waitFor(() -> count(list) == 10);

        // A page that fails takes its loading row back; the next scroll to the end asks again.
        backendUnreachable();
        // Scrolling far past the end asks for the next page, which fails while the backend is
        // unreachable.
        list.scrollBy(0, 100000);
        // The failed page takes its loading row back, so the count returns to 10 along with the
        // error snackbar.
        waitFor(() -> snackbar().equals(DEFAULT_ERROR) && count(list) == 10);
        backendReachable();
        // A small scroll back and then to the end again asks for the page once more; this time it
        // adds the last 2.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 12);

        // Offline, a pull to refresh stops its spinner.
        SwipeRefreshLayout swipe = act.findViewById(R.id.swipeRefreshMessages);
        NetworkInfo online = ((ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the refresh stops its spinner without asking the backend.
        setNetwork(act, null);
        pull(swipe);
        assertFalse(swipe.isRefreshing());

        // A refresh that fails after the screen was left.
        setNetwork(act, online);
        // Every message fetch now throws inside the stub.
        stub.route("getMessageList", form -> {
            throw new IllegalStateException("connection lost");
        });
        // Pull and screen change both run while the test holds stub's monitor, so a stub answer
        // that needs that monitor cannot come between them.
        synchronized (stub) {
            pull(swipe);
            act.displayView(9, R.string.settings);
            idle();
        }
        // The late failure must still stop the spinner of the screen that was left.
        waitFor(() -> !swipe.isRefreshing());
        idle();
    }

    /** The end of the pull-to-refresh gesture: the spinner shows and the screen's listener runs. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is private in SwipeRefreshLayout; reflection reaches the screen's listener
        // just as the finished gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void statisticsAreCountedFromLastAndCurrentMonthOrders() {
        // Dates are built around the current month, so the figures do not depend on when the test
        // runs.
        YearMonth now = YearMonth.now();
        JsonArray orders = stub.state.getAsJsonArray("orders");
        // Empties the stub's orders so only the rows below count.
        while (orders.size() > 0) {
            orders.remove(0);
        }
        // Columns are manager id, order status, created_at and total price.
        String[][] rows = {
                {"4", "7", now.minusMonths(1) + "-01 12:00:00", "10.00"},
                {"4", "2", now.minusMonths(1) + "-15 12:00:00", "20.00"},
                {"4", "3", now.minusMonths(1).atEndOfMonth() + " 23:00:00", "30.00"},
                {"4", "1", now.minusMonths(1) + "-10 12:00:00", "99.00"},
                {"4", "7", now.minusMonths(2) + "-10 12:00:00", "99.00"},
                {"4", "2", now + "-01 09:00:00", "12.50"},
                {"4", "7", now + "-01 10:00:00", "20.00"},
                {"4", "6", now + "-01 11:00:00", "99.00"},
                {"7", "7", now + "-01 12:00:00", "99.00"}};
        for (int i = 0; i < rows.length; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("order_id", String.valueOf(9000 + i));
            order.addProperty("manager_id", rows[i][0]);
            order.addProperty("order_status", rows[i][1]);
            order.addProperty("created_at", rows[i][2]);
            order.addProperty("total_price", rows[i][3]);
            orders.add(order);
        }

        open(6, R.string.statistics);
        waitFor(() -> !text(R.id.txtOrderThisMonthData).isEmpty());
        // Last month for manager 4: statuses 7, 2 and 3 count, the end-of-month row included, so
        // 10 + 20 + 30 = 60 over 3 orders, average 20; status 1 and the order two months back are
        // left out.
        assertEquals("60.00 €", text(R.id.txtPreviousMonthData));
        assertEquals("3", text(R.id.txtOrderLastMonthData));
        assertEquals("20.00 €", text(R.id.txtMediumOrderLastMonthData));
        // This month: statuses 2 and 7 give 12.50 + 20.00 = 32.50 over 2 orders; status 6 and
        // manager 7's order are left out.
        assertEquals("32.50 €", text(R.id.txtSoldThisMonthData));
        assertEquals("2", text(R.id.txtOrderThisMonthData));
    }

    @Test
    public void settingsShowTheStoredTimeSlotSwitchAndSaveIt() {
        open(9, R.string.settings);
        // The switch loads checked from the stored setting; unchecking it and saving stores
        // is_timeslot_disabled as 1.
        waitFor(() -> ((SwitchCompat) act.findViewById(R.id.switchInvoice)).isChecked());

        act.findViewById(R.id.switchInvoice).performClick();
        act.findViewById(R.id.btnSave).performClick();
        waitFor(() -> stub.find("settings", "manager_id", "4").get("is_timeslot_disabled").getAsString().equals("1"));
        waitFor(() -> snackbar().equals("Disattivato con successo"));

        // Reopening fetches the setting again, so the switch now reflects the saved value,
        // unchecked.
        act.displayView(9, R.string.settings);
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((SwitchCompat) act.findViewById(R.id.switchInvoice)).isChecked());
    }

    @Test
    public void settingsShowRefusedAnswersAndSaveWhatTheSwitchShows() {
        stub.route("getManagerSetting", null); // the fetch is answered 404
        open(9, R.string.settings);
        waitFor(() -> snackbar().equals(DEFAULT_ERROR));
        // Lets the error snackbar time out, so the next check reads a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Saved untouched: the switch shows off, so time slots are disabled.
        act.findViewById(R.id.btnSave).performClick();
        waitFor(() -> snackbar().equals("Disattivato con successo"));
        assertEquals("1", stub.find("settings", "manager_id", "4").get("is_timeslot_disabled").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Now the save itself is answered 404, and the generic error shows.
        stub.route("doEnableDisableTimeSlot", null);
        act.findViewById(R.id.btnSave).performClick();
        waitFor(() -> snackbar().equals(DEFAULT_ERROR));
    }

    @Test
    public void bookingsListDetailChangeTimeCompleteAndReject() {
        open(4, R.string.table_reservation);
        // The stub holds three pending and two finished bookings.
        waitFor(() -> count(bookingTab(0)) == 3 && count(bookingTab(1)) == 2);
        assertEquals(List.of("Francesca Riva", "In attesa", "2026-12-18", "20:00", "Persone: 4"),
                texts(row(bookingTab(0), 0)));
        assertEquals("Completata", texts(row(bookingTab(1), 1)).get(1));

        openBooking(0, "301");
        act.findViewById(R.id.txtBookingChangeTime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_txt_change_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker numberPicker = find(picker.getWindow().getDecorView());
        assertEquals(3, numberPicker.getMaxValue()); // 19:00 19:30 20:00 21:00 (20:30 is full)
        // Value 3 is 21:00, the last slot offered.
        numberPicker.setValue(3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Sending the change updates both the stub and the time shown in the detail.
        dialog.findViewById(R.id.btnChangeTime).performClick();
        waitFor(() -> text(R.id.txtBookTimeData).equals("21:00"));
        assertEquals("21:00", booking("301", "book_time"));
        assertEquals("Orario della prenotazione aggiornato", snackbar());

        // Completing also hides the complete and reject buttons.
        act.findViewById(R.id.btnCompleteBooking).performClick();
        waitFor(() -> text(R.id.txtBookingStatusData).equals("Completata"));
        assertEquals("complete", booking("301", "booking_status"));
        assertEquals(View.GONE, act.findViewById(R.id.linearCompleteRejectBooking).getVisibility());

        act.onBackPressed();
        idle();
        // Back on the list, 301 has moved to the finished tab, so the counts go from 3 and 2 to 2
        // and 3.
        waitFor(() -> count(bookingTab(0)) == 2 && count(bookingTab(1)) == 3);

        // With 301 gone, 302 is first among the pending.
        openBooking(0, "302");
        act.findViewById(R.id.btnRejectBooking).performClick();
        waitFor(() -> text(R.id.txtBookingStatusData).equals("Rifiutata"));
        assertEquals("reject", booking("302", "booking_status"));
    }

    @Test
    public void aRefusedBookingStatusChangeShowsTheBackendsMessage() {
        // The new_booking extra opens the booking tabs at start, without any displayView call.
        start(new Intent().putExtra("notification_type", "new_booking"));
        waitFor(() -> count(bookingTab(0)) == 3);
        openBooking(1, "302");

        // Rejected meanwhile elsewhere: the backend refuses to complete it.
        stub.find("bookings", "booking_id", "302").addProperty("booking_status", "reject");
        act.findViewById(R.id.btnCompleteBooking).performClick();
        waitFor(() -> snackbar().equals("Cambio di stato non consentito"));
        assertEquals("reject", booking("302", "booking_status"));
        // The screen keeps its earlier status, because the refusal changed nothing.
        assertEquals("In attesa", text(R.id.txtBookingStatusData));
    }

    @Test
    public void bookingHoursChangeSeatsAndFullOrAvailable() {
        open(5, R.string.table_reservation_times);
        RecyclerView list = act.findViewById(R.id.recyclerViewBookingHours);
        // Five booking hour slots; a full slot adds a Completo label and its toggle reads the
        // opposite way.
        waitFor(() -> count(list) == 5);
        assertEquals(List.of("19:00", "-", "Posti: 20", "+", "Segna completo"), texts(row(list, 0)));
        assertEquals(List.of("20:30", "Completo", "-", "Posti: 24", "+", "Rendi disponibile"), texts(row(list, 3)));

        // Each press is saved and redrawn before the next, hence a wait after each: seats go 20 to
        // 21, back to 20, then 19.
        row(list, 0).findViewById(R.id.bookingHour_btnPlus).performClick();
        waitFor(() -> texts(row(list, 0)).contains("Posti: 21"));
        row(list, 0).findViewById(R.id.bookingHour_btnMinus).performClick();
        waitFor(() -> texts(row(list, 0)).contains("Posti: 20"));
        row(list, 0).findViewById(R.id.bookingHour_btnMinus).performClick();
        waitFor(() -> texts(row(list, 0)).contains("Posti: 19"));

        // The toggle marks the slot full and then available again; its stub record ends with
        // is_full 0 and the 19 seats set before.
        row(list, 0).findViewById(R.id.bookingHour_btnFullAvailable).performClick();
        waitFor(() -> texts(row(list, 0)).contains("Completo"));
        JsonObject slot = stub.find("booking_hours", "booking_hour_setting_id", "11");
        assertEquals("1", slot.get("is_full").getAsString());
        row(list, 0).findViewById(R.id.bookingHour_btnFullAvailable).performClick();
        waitFor(() -> texts(row(list, 0)).contains("Segna completo"));
        assertEquals("0", slot.get("is_full").getAsString());
        assertEquals("19", slot.get("number_of_seat").getAsString());
    }

    /**
     * Depth-first search returning the first NumberPicker in the tree, or null when there is none.
     */
    private static NumberPicker find(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
