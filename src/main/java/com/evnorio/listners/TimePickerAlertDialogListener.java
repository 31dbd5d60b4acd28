/*
 * A single callback that receives the chosen time as a String.
 */
package com.evnorio.listners;

public interface TimePickerAlertDialogListener {

    void onTimeSelected(String time);
}
