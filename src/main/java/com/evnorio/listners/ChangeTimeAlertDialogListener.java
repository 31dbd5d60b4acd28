package com.evnorio.listners;

public interface ChangeTimeAlertDialogListener {

    /**
     * Called with no arguments, before any minute value is chosen.
     */
    void onChangeTimeClick();

    /**
     * The minute arrives as a String; this interface enforces no numeric format.
     */
    void onSendChangeClick (String minute);
}
