package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnorio.activity.ActHome;
import com.evnorio.fragment.FragOrderDetail;
import com.evnorio.fragment.FragOrderListTabDetail;
import com.evnorio.fragment.rider.FragRiderOrderDetail;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.printlib.DeviceListActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 4-7: the manager's and the rider's order lists and order details, against the stub's orders
 * (manager "4": pending 1001/1002, confirmed 1003 and 1009 (rider 102) and 1004 (rider 101),
 * delivering 1005 (rider 101), closed 1006-1008).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends TestSupport {

    private ActHome home;

    @org.junit.Before public void dbgLog() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    @Test
    public void managerListTabsConfirmFromRowPrintPagingRefreshAndOpen() {
        signedInAs("Manager", "4", "");
        PreferenceConnector.writeString(context(), "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "1");
        shadowOf(((BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        for (int i = 0; i < 11; i++) {
            JsonObject extra = stub.find("orders", "order_id", "1001").deepCopy();
            extra.addProperty("order_id", String.valueOf(3000 + i));
            extra.addProperty("created_at", String.format("2026-12-01 10:%02d:00", i));
            stub.state.getAsJsonArray("orders").add(extra);
        }
        home = Robolectric.buildActivity(ActHome.class).setup().get();

        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("Nuovi", "Confermati", "Consegnati"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        RecyclerView fresh = list(tab("0"));
        waitFor(() -> count(fresh) == 10);
        assertEquals("Paolo Conti", text(row(fresh, 0), R.id.orders_txtName));

        // Confirm from the row: the order leaves the tab, the confirmed tab reloads with it, and the
        // receipt print starts (no printer saved yet: the device picker opens).
        row(fresh, 0).findViewById(R.id.orders_btnUpdateStatus).performClick();
        waitFor(() -> count(fresh) == 9);
        assertEquals("2", stub.find("orders", "order_id", "1002").get("order_status").getAsString());
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        page(1);
        RecyclerView confirmed = list(tab("1"));
        waitFor(() -> count(confirmed) == 4 && text(row(confirmed, 0), R.id.orders_txtName).equals("Paolo Conti"));

        // Paging: scrolling to the end fetches the rest (12 pending now: 9 shown + 3).
        page(0);
        idle();
        fresh.scrollBy(0, 100000);
        waitFor(() -> count(fresh) == 12);

        // A refresh reloads the first page with an order that came in meanwhile.
        JsonObject incoming = stub.find("orders", "order_id", "1001").deepCopy();
        incoming.addProperty("order_id", "3100");
        incoming.addProperty("first_name", "Nuovo");
        incoming.addProperty("created_at", "2026-12-17 09:00:00");
        stub.state.getAsJsonArray("orders").add(incoming);
        home.getFragmentRefreshListener().onRefresh();
        waitFor(() -> count(fresh) == 10 && text(row(fresh, 0), R.id.orders_txtName).equals("Nuovo Neri"));

        // A row opens its order.
        row(fresh, 1).performClick();
        FragOrderDetail detail = waitForDetail();
        assertEquals("1001", detail.strOrderId);
        assertEquals("0", detail.type);
    }

    @Test
    public void managerDetailShowsTheOrderAndActsOnIt() {
        signedInAs("Manager", "4", "");
        PreferenceConnector.writeString(context(), "KEY_HAS_PRINT_ORDER", "1");
        FragOrderDetail detail = openManagerDetail("0", "1001");
        View root = detail.getView();
        List<String> shown = texts(root);
        for (String expected : new String[]{"Ordine: 1001", "Margherita - Maxi", "Coca Cola", "Giulia Neri",
                "Via Roma 10 Milano 20100", "Contanti", "1.50 \u20ac", "21.50 \u20ac", "Note : Citofono rotto, chiamare"}) {
            assertTrue(expected + " in " + shown, shown.contains(expected));
        }
        assertTrue(shown.toString(), shown.contains("NO Basilico\n+ Bordo ripieno  1.50 \u20ac\n+ Bufala  2.00 \u20ac\n* ben cotta"));

        // Rider dropdown: the manager's own riders; the chosen one goes with the confirm.
        root.findViewById(R.id.rl_rider_dropdown_list).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView riders = popup.getListView();
        assertEquals(2, riders.getAdapter().getCount());
        assertEquals("Anna Verdi", texts(riders.getAdapter().getView(1, null, riders)).get(0));
        riders.performItemClick(riders.getAdapter().getView(1, null, riders), 1, 1);
        assertEquals("Anna Verdi", text(root, R.id.txt_rider));

        // Change the delivery time through the change-time dialog and its number picker.
        root.findViewById(R.id.txtChangeTime).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.dialog_txt_change_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker numbers = find(picker.getWindow().getDecorView(), NumberPicker.class);
        numbers.setValue(8); // "20:00"
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        change.findViewById(R.id.btnChangeTime).performClick();
        waitFor(() -> text(root, R.id.txtDeliveryTimeData).equals("2026-12-16 - 20:00 - 20:15"));
        assertEquals("20:15", stub.find("orders", "order_id", "1001").get("delivery_time_range_to").getAsString());

        root.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> root.findViewById(R.id.layoutRider).getVisibility() == View.VISIBLE);
        JsonObject stored = stub.find("orders", "order_id", "1001");
        assertEquals(Arrays.asList("2", "102"), Arrays.asList(stored.get("order_status").getAsString(), stored.get("rider_id").getAsString()));
        assertEquals("Anna Verdi", text(root, R.id.txtRiderData));

        // Map and phone call.
        root.findViewById(R.id.layoutAddress).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=Via Roma 10 Milano 20100", map.getData().toString());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        root.findViewById(R.id.layoutPhoneNumber).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+39 347 5550101", call.getData().toString());

        // Print icon: the invoice HTML goes to the web view, then to the print manager.
        WebView web = root.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Margherita"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        View print = home.findViewById(R.id.toolbar_ic_print);
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();

        // Manager note, offered on the delivered tab.
        home.onBackPressed();
        FragOrderDetail delivering = openManagerDetail("2", "1005");
        View noteRoot = delivering.getView();
        assertEquals(View.VISIBLE, noteRoot.findViewById(R.id.mNotesView).getVisibility());
        ((EditText) noteRoot.findViewById(R.id.mNoteEdt)).setText("Rider in arrivo");
        noteRoot.findViewById(R.id.mNoteSendBtn).performClick();
        waitFor(() -> noteRoot.findViewById(R.id.mNoteSendBtn).getVisibility() == View.GONE);
        assertEquals("Rider in arrivo", stub.find("orders", "order_id", "1005").get("manager_order_notes").getAsString());
    }

    @Test
    public void riderListConfirmsDeliversAndNotifiesLateness() {
        signedInAs("Rider", "4", "101");
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals(Arrays.asList("Confermati", "Consegnati"), Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));

        RecyclerView toDeliver = list(tab("1"));
        waitFor(() -> count(toDeliver) == 1);
        View first = row(toDeliver, 0);
        assertEquals("Marta Riva", text(first, R.id.orders_txtName));
        assertEquals("In consegna", text(first, R.id.orders_txtUpdateStatus));
        first.findViewById(R.id.orders_btnUpdateStatus).performClick();
        waitFor(() -> count(toDeliver) == 0);
        assertEquals("3", stub.find("orders", "order_id", "1004").get("order_status").getAsString());
        assertEquals(View.VISIBLE, tab("1").getView().findViewById(R.id.txtProductListNoRecord).getVisibility());

        page(1);
        RecyclerView delivering = list(tab("2"));
        waitFor(() -> count(delivering) == 3);
        View enzo = row(delivering, 1);
        assertEquals("Enzo Ferri", text(enzo, R.id.orders_txtName));
        enzo.findViewById(R.id.orders_btnLateDelivery).performClick();
        waitFor(() -> snackbars().contains("Notifica inviata"));
        assertEquals("1", stub.find("orders", "order_id", "1005").get("late_delivery_notified").getAsString());

        enzo.findViewById(R.id.orders_btnDelivered).performClick();
        waitFor(() -> "Consegnato".equals(text(row(delivering, 1), R.id.orders_txtStatus)));
        assertEquals("7", stub.find("orders", "order_id", "1005").get("order_status").getAsString());
        assertEquals(View.GONE, row(delivering, 1).findViewById(R.id.orders_btnDelivered).getVisibility());
    }

    @Test
    public void riderDetailNotifiesLatenessAndMarksDelivered() {
        signedInAs("Rider", "4", "101");
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        page(1);
        RecyclerView delivering = list(tab("2"));
        waitFor(() -> count(delivering) == 2);
        row(delivering, 0).performClick();
        FragRiderOrderDetail detail = waitForFragment(FragRiderOrderDetail.class);
        View root = detail.getView();
        waitFor(() -> root.findViewById(R.id.orders_btnDelivered).getVisibility() == View.VISIBLE);
        List<String> shown = texts(root);
        for (String expected : new String[]{"Ordine: 1005", "Poke salmone", "Enzo Ferri", "26.50 \u20ac"}) {
            assertTrue(expected + " in " + shown, shown.contains(expected));
        }
        assertTrue(shown.toString(), shown.contains("+ Base poke  2.00 \u20ac\n   Riso (1)\n   Salse (Soia, Teriyaki)"));

        root.findViewById(R.id.orders_btnLateDelivery).performClick();
        waitFor(() -> snackbars().contains("Notifica inviata"));
        assertEquals("1", stub.find("orders", "order_id", "1005").get("late_delivery_notified").getAsString());

        root.findViewById(R.id.orders_btnDelivered).performClick();
        waitFor(() -> "7".equals(stub.find("orders", "order_id", "1005").get("order_status").getAsString()));
        waitFor(() -> !detail.isAdded() && count(delivering) == 2
                && "Consegnato".equals(text(row(delivering, 0), R.id.orders_txtStatus)));
    }

    @Test
    public void statusRulesDecideButtonsAndReloadFlags() {
        signedInAs("Manager", "4", "");
        home = Robolectric.buildActivity(ActHome.class).setup().get();

        // Rows: pending -> confirm, confirmed -> delivering, closed tab -> no button.
        RecyclerView fresh = list(tab("0"));
        waitFor(() -> count(fresh) == 2);
        assertEquals("Conferma", text(row(fresh, 0), R.id.orders_txtUpdateStatus));
        assertEquals("In attesa", text(row(fresh, 0), R.id.orders_txtStatus));
        RecyclerView confirmed = list(tab("1"));
        waitFor(() -> count(confirmed) == 3);
        assertEquals("In consegna", text(row(confirmed, 0), R.id.orders_txtUpdateStatus));
        RecyclerView closed = list(tab("2"));
        waitFor(() -> count(closed) == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, row(closed, i).findViewById(R.id.orders_btnUpdateStatus).getVisibility());
        }

        // Pending (confirm 1, cancel 1): confirm and reject. Confirming from tab one flags it.
        FragOrderDetail detail = openDetailFromRow(fresh, 1);
        View root = detail.getView();
        assertEquals("Conferma", text(root, R.id.btnConfirmOrder));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnCancelOrder).getVisibility());
        root.findViewById(R.id.btnConfirmOrder).performClick();
        // Confirmed, no rider (delivered 1, rider "0"): the manager delivers; no reject.
        waitFor(() -> text(root, R.id.btnConfirmOrder).equals("In consegna"));
        assertEquals(View.GONE, root.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals(Arrays.asList("YES", "NO"), flags());
        // Delivering (all flags 0): no actions; both tabs flagged.
        reset();
        root.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> root.findViewById(R.id.linearConfirmCancelOrder).getVisibility() == View.GONE);
        assertEquals("3", stub.find("orders", "order_id", "1001").get("order_status").getAsString());
        assertEquals(Arrays.asList("YES", "YES"), flags());

        // Reject flags the later tabs; a status the order no longer allows is refused.
        home.onBackPressed();
        reset();
        FragOrderDetail other = openDetailFromRow(list(tab("0")), 0);
        View otherRoot = other.getView();
        stub.find("orders", "order_id", "1002").addProperty("order_status", "6");
        otherRoot.findViewById(R.id.btnCancelOrder).performClick();
        waitFor(() -> snackbars().contains("Cambio di stato non consentito"));
        assertEquals("6", stub.find("orders", "order_id", "1002").get("order_status").getAsString());
        stub.find("orders", "order_id", "1002").addProperty("order_status", "0");
        otherRoot.findViewById(R.id.btnCancelOrder).performClick();
        waitFor(() -> otherRoot.findViewById(R.id.linearConfirmCancelOrder).getVisibility() == View.GONE);
        assertEquals("1", stub.find("orders", "order_id", "1002").get("order_status").getAsString());
        assertEquals(Arrays.asList("YES", "YES"), flags());

        // Confirmed with a rider: the rider delivers, so the manager gets no action.
        home.onBackPressed();
        FragOrderDetail withRider = openManagerDetail("1", "1004");
        assertEquals(View.GONE, withRider.getView().findViewById(R.id.linearConfirmCancelOrder).getVisibility());
        assertEquals("Luca Rossi", text(withRider.getView(), R.id.txtRiderData));
    }

    // ---- helpers --------------------------------------------------------------------------------

    private FragOrderDetail openManagerDetail(String type, String orderId) {
        if (home == null) {
            home = Robolectric.buildActivity(ActHome.class).setup().get();
        }
        FragOrderDetail detail = new FragOrderDetail();
        detail.strOrderId = orderId;
        detail.type = type;
        home.switchContent(detail, FragOrderDetail.class.getSimpleName(), true);
        waitFor(() -> detail.getView() != null && detail.getView().findViewById(R.id.txtOrderString) != null
                && text(detail.getView(), R.id.txtOrderString).endsWith(orderId));
        return detail;
    }

    private FragOrderDetail openDetailFromRow(RecyclerView list, int position) {
        row(list, position).performClick();
        FragOrderDetail detail = waitForDetail();
        waitFor(() -> text(detail.getView(), R.id.txtOrderString).endsWith(detail.strOrderId));
        return detail;
    }

    private FragOrderDetail waitForDetail() {
        return waitForFragment(FragOrderDetail.class);
    }

    private <T extends Fragment> T waitForFragment(Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            Fragment current = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
            found[0] = current;
            return type.isInstance(current) && current.getView() != null;
        });
        return type.cast(found[0]);
    }

    /** The order-list tab of the given type (manager or rider pager). */
    private Fragment tab(String type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            Fragment pager = home.getSupportFragmentManager().findFragmentByTag("FRAG_HOME");
            for (Fragment child : pager.getChildFragmentManager().getFragments()) {
                if (child.getArguments() != null && type.equals(child.getArguments().getString("type")) && child.getView() != null) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return (Fragment) found[0];
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recyclerViewOrderList);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The row view at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pages the tabs' pager, as a swipe ends. */
    private void page(int position) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<String> snackbars() {
        List<String> out = new ArrayList<>();
        collectSnackbars(home.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectSnackbars(View view, List<String> out) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> flags() {
        return Arrays.asList(PreferenceConnector.readString(context(), "RELOAD_TAB_ONE", "NO"),
                PreferenceConnector.readString(context(), "RELOAD_TAB_TWO", "NO"));
    }

    private static void reset() {
        PreferenceConnector.writeString(context(), "RELOAD_TAB_ONE", "NO");
        PreferenceConnector.writeString(context(), "RELOAD_TAB_TWO", "NO");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
