package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnorio.activity.ActHome;
import com.evnorio.fragment.FragOrderDetail;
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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Order lists and details. Stub orders of manager "4": pending 1001, 1002; confirmed 1003,
 * 1004 (rider 101), 1009 (rider 102); delivering 1005 (rider 101); closed 1006-1008.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends TestSupport {

    private static final String DEFAULT_ERROR = "Qualcosa è andato storto, riprova";

    private ActHome home;

    @Test
    public void managerListTabsConfirmFromRowPrintPagingRefreshAndOpen() {
        signedInAs("Manager", "4", "");
        PreferenceConnector.writeString(context(), "KEY_IS_BLUETOOTH_PRINTER_ENABLED", "1");
        shadowOf(((BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        for (int i = 0; i < 11; i++) {
            addOrder(String.valueOf(3000 + i), "Giulia", String.format("2026-12-01 10:%02d:00", i));
        }
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals(Arrays.asList("Nuovi", "Confermati", "Consegnati"), titles(tabs));
        RecyclerView fresh = list("0");
        waitFor(() -> count(fresh) == 10);

        // Confirm from a row: it leaves the tab, the confirmed tab reloads with it, and the receipt
        // print starts (no printer saved yet: the device picker opens).
        assertEquals("Paolo Conti", text(row(fresh, 0), R.id.orders_txtName));
        row(fresh, 0).findViewById(R.id.orders_btnUpdateStatus).performClick();
        waitFor(() -> count(fresh) == 9 && shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals("2", field("1002", "order_status"));
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        page(1);
        RecyclerView confirmed = list("1");
        waitFor(() -> count(confirmed) == 4 && text(row(confirmed, 0), R.id.orders_txtName).equals("Paolo Conti"));

        // Deliver from a row, then swipe on: the delivered tab lists the order.
        RecyclerView closed = list("2");
        waitFor(() -> count(closed) == 4);
        row(confirmed, 0).findViewById(R.id.orders_btnUpdateStatus).performClick();
        waitFor(() -> count(confirmed) == 3);
        swipeToNextPage();
        waitFor(() -> count(closed) == 5);
        assertEquals("3", field("1002", "order_status"));

        // Paging (12 pending now: 9 shown, 3 more), then a refresh brings a new order on top.
        page(0);
        fresh.scrollBy(0, 100000);
        waitFor(() -> count(fresh) == 12);
        addOrder("3100", "Nuovo", "2026-12-17 09:00:00");
        home.getFragmentRefreshListener().onRefresh();
        waitFor(() -> count(fresh) == 10 && text(row(fresh, 0), R.id.orders_txtName).equals("Nuovo Neri"));

        row(fresh, 1).performClick();
        FragOrderDetail detail = current(FragOrderDetail.class);
        assertEquals(Arrays.asList("1001", "0"), Arrays.asList(detail.strOrderId, detail.type));
    }

    @Test
    public void managerDetailShowsTheOrderAndActsOnIt() {
        signedInAs("Manager", "4", "");
        PreferenceConnector.writeString(context(), "KEY_HAS_PRINT_ORDER", "1");
        View root = openDetail("0", "1001");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ordine: 1001", "Margherita - Maxi", "Coca Cola",
                "NO Basilico\n+ Bordo ripieno  1.50 \u20ac\n+ Bufala  2.00 \u20ac\n* ben cotta", "Giulia Neri",
                "Via Roma 10 Milano 20100", "Contanti", "1.50 \u20ac", "21.50 \u20ac", "Note : Citofono rotto, chiamare")));

        // Rider dropdown: the manager's riders; the one picked goes with the confirm.
        root.findViewById(R.id.rl_rider_dropdown_list).performClick();
        ListView riders = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(2, riders.getAdapter().getCount());
        riders.performItemClick(riders.getAdapter().getView(1, null, riders), 1, 1);
        assertEquals("Anna Verdi", text(root, R.id.txt_rider));

        // Change time: the dialog's number picker, 20:00 of the order's slots.
        root.findViewById(R.id.txtChangeTime).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.dialog_txt_change_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        change.findViewById(R.id.btnChangeTime).performClick();
        waitFor(() -> text(root, R.id.txtDeliveryTimeData).equals("2026-12-16 - 20:00 - 20:15"));
        assertEquals("20:15", field("1001", "delivery_time_range_to"));

        root.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> root.findViewById(R.id.layoutRider).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("2", "102"), Arrays.asList(field("1001", "order_status"), field("1001", "rider_id")));
        assertEquals("Anna Verdi", text(root, R.id.txtRiderData));

        root.findViewById(R.id.layoutAddress).performClick();
        assertEquals("http://maps.google.com/maps?q=Via%20Roma%2010%20Milano%2020100", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        root.findViewById(R.id.layoutPhoneNumber).performClick();
        assertEquals("tel:+39 347 5550101", shadowOf(home).getNextStartedActivity().getDataString());

        // Print icon: the invoice HTML, once loaded, goes to the system print manager (which
        // Robolectric has no service behind).
        WebView web = root.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Margherita"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        home.findViewById(R.id.toolbar_ic_print).performClick();
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);

        // The manager's note, offered on the third tab.
        home.onBackPressed();
        View noted = openDetail("2", "1005");
        ((EditText) noted.findViewById(R.id.mNoteEdt)).setText("Rider in arrivo");
        noted.findViewById(R.id.mNoteSendBtn).performClick();
        waitFor(() -> noted.findViewById(R.id.mNoteSendBtn).getVisibility() == View.GONE);
        assertEquals("Rider in arrivo", field("1005", "manager_order_notes"));
    }

    @Test
    public void riderListDeliversNotifiesLatenessAndMarksDelivered() {
        signedInAs("Rider", "4", "101");
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        assertEquals(Arrays.asList("Confermati", "Consegnati"), titles(home.findViewById(R.id.sliding_tabs)));
        RecyclerView toDeliver = list("1");
        waitFor(() -> count(toDeliver) == 1);
        assertEquals("In consegna", text(row(toDeliver, 0), R.id.orders_txtUpdateStatus));
        row(toDeliver, 0).findViewById(R.id.orders_btnUpdateStatus).performClick();
        waitFor(() -> count(toDeliver) == 0 && "3".equals(field("1004", "order_status")));
        assertEquals(View.VISIBLE, tab("1").getView().findViewById(R.id.txtProductListNoRecord).getVisibility());

        page(1);
        RecyclerView delivering = list("2");
        waitFor(() -> count(delivering) == 3);
        View enzo = row(delivering, 1);
        assertEquals("Enzo Ferri", text(enzo, R.id.orders_txtName));
        enzo.findViewById(R.id.orders_btnLateDelivery).performClick();
        waitFor(() -> snackbars().contains("Notifica inviata"));
        assertEquals("1", field("1005", "late_delivery_notified"));
        enzo.findViewById(R.id.orders_btnDelivered).performClick();
        waitFor(() -> "Consegnato".equals(text(row(delivering, 1), R.id.orders_txtStatus)));
        assertEquals("7", field("1005", "order_status"));
    }

    @Test
    public void riderDetailNotifiesLatenessAndMarksDelivered() {
        signedInAs("Rider", "4", "101");
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        page(1);
        RecyclerView delivering = list("2");
        waitFor(() -> count(delivering) == 2);
        row(delivering, 0).performClick();
        FragRiderOrderDetail detail = current(FragRiderOrderDetail.class);
        View root = detail.getView();
        waitFor(() -> root.findViewById(R.id.orders_btnDelivered).getVisibility() == View.VISIBLE);
        assertTrue(texts(root).containsAll(Arrays.asList("Ordine: 1005", "Poke salmone", "Enzo Ferri", "26.50 \u20ac",
                "+ Base poke  2.00 \u20ac\n   Riso (1)\n   Salse (Soia, Teriyaki)")));

        root.findViewById(R.id.orders_btnLateDelivery).performClick();
        waitFor(() -> snackbars().contains("Notifica inviata") && "1".equals(field("1005", "late_delivery_notified")));
        root.findViewById(R.id.orders_btnDelivered).performClick();
        waitFor(() -> !detail.isAdded() && "7".equals(field("1005", "order_status"))
                && "Consegnato".equals(text(row(delivering, 0), R.id.orders_txtStatus)));
    }

    @Test
    public void statusRulesDecideButtonsAndReloadFlags() {
        signedInAs("Manager", "4", "");
        home = Robolectric.buildActivity(ActHome.class).setup().get();

        // Rows: pending -> confirm, confirmed -> delivering, closed -> no button.
        RecyclerView fresh = list("0");
        RecyclerView confirmed = list("1");
        RecyclerView closed = list("2");
        waitFor(() -> count(fresh) == 2 && count(confirmed) == 3 && count(closed) == 4);
        assertEquals("Conferma", text(row(fresh, 0), R.id.orders_txtUpdateStatus));
        assertEquals("In consegna", text(row(confirmed, 0), R.id.orders_txtUpdateStatus));
        assertEquals(View.GONE, row(closed, 0).findViewById(R.id.orders_btnUpdateStatus).getVisibility());

        // Pending (confirm 1, cancel 1): confirm and reject; confirming from tab one flags it.
        row(fresh, 1).performClick();
        View root = current(FragOrderDetail.class).getView();
        waitFor(() -> text(root, R.id.btnConfirmOrder).equals("Conferma"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnCancelOrder).getVisibility());
        root.findViewById(R.id.btnConfirmOrder).performClick();
        // Confirmed without a rider (delivered 1, rider "0"): the manager delivers; no reject.
        waitFor(() -> text(root, R.id.btnConfirmOrder).equals("In consegna"));
        assertEquals(View.GONE, root.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals(Arrays.asList("YES", "NO"), flags());
        // Delivering (all flags 0): no action left; both flags raised.
        flags("NO");
        root.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> root.findViewById(R.id.linearConfirmCancelOrder).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("3", "YES", "YES"), Arrays.asList(field("1001", "order_status"), flags().get(0), flags().get(1)));

        // A status the order no longer allows is refused; reject raises both flags.
        home.onBackPressed();
        flags("NO");
        View other = openDetail("0", "1002");
        stub.find("orders", "order_id", "1002").addProperty("order_status", "6");
        other.findViewById(R.id.btnCancelOrder).performClick();
        waitFor(() -> snackbars().contains("Cambio di stato non consentito"));
        assertEquals(Arrays.asList("6", "NO", "NO"), Arrays.asList(field("1002", "order_status"), flags().get(0), flags().get(1)));
        stub.find("orders", "order_id", "1002").addProperty("order_status", "0");
        other.findViewById(R.id.btnCancelOrder).performClick();
        waitFor(() -> other.findViewById(R.id.linearConfirmCancelOrder).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("1", "YES", "YES"), Arrays.asList(field("1002", "order_status"), flags().get(0), flags().get(1)));

        // Confirmed with a rider: the rider delivers, the manager gets no action.
        home.onBackPressed();
        View withRider = openDetail("1", "1004");
        assertEquals(View.GONE, withRider.findViewById(R.id.linearConfirmCancelOrder).getVisibility());
        assertEquals("Luca Rossi", text(withRider, R.id.txtRiderData));
    }

    @Test
    public void failedLoadsLeaveTheDetailsAndTheRiderPagingUsable() throws Exception {
        // A manager's detail whose load failed: the change-time link does nothing.
        signedInAs("Manager", "4", "");
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        backendUnreachable();
        FragOrderDetail detail = new FragOrderDetail();
        detail.strOrderId = "1001";
        detail.type = "0";
        home.switchContent(detail, FragOrderDetail.class.getSimpleName(), true);
        waitFor(() -> snackbars().contains(DEFAULT_ERROR));
        detail.getView().findViewById(R.id.txtChangeTime).performClick();
        backendReachable();

        // A rider's page that fails takes its loading row back; the next scroll asks again.
        signedInAs("Rider", "4", "101");
        for (int i = 0; i < 11; i++) {
            JsonObject order = stub.find("orders", "order_id", "1004").deepCopy();
            order.addProperty("order_id", String.valueOf(4000 + i));
            order.addProperty("created_at", String.format("2026-12-01 10:%02d:00", i));
            stub.state.getAsJsonArray("orders").add(order);
        }
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        RecyclerView toDeliver = list("1");
        waitFor(() -> count(toDeliver) == 10);
        backendUnreachable();
        toDeliver.scrollBy(0, 100000);
        waitFor(() -> snackbars().contains(DEFAULT_ERROR) && count(toDeliver) == 10);
        backendReachable();
        toDeliver.scrollBy(0, -100);
        toDeliver.scrollBy(0, 100000);
        waitFor(() -> count(toDeliver) == 12);

        // The rider's detail whose load failed: the change-time link does nothing.
        backendUnreachable();
        row(toDeliver, 0).performClick();
        FragRiderOrderDetail riderDetail = current(FragRiderOrderDetail.class);
        waitFor(() -> riderDetail.getView() != null && !ShadowDialog.getLatestDialog().isShowing());
        riderDetail.getView().findViewById(R.id.txtChangeTime).performClick();
    }

    // ---- helpers --------------------------------------------------------------------------------

    private void addOrder(String id, String firstName, String createdAt) {
        JsonObject order = stub.find("orders", "order_id", "1001").deepCopy();
        order.addProperty("order_id", id);
        order.addProperty("first_name", firstName);
        order.addProperty("created_at", createdAt);
        stub.state.getAsJsonArray("orders").add(order);
    }

    private String field(String orderId, String key) {
        return stub.find("orders", "order_id", orderId).get(key).getAsString();
    }

    /** The manager's detail of the order, as the list opens it, once loaded. */
    private View openDetail(String type, String orderId) {
        if (home == null) {
            home = Robolectric.buildActivity(ActHome.class).setup().get();
        }
        FragOrderDetail detail = new FragOrderDetail();
        detail.strOrderId = orderId;
        detail.type = type;
        home.switchContent(detail, FragOrderDetail.class.getSimpleName(), true);
        waitFor(() -> detail.getView() != null && text(detail.getView(), R.id.txtOrderString).endsWith(orderId));
        return detail.getView();
    }

    private <T extends Fragment> T current(Class<T> type) {
        waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container_body)));
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    /** The list tab of the given type (manager or rider pager). */
    private Fragment tab(String type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment child : home.getSupportFragmentManager().findFragmentByTag("FRAG_HOME").getChildFragmentManager().getFragments()) {
                if (type.equals(child.getArguments().getString("type")) && child.getView() != null) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private RecyclerView list(String type) {
        return tab(type).getView().findViewById(R.id.recyclerViewOrderList);
    }

    /** Pages the tabs as a finished swipe does. */
    private void page(int position) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
    }

    /** Drags the pager one page to the left in steps, reporting the positions a finger's swipe reports. */
    private void swipeToNextPage() {
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertTrue(pager.beginFakeDrag());
        for (int step = 0; step < 4; step++) {
            pager.fakeDragBy(-pager.getWidth() / 4f);
        }
        pager.endFakeDrag();
        idle();
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTabAt(i).getText().toString());
        }
        return out;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<String> snackbars() {
        List<String> out = new ArrayList<>();
        for (TextView view : findAll(home.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (view.getId() == com.google.android.material.R.id.snackbar_text) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    private static List<String> flags() {
        return Arrays.asList(PreferenceConnector.readString(context(), "RELOAD_TAB_ONE", "NO"),
                PreferenceConnector.readString(context(), "RELOAD_TAB_TWO", "NO"));
    }

    private static void flags(String value) {
        PreferenceConnector.writeString(context(), "RELOAD_TAB_ONE", value);
        PreferenceConnector.writeString(context(), "RELOAD_TAB_TWO", value);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return findAll(view, type, new ArrayList<>()).get(0);
    }

    private static <T extends View> List<T> findAll(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
