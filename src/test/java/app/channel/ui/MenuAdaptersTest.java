/*
 * Tests the channel menu's groups from CategoryGroups.from and its two columns, each shown in an
 * RVListView: SingleChoiceAdapter for the groups and SettingsAdapter for one group's options. The
 * look helper sums up a row as a background marker and a text colour, and GuideAdaptersTest reuses
 * it. The column tests set ChannelMenu's static indexes and focusColumn before the rows are laid
 * out.
 */
package app.channel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.channel.ChannelList;

import com.player.diyp2020.R;
import com.player.views.RVListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** 1 for the focus background, 0 for none; then the text colour's resource. */
    static String look(View row, int textId) {
        // A ColorDrawable background yields its colour value, 0 when transparent; any other
        // background yields 1 if it was created from focus_background and -1 otherwise.
        Drawable background = row.getBackground();
        int focus = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor()
                : shadowOf(background).getCreatedFromResId() == R.drawable.focus_background ? 1 : -1;
        int colour = ((TextView) row.findViewById(textId)).getCurrentTextColor();
        // A text colour that matches neither resource reads as "other".
        return focus + (colour == row.getContext().getColor(R.color.text_chosen) ? " chosen"
                : colour == row.getContext().getColor(R.color.text_normal) ? " normal" : " other");
    }

    private static CategoryGroups menuFor(String... sources) {
        // The sources are copied into a resizable ArrayList instead of being passed as the
        // fixed-size view from Arrays.asList.
        return CategoryGroups.from(new ArrayList<>(Arrays.asList(sources)));
    }

    @Test
    public void menuOfAChannelHasTwelveGroupsWithOneItemPerSourceAndTheListsCategories() {
        // categoryNames is static, so it is reset before the menu is built.
        ChannelList.categoryNames.clear();
        ChannelList.categoryNames.addAll(Arrays.asList("News", "Sport"));
        CategoryGroups groups = menuFor("http://127.0.0.1/a", "http://127.0.0.1/b");
        assertEquals(12, groups.size());
        // the group names are hidden strings, so the menu hook takes every group for the one it renames
        // and puts its (hidden) first item in front of each group's items
        assertEquals(Arrays.asList("", "1", "2"), groups.get(0).items);
        assertEquals(Arrays.asList("", "News", "Sport"), groups.get(3).items);
        int[] sizes = new int[12];
        for (int i = 0; i < 12; i++) {
            sizes[i] = groups.get(i).items.size();
        }
        assertEquals(Arrays.toString(new int[] {3, 5, 6, 3, 3, 6, 35, 7, 4, 12, 11, 4}), Arrays.toString(sizes));
    }

    @Test
    public void groupColumnMarksTheChosenGroupAndHandsClicksOn() {
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(context, menuFor("http://127.0.0.1/a"));
        List<Integer> clicked = new ArrayList<>();
        adapter.listener = clicked::add;
        ChannelMenu.categoryIndex = 2;
        // For the group column, focusColumn 1 draws the focus background on the chosen group.
        ChannelMenu.focusColumn = 1;
        RVListView list = new RVListView(context);
        list.setAdapter(adapter);
        assertEquals(12, list.getChildCount());
        assertEquals("1 normal", look(list.getChildAt(2), R.id.menu_group_title));
        assertEquals("0 normal", look(list.getChildAt(0), R.id.menu_group_title));

        // With focusColumn 0 the chosen group is marked only by its text colour.
        ChannelMenu.focusColumn = 0;
        adapter.a_3.a();
        assertEquals("0 chosen", look(list.getChildAt(2), R.id.menu_group_title));
        assertEquals("0 normal", look(list.getChildAt(3), R.id.menu_group_title));

        list.getChildAt(4).performClick();
        assertEquals(Arrays.asList(4), clicked);
    }

    @Test
    public void optionColumnMarksTheFocusedOptionAndHandsClicksOn() {
        SettingsAdapter adapter = new SettingsAdapter(context, menuFor("http://127.0.0.1/a", "http://127.0.0.1/b").get(0));
        List<Integer> clicked = new ArrayList<>();
        adapter.listener = clicked::add;
        ChannelMenu.itemIndex = 1;
        // For the option column the focus background shows at focusColumn 0, the opposite value
        // from the group column.
        ChannelMenu.focusColumn = 0;
        RVListView list = new RVListView(context);
        list.setAdapter(adapter);
        // Two sources give three options: the hidden first item, then "1" and "2".
        assertEquals(3, list.getChildCount());
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.menu_option_title)).getText().toString());
        assertEquals("1 normal", look(list.getChildAt(1), R.id.menu_option_title));
        // A row that is not the focused option gets a transparent colour background.
        assertEquals(0, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());

        ChannelMenu.focusColumn = 1;
        adapter.a(1);
        // With focusColumn 1 the focused option loses its background.
        assertEquals(0, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        list.getChildAt(2).performClick();
        // Clicks pass the row position to the listener, as in the group column.
        assertEquals(Arrays.asList(2), clicked);
    }
}
