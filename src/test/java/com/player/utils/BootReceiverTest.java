/*
 * Checks under Robolectric that a boot-completed broadcast opens the splash screen as a new task
 * only after the start-at-power-on setting is toggled on, and that a screen-on intent opens
 * nothing.
 */
package com.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrevik.diypi.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    /**
     * Sends the boot broadcast, then idles the main looper so the queued receiver runs, and
     * returns the next activity the app asked to start, or null when none.
     */
    private static Intent boot(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootStartsTheLauncherOnlyWhenStartAtPowerOnIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        MySettings settings = new MySettings(app);
        assertEquals(false, settings.isStartAtPowerOn());
        assertNull(boot(app));

        settings.toggleStartAtPowerOn();
        // Delivered straight to the receiver with the setting on, a screen-on intent must still
        // start no activity.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent started = boot(app);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
