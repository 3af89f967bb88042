/*
 * Reacts to boot completion by running a BootTask at once on the receiver's thread. handleBoot
 * opens the splash screen when the start-at-power-on setting is on.
 */
package com.player.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BootTask;

import com.elrevik.diypi.ui.SplashActivity;

import setting.MySettings;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new BootTask(this, context.getApplicationContext()).run();
        }
    }

    public void handleBoot(Context context) {
        if (new MySettings(context).isStartAtPowerOn()) {
            Intent intent = new Intent(context, SplashActivity.class);
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
