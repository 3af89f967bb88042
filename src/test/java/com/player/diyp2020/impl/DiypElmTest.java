/*
 * Checks how the configuration class turns a JSON text into plug-ins: class names are instantiated
 * when they name plug-ins, and everything else is skipped. An anonymous subclass overrides
 * getConfigJson so each check feeds its own text.
 */
package com.player.diyp2020.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.elrevik.diypi.plugin.NetStatusPlugin;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiypElmTest {

    private static List<EnhancePlugin<?>> plugins(String json) {
        return new DiypElm() {
            @Override
            String getConfigJson() {
                return json;
            }
        }.plugins(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pluginsAreMadeFromTheClassNamesOfAConfiguration() {
        // the list and the settings are read under one hidden key: an array there is the list, so no settings come
        List<EnhancePlugin<?>> made = plugins("{\"\": [\"" + NetStatusPlugin.class.getName()
                + "\", \"java.lang.String\", \"no.such.Plugin\", \"\"]}");
        assertEquals(1, made.size());
        assertTrue(made.get(0) instanceof NetStatusPlugin);
        assertTrue(made.get(0).getConfigs().isEmpty());

        // Malformed text and empty text both give no plug-ins rather than an exception.
        assertEquals(0, plugins("{").size());
        assertEquals(0, plugins("").size());
    }

    @Test
    public void theProgramsOwnConfigurationsNameNoPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, new MainElm().plugins(app).size());
        assertEquals(0, new OtherElm().plugins(app).size());
        // decode is expected to reverse Base64 encoding done with flag 0, giving back the same
        // JSON text.
        assertEquals("{\"a\":1}", new MainElm().decode(Base64.encodeToString("{\"a\":1}".getBytes(), 0)));
    }
}
