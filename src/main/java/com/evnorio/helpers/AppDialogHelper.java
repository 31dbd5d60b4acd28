/*
 * Static helpers that build and show the app's dialogs, and report user choices through listener
 * interfaces. Most helpers inflate a custom layout into a title-less Dialog and set fonts from
 * MyAndroidApp; others use an AlertDialog with a NumberPicker or a ListPopupWindow.
 * showChangeTimeDialog opens showNumberPickerDialog, passing the raw time slots together with
 * their display labels. The picked slot is kept in the shared selectedTime until the confirm
 * button hands it to the caller. noInternetDialog holds at most one no-internet dialog until
 * dismissNoInternetDialog clears it.
 */
package com.evnorio.helpers;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorio.R;
import com.evnorio.adapter.DialogAdapter;
import com.evnorio.adapter.ListDropDownAdapter;
import com.evnorio.app.MyAndroidApp;
import com.evnorio.listners.AppMaintenanceDialogListener;
import com.evnorio.listners.ChangeTimeAlertDialogListener;
import com.evnorio.listners.DialogListViewListener;
import com.evnorio.listners.ListPopUpListWindowClickListener;
import com.evnorio.listners.NoInternetDialogListener;
import com.evnorio.listners.TimePickerAlertDialogListener;
import com.evnorio.listners.TwoButtonAlertDialogListener;
import com.evnorio.model.DropDownListDataModel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AppDialogHelper {

    /**
     * Written by the picker callback in showChangeTimeDialog and reset to "" each time that dialog
     * opens, so confirming without picking passes "" to the listener.
     */
    public static String selectedTime = "";
    /**
     * While non-null, showNoInternetDialog does nothing; only dismissNoInternetDialog sets it back
     * to null.
     */
    private static Dialog noInternetDialog;

    /**
     * Each button dismisses first and then notifies the listener; touching outside does nothing,
     * but the back key still cancels the dialog without calling either listener method.
     */
    public static void showDialogWithTwoButton(Context context, String title, String desc, String btnCancelLbl, String btnOkLbl, final TwoButtonAlertDialogListener twoButtonAlertDialogListener) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_with_two_button);

        TextView dialog_txt_title = mDialog.findViewById(R.id.dialog_txt_title);
        TextView dialog_txt_desc = mDialog.findViewById(R.id.dialog_txt_desc);
        Button dialog_btn_cancel = mDialog.findViewById(R.id.dialog_btn_cancel);
        Button dialog_btn_ok = mDialog.findViewById(R.id.dialog_btn_ok);

        dialog_txt_title.setText(title);
        dialog_txt_desc.setText(desc);
        dialog_btn_cancel.setText(btnCancelLbl);
        dialog_btn_ok.setText(btnOkLbl);

        dialog_txt_title.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        dialog_txt_desc.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        dialog_btn_cancel.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        dialog_btn_ok.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                twoButtonAlertDialogListener.onNoBtnClick();
            }
        });

        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                twoButtonAlertDialogListener.onYesBtnClick();
            }
        });

        mDialog.show();
    }

    /**
     * Shows the bitmap in a dialog that the back key closes but an outside touch does not.
     */
    public static void showReceiptDialog(Context context, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_payment_receipt);

        ImageView imgPaymentReceipt = dialog.findViewById(R.id.img_payment_receipt);
        imgPaymentReceipt.setImageBitmap(bitmap);

        dialog.show();
    }

    /**
     * Change schedule time
     */
    public static void showChangeTimeDialog(Context mContext, String date, String time,
                                            String deliveryTimeInterval, String deliveryTimeTo,
                                            final String[] timeSlot,
                                            final ChangeTimeAlertDialogListener listener) {
        // Clears any slot left over from an earlier time dialog.
        selectedTime = "";
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogThemeDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_change_time);

        final TextView dialog_txt_schedule = mDialog.findViewById(R.id.dialog_txt_schedule);
        final TextView lblDateTime = mDialog.findViewById(R.id.dialog_txtTime);
        TextView dialog_txt_change_time = mDialog.findViewById(R.id.dialog_txt_change_time);
        TextView lblChangeTime = mDialog.findViewById(R.id.txtChangeTime);
        LinearLayout btnChangeTime = mDialog.findViewById(R.id.btnChangeTime);

        dialog_txt_schedule.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        lblDateTime.setTypeface(MyAndroidApp.getInstance().getRegularFont());
        lblChangeTime.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        lblDateTime.setText(date+" - "+time);

        // Stays empty unless the interval parses to a positive int and deliveryTimeTo is not
        // blank; the empty array tells the picker to show raw slots. A non-blank, non-numeric
        // interval makes Integer.parseInt throw NumberFormatException.
        String[] timeRangeSlot = new String[0];
        if (!(deliveryTimeInterval.trim().isEmpty())
                && Integer.parseInt(deliveryTimeInterval) > 0
                && !deliveryTimeTo.trim().isEmpty()){
            // One display label per slot, in the same order, so picker index i shows
            // timeRangeSlot[i] but selects timeSlot[i].
            timeRangeSlot = new String[timeSlot.length];
            for (int i=0 ; i < timeSlot.length; i++){
                timeRangeSlot[i] = CommonUtils.showTimeInterval(timeSlot[i], deliveryTimeInterval);
            }
        }

        // The anonymous listener can only capture an effectively final variable, hence this copy.
        final String[] finalTimeRangeSlot = timeRangeSlot;
        dialog_txt_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showNumberPickerDialog(mContext, timeSlot, finalTimeRangeSlot, new TimePickerAlertDialogListener() {
                    @Override
                    public void onTimeSelected(String selected) {
                    // Stores the raw slot, not its formatted label; the label on screen is
                    // formatted only under the same interval condition used above.
                    selectedTime = selected;
                    if (!(deliveryTimeInterval.trim().isEmpty())
                            && Integer.parseInt(deliveryTimeInterval) > 0
                            && !deliveryTimeTo.trim().isEmpty()){
                        lblDateTime.setText(date+" - "+CommonUtils.showTimeInterval(selected,deliveryTimeInterval));
                    }else{
                        lblDateTime.setText(date+" - "+selected);
                    }
                    }
                });

            }
        });

        btnChangeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Hands over whatever slot was last picked, or "" if none was chosen.
                listener.onSendChangeClick(selectedTime);
            }
        });
        mDialog.show();
    }

    /**
     * The picker's values are indexes from 0 to arrayString.length - 1, so a non-empty
     * timeRangeSlot must be at least as long as arrayString. An empty arrayString gives a maximum
     * of -1.
     */
    public static void showNumberPickerDialog(Context context, final String[] arrayString,
                                              final String[] timeRangeSlot,
                                              final TimePickerAlertDialogListener listener) {
        RelativeLayout layout = new RelativeLayout(context);
        // Initializing a new number picker instance
        final NumberPicker numberPicker = new NumberPicker(context);

        // Set the minimum value of number picker
        numberPicker.setMinValue(0);
        // Specify the maximum value/number of number picker
        numberPicker.setMaxValue(arrayString.length - 1);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // For example, if value 1 is shown, the label is timeRangeSlot[1] when labels
                // exist, while OK still returns arrayString[1].
                if (timeRangeSlot.length > 0){
                    return timeRangeSlot[value];
                }else{
                    return arrayString[value];
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // 32 dp side margins, converted to pixels for this context's density.
        params.setMargins(CommonUtils.dpToPx(32, context), 0, CommonUtils.dpToPx(32, context), 0);
        layout.setLayoutParams(layoutParams);
        layout.addView(numberPicker, params);

        /* * To remove ability of editing values in number picker*/
        Field f = null;
        try {
            // Reads the framework's private text field by reflection and replaces its input
            // filters with none; if the field is missing or inaccessible, the error is printed and
            // the picker keeps its default behaviour.
            f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(numberPicker);
            inputText.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getResources().getString(R.string.select_time));
        alert.setView(layout);
        // The dialog can't be cancelled by back or outside touch; OK reports the raw arrayString
        // entry, and Cancel closes without calling the listener.
        alert.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int index = numberPicker.getValue();
                listener.onTimeSelected(arrayString[index]);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alert.create().show();
    }

    /**
     * Show dialog if app is in maintenance
     * @param mContext
     * @param listener
     */
    public static void showAppInMaintenanceDialog(Context mContext, final AppMaintenanceDialogListener listener) {
        // Back key and outside touch are both disabled, so the close button, which dismisses and
        // then notifies, is the only way out.
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_app_in_maintenance);

        TextView dialog_txt_app_maintenance = mDialog.findViewById(R.id.dialog_txt_app_maintenance);
        Button dialog_btn_close = mDialog.findViewById(R.id.dialog_btn_close);

        dialog_txt_app_maintenance.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        dialog_btn_close.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onCloseBtnClick();
            }
        });
        mDialog.show();
    }

    /**
     * Show when internet is off
     * @param mContext
     * @param listener
     */
    public static void showNoInternetDialog(Context mContext, final NoInternetDialogListener listener){
        // Only the first call builds and shows the dialog. Later calls do nothing while the
        // reference is held, even with another context or listener, so the first listener stays
        // wired to the buttons.
        if (noInternetDialog == null){
            noInternetDialog = new Dialog(mContext, R.style.CustomDialogTheme);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.setCanceledOnTouchOutside(false);
            noInternetDialog.setCancelable(false);
            noInternetDialog.setContentView(R.layout.dialog_no_internet);

            TextView dialog_txt_no_internet = noInternetDialog.findViewById(R.id.dialog_txt_no_internet);
            Button dialog_btn_cancel = noInternetDialog.findViewById(R.id.dialog_btn_cancel);
            Button dialog_btn_retry = noInternetDialog.findViewById(R.id.dialog_btn_retry);

            dialog_txt_no_internet.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            dialog_btn_cancel.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            dialog_btn_retry.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            // Neither button dismisses the dialog; the caller must call dismissNoInternetDialog,
            // which also allows a new one to be shown.
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCloseBtnClick();
                }
            });
            dialog_btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRetryBtnClick();
                }
            });
            noInternetDialog.show();
        }
    }

    public static  void dismissNoInternetDialog(){
        // The reference is cleared even when the dialog no longer shows (its activity has gone),
        // so the next showNoInternetDialog makes a new one.
        if (noInternetDialog != null && noInternetDialog.isShowing()){
            noInternetDialog.dismiss();
        }
        noInternetDialog = null;
    }

    /**
     * Show alertdialog for options
     * @param mContext
     * @param list
     * @param mHeader Title
     * @param dialogListViewListener
     */
    public static void showAlertDialog(final Context mContext, ArrayList<String> list, String mHeader, final DialogListViewListener dialogListViewListener) {
        // An outside touch doesn't close the list; a tap records the position in the adapter,
        // reports the index into list, then dismisses.
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_list);

        ListView listViewDialogItem = mDialog.findViewById(R.id.listview_dialog_item);
        TextView dialogListViewHeader = mDialog.findViewById(R.id.dialogListViewHeader);
        dialogListViewHeader.setText(mHeader);
        dialogListViewHeader.setTypeface(MyAndroidApp.getInstance().getBoldFont());

        final DialogAdapter dialogAdapter = new DialogAdapter(mContext, list);
        listViewDialogItem.setAdapter(dialogAdapter);
        listViewDialogItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialogAdapter.selectedPosition = position;
                if (dialogAdapter.selectedPosition != -1) {
                    dialogListViewListener.onSelectItem(position);
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The popup drops from anchorView aligned to its end edge, 8 px lower and shifted by
     * horizontalOffset; being modal, it takes focus until dismissed. A click reports the item
     * index and then closes the popup.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void showListPopUpDialog(Context mContext, ArrayList<DropDownListDataModel> list, View anchorView,int width, int horizontalOffset, final ListPopUpListWindowClickListener listener){

        final ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);

        ListDropDownAdapter adapter = new ListDropDownAdapter(mContext,R.layout.item_list_drop_down,R.id.lbl_spinner_item,list);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setWidth(width);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setDropDownGravity(Gravity.END);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.colorWhite)));
        listPopupWindow.setHorizontalOffset(horizontalOffset);
        listPopupWindow.setVerticalOffset(8);
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listener.onItemClicked(i);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    public static void showUrlDialog(final Context context){

        // Neither back nor an outside touch closes this dialog.
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_with_single_button);
        dialog.setCancelable(false);

        TextView lblTitle = dialog.findViewById(R.id.singleBtnDialogLblTitle);
        TextView lblMessage = dialog.findViewById(R.id.singleBtnDialogLblMessage);
        Button btnSubmit = dialog.findViewById(R.id.singleBtnDialogBtnSubmit);

        lblTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        lblMessage.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnSubmit.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        lblTitle.setText("Demo Url");
        lblMessage.setText("App is running with demo url please change it at the time of delivery");

        // The only button throws a RuntimeException out of the click handler instead of dismissing
        // the dialog.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                throw  new RuntimeException("Test Crash");
            }
        });

        dialog.show();
    }
}
