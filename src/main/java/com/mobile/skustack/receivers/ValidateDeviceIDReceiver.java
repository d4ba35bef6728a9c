/*
 * Starts ValidateDeviceIDService for every broadcast it gets; the intent's action is never read,
 * so start, delete and queue actions sent here all do the same thing.
 */
package com.mobile.skustack.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.services.ValidateDeviceIDService;

public class ValidateDeviceIDReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, ValidateDeviceIDService.class);
        context.startService(serviceIntent);
    }

}
