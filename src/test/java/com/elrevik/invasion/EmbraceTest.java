/*
 * Tests the plug-in host through Recorder plug-ins, which log each callback they get. Plug-ins are
 * installed with Recorder.load. The tests then check which plug-ins the host keeps and can find by
 * name, and the order of lifecycle callbacks a player screen delivers to plug-ins hosted on it.
 * They also check how invoke results and throwables land in a MethodParam, that storage keys stay
 * apart per plug-in, and how the host decides whether it runs in the UI process.
 */
package com.elrevik.invasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.os.Process;

import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.plugin.MethodParam;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EmbraceTest {

    @Test
    public void hostLoadsPluginsAndHandsThemTheLifeOfTheirActivities() {
        Recorder player = new Recorder("a", PlayerActivity.class);
        Recorder other = new Recorder("b", ListActivity.class);
        // A plug-in with a null host class is expected to be dropped: it is absent from
        // allPlugins, cannot be found by name and does not even get appInit.
        Recorder noHost = new Recorder("c", null);
        Recorder.load(player, other, noHost);

        assertEquals(Arrays.asList(player, other), Embrace.allPlugins());
        assertSame(other, Embrace.findPlugin("b"));
        assertNull(Embrace.findPlugin("c"));
        assertSame(RuntimeEnvironment.getApplication(), Embrace.app());
        assertEquals(Collections.emptyList(), noHost.calls);

        // setup drives create, start and resume, and the chained calls finish the lifecycle,
        // giving the seven entries checked below in that order.
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class).setup();
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("appInit", "created", "started", "resumed", "paused", "stopped", "destroyed"),
                player.calls);
        // The plug-in hosted on another activity class gets only appInit, because no such activity
        // is ever built.
        assertEquals(Collections.singletonList("appInit"), other.calls);

        // a second init replaces the plug-ins, and each activity event still comes once
        Recorder next = new Recorder("d", PlayerActivity.class);
        // Loading again must replace the plug-in set, not add to it; the old player plug-in's log
        // staying at seven entries shows that the new screen's create reaches only the new
        // plug-in.
        Recorder.load(next);
        assertEquals(Collections.singletonList(next), Embrace.allPlugins());
        Robolectric.buildActivity(PlayerActivity.class).create();
        assertEquals(Arrays.asList("appInit", "created"), next.calls);
        assertEquals(7, player.calls.size());
    }

    @Test
    public void invokeRecordsAResultOrAThrowable() {
        Recorder plugin = new Recorder("a", PlayerActivity.class);
        MethodParam param = new MethodParam("m", 1, "x");
        plugin.answer = "r";
        plugin.invoke(param);
        assertEquals("m[1, x]", plugin.calls.get(0));
        assertEquals("r", param.getResultOrThrowable());
        assertFalse(param.hasThrowable());

        // Recorder throws a RuntimeException answer, so invoke with a MethodParam must catch it,
        // store it as the throwable and clear the earlier result.
        IllegalStateException failure = new IllegalStateException();
        plugin.answer = failure;
        plugin.invoke(param);
        assertSame(failure, param.getThrowable());
        assertNull(param.getResult());
        // Two invokes on the same param are expected to leave a modification count of 2, one per
        // recorded result or throwable.
        assertEquals(2, param.getModCount());
        assertThrows(IllegalStateException.class, param::getResultOrThrowable);
    }

    @Test
    public void storageKeysOfPluginsStayApart() {
        Recorder a = new Recorder("a", PlayerActivity.class);
        Recorder b = new Recorder("b", PlayerActivity.class);
        Recorder.load(a, b);
        // The same short key under two plug-ins must map to different storage keys; otherwise the
        // second write would overwrite the first and both reads would give 2.
        Storage.putInt(a.key("level"), 1);
        Storage.putInt(b.key("level"), 2);
        assertEquals(1, Storage.getInt(a.key("level"), 0));
        assertEquals(2, Storage.getInt(b.key("level"), 0));
    }

    @Test
    public void uiProcessIsTheOneNamedAfterThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Embrace.isUiProcess(app));

        // An entry with this process's pid but a name carrying a suffix makes the check fail, so
        // the process name decides, not just the pid.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.pid = Process.myPid();
        remote.processName = app.getPackageName() + ":remote";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(remote));
        assertFalse(Embrace.isUiProcess(app));
    }
}
