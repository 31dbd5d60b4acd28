/*
 * Robolectric tests of the manager's home screen against a stubbed backend: each test signs in,
 * opens a drawer entry through ActHome.displayView, drives the screen with clicks and typed text,
 * then checks both the shown texts and the rows the stub holds. Lists are checked through adapter
 * counts and laid-out rows, with waitFor wherever a server answer must land first.
 */
package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.activity.ActHome;
import com.evnorio.fragment.FragProductList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Products, daily-menu orders, companies' delivery notices and working hours. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends TestSupport {

    /**
     * The activity under test, set by open or by the first test itself; every view helper below
     * reads from it.
     */
    private ActHome act;

    /** Signs in as manager 4, starts the home screen and opens the drawer entry. */
    private void open(int position, int resId) {
        signedInAs("Manager", "4", "");
        act = Robolectric.buildActivity(ActHome.class).setup().get();
        idle();
        act.displayView(position, resId);
        idle();
    }

    private RecyclerView list(int id) {
        return act.findViewById(id);
    }

    private int count(int id) {
        RecyclerView list = list(id);
        // -1 when the list or its adapter is not there yet, so a waitFor on a count keeps polling
        // instead of throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        // A holder exists only for laid-out positions, so the list is scrolled and idled first; a
        // position that never gets laid out still ends in a NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private String snackbar() {
        TextView view = act.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Empty text when no snackbar is shown, so equality checks on it can be polled.
        return view == null ? "" : view.getText().toString();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private JsonObject row(String key, String field, String value) {
        // Looks up a stored row in the stub by key, field and value, to check what a save left
        // behind.
        return stub.find(key, field, value);
    }

    private static String get(JsonObject row, String field) {
        return row.get(field).getAsString();
    }

    /** Products: the categories as chips and the first one's first page of products. */
    private void openProducts() {
        open(1, R.string.nav_menu_2);
        // The first category's first page holds 10 products; its second page brings the count to
        // 12 in the paging test.
        waitFor(() -> count(R.id.recyclerViewProductList) == 10);
        assertEquals(Arrays.asList("Pizze", "Bevande", "Dolci"), texts(list(R.id.recyclerViewChips)));
        assertEquals(Arrays.asList("Margherita", "€ 6.00", "Attivo"), texts(row(R.id.recyclerViewProductList, 0)));
    }

    @Test
    public void categoriesArrivingAfterTheAppWasLeftOpenTheProductsOnReturn() {
        signedInAs("Manager", "4", "");
        ActivityController<ActHome> controller = Robolectric.buildActivity(ActHome.class).setup();
        act = controller.get();
        idle();
        // Navigation and the pause and stop happen inside one synchronized block on stub, so
        // nothing else locking stub runs between them; the test then waits for the product
        // fragment to attach while stopped, and only afterwards resumes and expects the first page
        // to load.
        synchronized (stub) {
            act.displayView(1, R.string.nav_menu_2);
            controller.pause().stop();
        }
        waitFor(() -> act.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragProductList);
        controller.start().resume();
        waitFor(() -> count(R.id.recyclerViewProductList) == 10);
    }

    @Test
    public void productsByCategoryPagedAndSavedFromDetail() {
        openProducts();
        // paging: scrolling to the end loads the next page (12 pizzas)
        list(R.id.recyclerViewProductList).scrollBy(0, 5000);
        waitFor(() -> count(R.id.recyclerViewProductList) == 12);
        assertEquals(Arrays.asList("Ortolana", "€ 7.50", "Non attivo"), texts(row(R.id.recyclerViewProductList, 11)));

        // Chip 1 switches to the second category with 3 products, chip 0 back to the first page of
        // 10.
        click(row(R.id.recyclerViewChips, 1));
        waitFor(() -> count(R.id.recyclerViewProductList) == 3);
        assertEquals("Acqua naturale", texts(row(R.id.recyclerViewProductList, 0)).get(0));
        click(row(R.id.recyclerViewChips, 0));
        waitFor(() -> count(R.id.recyclerViewProductList) == 10);

        click(row(R.id.recyclerViewProductList, 0));
        waitFor(() -> act.findViewById(R.id.edtProductPrice) != null && text(R.id.txtProductDetailName).equals("Margherita"));
        assertEquals("6.00", text(R.id.edtProductPrice));
        assertEquals("Attivo", text(R.id.txtProductDetailStatus));
        assertEquals(Arrays.asList("Normale", "6.00"), texts(row(R.id.recyclerViewProductFormats, 0)));
        assertEquals(Arrays.asList("Maxi", "12.00"), texts(row(R.id.recyclerViewProductFormats, 1)));

        ((EditText) act.findViewById(R.id.edtProductPrice)).setText("6.50");
        click(act.findViewById(R.id.txtProductDetailStatus));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.listview_dialog_item);
        // Taps the second option of the status dialog; the item view, position and id all refer to
        // index 1.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        idle();
        assertEquals("Non attivo", text(R.id.txtProductDetailStatus));
        ((EditText) row(R.id.recyclerViewProductFormats, 1).findViewById(R.id.edtFormatPrice)).setText("13");
        click(act.findViewById(R.id.btnSaveProduct));
        waitFor(() -> snackbar().equals("Prodotto aggiornato"));

        JsonObject product = row("products", "product_id", "1");
        assertEquals("6.50", get(product, "price"));
        assertEquals("Inactive", get(product, "status"));
        assertEquals("13.00", get(product.getAsJsonArray("format_detail").get(1).getAsJsonObject(), "price"));

        // Going back must show the list refreshed with the saved price and status.
        act.onBackPressed();
        idle();
        waitFor(() -> count(R.id.recyclerViewProductList) == 10
                && texts(row(R.id.recyclerViewProductList, 0)).equals(Arrays.asList("Margherita", "€ 6.50", "Non attivo")));
    }

    @Test
    public void emptyPriceIsRefused() {
        openProducts();
        click(row(R.id.recyclerViewProductList, 0));
        waitFor(() -> act.findViewById(R.id.edtProductPrice) != null && text(R.id.edtProductPrice).equals("6.00"));
        ((EditText) act.findViewById(R.id.edtProductPrice)).setText("  ");
        click(act.findViewById(R.id.btnSaveProduct));
        // Checked without waiting, so the blank-price refusal must appear during the click itself,
        // and the stored price stays 6.00.
        assertEquals("Il prezzo non può essere vuoto", snackbar());
        assertEquals("6.00", get(row("products", "product_id", "1"), "price"));
    }

    @Test
    public void dailyMenuOrdersConfirmDeliverCancel() {
        open(3, R.string.daily_menu_orders);
        waitFor(() -> count(R.id.recyclerViewDailyMenuOrders) == 5);
        assertEquals(Arrays.asList("Giulia Neri", "€ 17.00", "Acme Srl", "2024-05-20 12:30", "In attesa"),
                texts(row(R.id.recyclerViewDailyMenuOrders, 0)));

        click(row(R.id.recyclerViewDailyMenuOrders, 0));
        waitFor(() -> act.findViewById(R.id.txtDailyOrderNumber) != null && text(R.id.txtDailyOrderNumber).equals("Ordine: 501"));
        List<String> shown = texts(act.findViewById(R.id.linearDailyOrderButtons));
        assertEquals(Arrays.asList("Annulla", "Conferma"), shown);
        assertTrue(texts(list(R.id.recyclerViewDailyMenuProducts)).contains("Pasta al pomodoro"));

        // The confirm button advances the order: the first press stores status 2 and relabels it
        // In consegna, the second stores 3 and hides the buttons.
        click(act.findViewById(R.id.btnDailyConfirmOrder));
        waitFor(() -> text(R.id.btnDailyConfirmOrder).equals("In consegna"));
        assertEquals("2", get(row("daily_menu_orders", "daily_menu_order_id", "501"), "order_status"));
        click(act.findViewById(R.id.btnDailyConfirmOrder));
        waitFor(() -> act.findViewById(R.id.linearDailyOrderButtons).getVisibility() == View.GONE);
        assertEquals("3", get(row("daily_menu_orders", "daily_menu_order_id", "501"), "order_status"));

        act.onBackPressed();
        idle();
        // Back on the list the first order now shows In consegna; the third order, 503, is then
        // cancelled, which stores status 1 and shows Annullato.
        waitFor(() -> texts(row(R.id.recyclerViewDailyMenuOrders, 0)).contains("In consegna"));
        click(row(R.id.recyclerViewDailyMenuOrders, 2));
        waitFor(() -> act.findViewById(R.id.txtDailyOrderNumber) != null && text(R.id.txtDailyOrderNumber).equals("Ordine: 503"));
        click(act.findViewById(R.id.btnDailyCancelOrder));
        waitFor(() -> act.findViewById(R.id.linearDailyOrderButtons).getVisibility() == View.GONE);
        assertEquals("Annullato", text(R.id.txtDailyOrderStatus));
        assertEquals("1", get(row("daily_menu_orders", "daily_menu_order_id", "503"), "order_status"));
    }

    @Test
    public void companiesWithConfirmedOrdersGetTheDeliveryNotice() {
        open(7, R.string.companies);
        waitFor(() -> count(R.id.recyclerViewCompanies) == 2);
        assertEquals("Acme Srl", texts(row(R.id.recyclerViewCompanies, 0)).get(0));
        assertEquals("Beta Spa", texts(row(R.id.recyclerViewCompanies, 1)).get(0));

        click(row(R.id.recyclerViewCompanies, 0).findViewById(R.id.btnSendPush));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_txt_desc)).getText().toString().contains("Acme Srl"));
        // Confirming the dialog sends the notice to Acme Srl: its confirmed order 502 moves to
        // status 3, its push count becomes 1 and it leaves the list.
        click(dialog.findViewById(R.id.dialog_btn_ok));
        waitFor(() -> snackbar().equals("Notifica inviata") && count(R.id.recyclerViewCompanies) == 1);
        assertEquals("Beta Spa", texts(row(R.id.recyclerViewCompanies, 0)).get(0));
        assertEquals("3", get(row("daily_menu_orders", "daily_menu_order_id", "502"), "order_status"));
        assertEquals("1", get(row("companies", "company_name", "Acme Srl"), "push_sent_count"));
    }

    @Test
    public void workingHourCountersPlusMinusAndComplete() {
        open(6, R.string.working_detail);
        waitFor(() -> count(R.id.recyclerViewWorkingHours) == 4);
        assertEquals(Arrays.asList("12:00 - 12:30", "-", "5", "+", "Completa"), texts(row(R.id.recyclerViewWorkingHours, 0)));

        // Plus on the first slot raises its counter from 5 to 6; minus on the second lowers it to
        // 2.
        click(row(R.id.recyclerViewWorkingHours, 0).findViewById(R.id.btnWorkingPlus));
        waitFor(() -> texts(row(R.id.recyclerViewWorkingHours, 0)).contains("6"));
        click(row(R.id.recyclerViewWorkingHours, 1).findViewById(R.id.btnWorkingMinus));
        waitFor(() -> texts(row(R.id.recyclerViewWorkingHours, 1)).contains("2"));
        click(row(R.id.recyclerViewWorkingHours, 1).findViewById(R.id.btnWorkingComplete));
        // Completing the second slot replaces its buttons with the remaining count, and the stub
        // stores counter 2, is_completed 1 and remain_item 2.
        waitFor(() -> texts(row(R.id.recyclerViewWorkingHours, 1)).equals(Arrays.asList("12:30 - 13:00", "2", "Completato, rimasti: 2")));

        assertEquals("6", get(row("working_hours", "id", "1"), "counter"));
        JsonObject completed = row("working_hours", "id", "2");
        assertEquals(Arrays.asList("2", "1", "2"), Arrays.asList(get(completed, "counter"), get(completed, "is_completed"), get(completed, "remain_item")));
    }
}
