package com.evnorio.listners;

/**
 * Callbacks for the no-internet dialog; implementers must handle both close and retry.
 */
public interface NoInternetDialogListener {

    /**
     * On click of no internet dialog close button
     */
    void onCloseBtnClick();

    /**
     * On click of no internet dialog retry button
     */
    void onRetryBtnClick();
}
