package com.evnorio.listners;

public interface ChangeTimeAlertDialogListener {

    /**
     * Called with no arguments, before any time is chosen.
     */
    void onChangeTimeClick();

    /**
     * The chosen time arrives as a String such as "19:00"; this interface enforces no format.
     */
    void onSendChangeClick (String newTime);
}
