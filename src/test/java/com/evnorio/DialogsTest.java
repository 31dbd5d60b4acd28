/*
 * Opens each of AppDialogHelper's dialogs on a plain AppCompatActivity under Robolectric, reads
 * what the dialog shows and clicks its buttons or rows. Every listener callback adds a string to
 * answers, so one list check covers both which callbacks ran and in what order. The helpers click
 * and shown both act on the latest dialog Robolectric recorded, so each must be called after the
 * show call it should inspect and before the next dialog opens.
 */
package com.evnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnorio.helpers.AppDialogHelper;
import com.evnorio.listners.ChangeTimeAlertDialogListener;
import com.evnorio.listners.NoInternetDialogListener;
import com.evnorio.listners.TwoButtonAlertDialogListener;
import com.evnorio.model.DropDownListDataModel;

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

/** Each of AppDialogHelper's public calls opens its dialog and answers its listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends TestSupport {

    /**
     * Shared by every listener a test builds; JUnit creates a new instance for each test method,
     * so the list starts empty in each.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Host for the dialogs, taken through setup so it is created and resumed before any dialog is
     * shown on it.
     */
    private final AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * The dialog is fetched before the click, so the returned dialog is the clicked one even if
     * the click opens another; callers check its isShowing to see whether the click dismissed it.
     */
    private static Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    /**
     * Reads every text in the newest dialog's whole window, in the order texts collects them.
     */
    private static List<String> shown() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void buttonDialogsAnswerTheirListeners() {
        // One listener serves both two-button dialogs below: the cancel click adds no, the ok
        // click adds yes.
        TwoButtonAlertDialogListener twoButtons = new TwoButtonAlertDialogListener() {
            public void onNoBtnClick() {
                answers.add("no");
            }

            public void onYesBtnClick() {
                answers.add("yes");
            }
        };
        AppDialogHelper.showDialogWithTwoButton(act, "Titolo", "Testo", "No", "Sì", twoButtons);
        // Expected order is title, message, negative label, positive label.
        assertEquals(Arrays.asList("Titolo", "Testo", "No", "Sì"), shown());
        assertFalse(click(R.id.dialog_btn_cancel).isShowing());
        // Shown again because the first one was dismissed; this second run covers the positive
        // button.
        AppDialogHelper.showDialogWithTwoButton(act, "Titolo", "Testo", "No", "Sì", twoButtons);
        assertFalse(click(R.id.dialog_btn_ok).isShowing());

        AppDialogHelper.showAppInMaintenanceDialog(act, () -> answers.add("maintenance closed"));
        assertFalse(click(R.id.dialog_btn_close).isShowing());

        AppDialogHelper.showNoInternetDialog(act, new NoInternetDialogListener() {
            public void onCloseBtnClick() {
                answers.add("close");
            }

            public void onRetryBtnClick() {
                answers.add("retry");
            }
        });
        // Unlike the buttons above, the cancel click here leaves the no-internet dialog showing,
        // as the next check proves; only dismissNoInternetDialog closes it.
        click(R.id.dialog_btn_retry);
        Dialog noInternet = click(R.id.dialog_btn_cancel);
        assertTrue(noInternet.isShowing());
        // Takes no dialog argument, so the helper must hold the no-internet dialog it showed.
        AppDialogHelper.dismissNoInternetDialog();
        assertFalse(noInternet.isShowing());
        // Callback order across the three dialogs: cancel, ok, close, then retry and cancel of the
        // no-internet dialog.
        assertEquals(Arrays.asList("no", "yes", "maintenance closed", "retry", "close"), answers);

        // A tiny 10 by 20 bitmap is enough, because the check below is on identity, not pixels.
        Bitmap receipt = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        AppDialogHelper.showReceiptDialog(act, receipt);
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.img_payment_receipt);
        // assertSame proves the image view holds the very bitmap passed in.
        assertSame(receipt, ((BitmapDrawable) image.getDrawable()).getBitmap());

        AppDialogHelper.showUrlDialog(act);
        assertEquals("Demo Url", shown().get(0));
        // The exception thrown in the button's click handler comes out of performClick, so the
        // test catches it and checks its message.
        try {
            click(R.id.singleBtnDialogBtnSubmit);
            fail("the demo url dialog's button crashes on purpose");
        } catch (RuntimeException expected) {
            assertEquals("Test Crash", expected.getMessage());
        }
    }

    @Test
    public void changeTimeDialogPicksASlotWithTheNumberPicker() {
        // The picker offers the three strings of the array; the "30" shows up later as the gap
        // between the picked start and the end in the label.
        AppDialogHelper.showChangeTimeDialog(act, "12/05/2024", "19:00", "30", "21:00",
                new String[]{"19:00", "19:30", "20:00"}, new ChangeTimeAlertDialogListener() {
                    public void onChangeTimeClick() {
                    }

                    public void onSendChangeClick(String minute) {
                        answers.add(minute);
                    }
                });
        // The time text opens a second AlertDialog holding a NumberPicker; the returned dialog is
        // still the change-time dialog, fetched before the picker became the latest.
        Dialog dialog = click(R.id.dialog_txt_change_time);

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The NumberPicker is the first child of the first child of the AlertDialog's custom
        // frame, so this path follows the layout the helper builds.
        ViewGroup custom = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        NumberPicker numberPicker = (NumberPicker) custom.getChildAt(0);
        // Three slots give picker values 0 to 2, so the maximum is 2.
        assertEquals(2, numberPicker.getMaxValue());
        numberPicker.setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Picking value 2 selects 20:00; the label then reads the date, that start, and the start
        // plus 30 minutes, 20:30.
        assertEquals("12/05/2024 - 20:00 - 20:30", ((TextView) dialog.findViewById(R.id.dialog_txtTime)).getText().toString());

        // btnChangeTime passes only the chosen start, 20:00, to onSendChangeClick and closes the
        // dialog.
        dialog.findViewById(R.id.btnChangeTime).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("20:00"), answers);
    }

    @Test
    public void listDialogAndListPopupAnswerThePickedRow() {
        // The row listener receives the picked position, which the test records with a row prefix.
        AppDialogHelper.showAlertDialog(act, new ArrayList<>(Arrays.asList("Mario", "Luigi")), "Rider",
                position -> answers.add("row " + position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview_dialog_item);
        // Row 1's view is built straight from the adapter, so its text is read whether or not the
        // ListView has laid it out.
        assertEquals(Arrays.asList("Rider", "Luigi"), Arrays.asList(shown().get(0),
                texts(list.getAdapter().getView(1, null, list)).get(0)));
        // Simulates a tap on position 1 with id 1; the listener gets 1 and the dialog closes.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(dialog.isShowing());

        ArrayList<DropDownListDataModel> riders = new ArrayList<>(Arrays.asList(
                new DropDownListDataModel("101", "Mario"), new DropDownListDataModel("102", "Luigi")));
        AppDialogHelper.showListPopUpDialog(act, riders, act.findViewById(android.R.id.content), 300, 0,
                position -> answers.add("popup " + position));
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView rows = popup.getListView();
        assertEquals("Luigi", texts(rows.getAdapter().getView(1, null, rows)).get(0));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // As with the list dialog, picking a row also dismisses the popup.
        assertFalse(popup.isShowing());
        // Both listeners received position 1, in the order the two pickers were used.
        assertEquals(Arrays.asList("row 1", "popup 1"), answers);
    }
}
