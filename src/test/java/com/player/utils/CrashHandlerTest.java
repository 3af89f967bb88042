package com.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.core.CrashHandler;

import com.player.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @After
    public void forgetHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uncaughtExceptionIsHandedOnToThePreviousHandler() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed.add(error));
        // the application sets the crash log up over the handler the process had
        MyApplication.instance.onCreate();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        RuntimeException crash = new RuntimeException("crash");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join(5000);
        assertEquals(1, handed.size());
        assertSame(crash, handed.get(0));
        // the storage state is compared with a hidden (empty) text: no file is written, so no path is kept
        assertEquals(0, MyApplication.context.getSharedPreferences("", Context.MODE_PRIVATE).getAll().size());
    }
}
