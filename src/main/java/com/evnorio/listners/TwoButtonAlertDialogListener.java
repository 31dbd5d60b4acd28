package com.evnorio.listners;

/**
 * Neither callback receives the dialog or any input, only which button was pressed.
 */
public interface TwoButtonAlertDialogListener {

    /**
     * on click of yes btn of alert
     */
    void onYesBtnClick();

    /**
     * on click of No btn of alert
     */
    void onNoBtnClick();
}
