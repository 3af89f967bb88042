/*
 * Checks that the channel list folder's listing is merged with a folder answered by the plug-in.
 * files returns the folder's own entries when the plug-in gives nothing usable, and adds the other
 * folder's entries when it answers a folder. For an empty list folder, only the answered folder's
 * entries come back.
 */
package com.player.diyp2020.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Recorder;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Bugfix_cebD_V2Test {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Names each file by its folder and name, so files from the two folders stay apart and their
     * order does not matter.
     */
    private static TreeSet<String> names(File[] files) {
        TreeSet<String> names = new TreeSet<>();
        for (File file : files) {
            names.add(file.getParentFile().getName() + "/" + file.getName());
        }
        return names;
    }

    @Test
    public void listFolderIsMergedWithThePluginsFolder() throws Exception {
        File list = temp.newFolder("list");
        File extra = temp.newFolder("extra");
        File empty = temp.newFolder("empty");
        assertTrue(new File(list, "a").createNewFile() && new File(extra, "b").createNewFile());
        // the plug-in and its method are looked up by hidden names
        Recorder plugin = new Recorder("", PlayerActivity.class);
        Recorder.load(plugin);

        // No answer is set yet, so only the list folder's entries come back.
        assertEquals(names(list.listFiles()), names(Bugfix_cebD_V2.files(list)));
        plugin.answer = extra;
        assertEquals(new TreeSet<>(Arrays.asList("list/a", "extra/b")), names(Bugfix_cebD_V2.files(list)));
        // The entry after appInit shows that the plug-in was asked with no arguments.
        assertEquals("[]", plugin.calls.get(1));
        assertEquals(names(extra.listFiles()), names(Bugfix_cebD_V2.files(empty)));
        // An empty folder or a value that is not a folder adds nothing to the list folder's
        // entries.
        plugin.answer = empty;
        assertEquals(names(list.listFiles()), names(Bugfix_cebD_V2.files(list)));
        plugin.answer = "not a folder";
        assertEquals(names(list.listFiles()), names(Bugfix_cebD_V2.files(list)));
    }
}
