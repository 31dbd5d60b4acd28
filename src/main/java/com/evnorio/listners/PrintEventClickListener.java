/*
 * A single no-argument callback, named for a print-button click.
 */
package com.evnorio.listners;

public interface PrintEventClickListener {
    void onPrintBtnClick();
}
