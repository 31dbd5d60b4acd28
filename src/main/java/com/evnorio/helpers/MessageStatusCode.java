package com.evnorio.helpers;

import android.content.Context;

import com.evnorio.R;

/**
 * Turns the message code of a refused backend call into a string of res and shows it.
 */
public class MessageStatusCode {

    public static void showErrorMessageByStatusCode(String statusCode, Context context) {
        CommonUtils.showSnackbarWithoutView(getMessage(statusCode, context), context, 0);
    }

    /**
     * The string for a code; a code without one of its own gives the default error.
     */
    public static String getMessage(String statusCode, Context context) {
        int resId;
        switch (statusCode == null ? "" : statusCode) {
            case "invalid_login":
                resId = R.string.msg_invalid_login;
                break;
            case "no_record_found":
                resId = R.string.msg_no_record_found;
                break;
            case "order_not_found":
                resId = R.string.msg_order_not_found;
                break;
            case "booking_not_found":
                resId = R.string.msg_booking_not_found;
                break;
            case "product_not_found":
                resId = R.string.msg_product_not_found;
                break;
            case "status_not_allowed":
                resId = R.string.msg_status_not_allowed;
                break;
            case "invalid_value":
                resId = R.string.msg_invalid_value;
                break;
            default:
                resId = R.string.default_error;
                break;
        }
        return context.getResources().getString(resId);
    }
}
