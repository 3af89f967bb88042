/*
 * Tests the channel cache folder with Robolectric. Files written into ChannelList.cachePath are
 * gathered by buildCacheJson, removed by position with deleteCacheFile and written through
 * writeFile. A second test checks the two comparators that order numbered file names. The cache
 * path is static and shared, so the first test empties the folder before writing.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.player.activity.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cache's separators, extension, keys and charset are hidden strings (""). */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    private static File emptyCacheDir() {
        // mkdirs comes first, so listFiles returns an array rather than null on a fresh run.
        File dir = new File(ChannelList.cachePath);
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
        return dir;
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void theCacheIsListedAndDeletedByPosition() throws Exception {
        File dir = emptyCacheDir();
        write(new File(dir, "1news"), "a,1\nb,2\n");
        write(new File(dir, "2sport"), "c,3\n");
        // This listing order is the one the assertions index, both for the JSON entries and for
        // deleteCacheFile.
        File[] files = dir.listFiles();

        JSONObject cache = ChannelList.buildCacheJson();
        JSONArray categories = cache.getJSONArray("");
        assertEquals(2, categories.length());
        // Entries are matched by file name, since the folder's listing order is not fixed.
        for (int i = 0; i < files.length; i++) {
            // lines joined without a break; the number and the name share the hidden key and are overwritten
            String expected = files[i].getName().equals("1news") ? "a,1b,2" : "c,3";
            assertEquals(expected, categories.getJSONObject(i).getString(""));
        }

        // Position 2 removes files[1]: positions count from 1 in the folder's listing order.
        ChannelList.deleteCacheFile(2);
        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
        assertEquals("", shadowOf(MyApplication.instance).getBroadcastIntents().get(0).getAction());

        // the file name is joined to the folder path without a separator, and the charset "" writes nothing
        ChannelList.writeFile("3music", "d,4");
        File written = new File(ChannelList.cachePath + "3music");
        assertTrue(written.exists());
        // The file is created yet stays empty.
        assertEquals(0, written.length());
        written.delete();
    }

    @Test
    public void numberedFilesSortByTheirFirstDigit() throws Exception {
        List<File> files = new ArrayList<>(Arrays.asList(new File("3c"), new File("1a"), new File("2b")));
        // null is passed as its single constructor argument; these comparisons work without it.
        NumberPrefixComparator comparator = new NumberPrefixComparator(null);
        files.sort(comparator);
        assertEquals(Arrays.asList(new File("1a"), new File("2b"), new File("3c")), files);
        // A file compared with itself gives 0.
        assertEquals(0, comparator.compare(files.get(0), files.get(0)));

        // no ChannelList can be built, so its inner comparator is made with no list behind it
        ChannelList.FileOrderComparator inner = ChannelList.FileOrderComparator.class
                .getDeclaredConstructor(ChannelList.class).newInstance((Object) null);
        files = new ArrayList<>(Arrays.asList(new File("2b"), new File("3c"), new File("1a")));
        files.sort(inner);
        assertEquals(Arrays.asList(new File("1a"), new File("2b"), new File("3c")), files);

        try {
            // A name that does not start with a digit throws instead of sorting first or last.
            inner.compare(new File("x"), new File("1a"));
            throw new AssertionError("a name without a number sorted");
        } catch (NumberFormatException expected) {
        }
    }
}
