/*
 * A single no-argument callback, named for a close-button click.
 */
package com.evnorio.listners;

public interface AppMaintenanceDialogListener {

    void onCloseBtnClick ();
}
