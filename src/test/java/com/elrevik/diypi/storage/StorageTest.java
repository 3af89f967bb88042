/*
 * Checks the plug-in key-value store: reads before any write give the caller's default, and int,
 * string and boolean values written afterwards are read back under the same keys.
 */
package com.elrevik.diypi.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void pluginValuesPersistAndMissingOnesGiveTheDefault() {
        assertEquals(7, Storage.getInt("level", 7));
        assertEquals("none", Storage.getString("url", "none"));
        Storage.putInt("level", 2);
        Storage.putString("url", "http://127.0.0.1/epg");
        // The boolean is read with a false default, so a true result can only come from this
        // write.
        Storage.putBoolean("download", true);
        assertEquals(2, Storage.getInt("level", 7));
        assertEquals("http://127.0.0.1/epg", Storage.getString("url", "none"));
        assertTrue(Storage.getBoolean("download", false));
    }
}
