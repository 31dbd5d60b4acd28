/*
 * Forwards any broadcast it receives, ignoring that intent's contents, as a new broadcast carrying
 * the APP_NOTIFICATION_COMES action.
 */
package com.evnorio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnorio.constant.Constant;

public class MessageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Relay the event as an app-wide notification broadcast
        context.sendBroadcast(new Intent(Constant.APP_NOTIFICATION_COMES));
    }

}
