/*
 * Runs the program's start as a demo rather than a check. The channel list address from the system
 * property is saved, the launcher screen is built and any permission request it starts is granted.
 * The player screen is then built and given time to load, and its view tree and last toast message
 * are printed. Nothing is asserted, so the printed output is the result.
 */
package com.player.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevik.diypi.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setting.MySettings;

/**
 * The program's start in its host: `mvn -B -q test -Dtest=StartPlayer -Dchannel.url=ADDRESS`.
 * Opens the launcher, then the player screen, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPlayer {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("channel.url", "");
        // The address is saved before either screen is built, so both read it at start.
        MySettings.get().saveChannelUrl(url);
        System.out.println("channel list address: " + url);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A started intent carrying permission names is taken as the launcher's request; answering
        // with an all-zero result array grants each permission, since 0 is PERMISSION_GRANTED, so
        // the launcher can start its next screen.
        if (next != null && next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) != null) {
            String[] permissions = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("launcher: asks for " + permissions.length + " permissions; the user allows them");
            splash.onRequestPermissionsResult(7, permissions, new int[permissions.length]);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // A missing intent or component prints empty brackets, so this line is printed in every
        // case.
        System.out.println("launcher: hands off to [" + (next == null || next.getComponent() == null ? ""
                : next.getComponent().getClassName()) + "] and finishes: " + splash.isFinishing());

        com.elrevik.diypi.ui.PlayerActivity player =
                Robolectric.buildActivity(com.elrevik.diypi.ui.PlayerActivity.class).setup().get();
        // Polls up to 100 times, 100 ms apart, until a message shows or a channel list exists,
        // idling the main looper each time; after about 10 seconds it prints whatever is there.
        for (int i = 0; i < 100 && player.messageView.getText().length() == 0 && PlayerActivity.channelList == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("player screen:");
        print(player.getWindow().getDecorView(), "  ");
        System.out.println("message: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Prints one line per view, depth first, with each child indented two more spaces: the class
     * name, the resource id name when there is one, quoted text for text views and a hidden mark
     * for any view that is not visible.
     */
    private static void print(View view, String indent) {
        String id = "";
        try {
            // Ids without a resource entry throw NotFoundException and are printed without a name.
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException ignored) {
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // GONE and INVISIBLE both count as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
