/*
 * Tests the programme guide's two columns, WeekdayAdapter and AppointmentAdapter, each shown in an
 * RVListView. Their rows change with ProgrammeGuide's static fields for the focused column, the
 * chosen day and programme, and the playing one. Clicks go either to a listener or to
 * ProgrammeGuide.callback. The @Before method sets those statics to a fixed start and the @After
 * method clears the callback and pendingReload, since static state carries over between tests.
 */
package app.channel.ui;

import static app.channel.ui.MenuAdaptersTest.look;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.channel.Channel;
import app.channel.ChannelList;
import app.channel.Program;
import app.channel.ProgramSchedule;

import com.player.activity.PlayerActivity;
import com.player.diyp2020.R;
import com.player.views.RVListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void guideOnTodayOfAChannel() {
        // Column 3 is the programme column; the day test switches it to 2 to focus the day column.
        ProgrammeGuide.focusedList = 3;
        // Day 6 selects the channel's schedule at index 6, whose titles end in 6.
        ProgrammeGuide.dayIndex = 6;
        ProgrammeGuide.selectedProgramIndex = 0;
        // -1 means nothing is playing from the guide yet.
        ProgrammeGuide.playingDayIndex = -1;
        ProgrammeGuide.playingProgramIndex = -1;
        // Category and channel are mirrored into ChannelList; the callbacks below receive them as
        // 2 and 5.
        ProgrammeGuide.categoryIndex = ChannelList.lastCategoryIdx = 2;
        ProgrammeGuide.channelIndex = ChannelList.lastChannelIdx = 5;
        ChannelList.pendingReload = false;
        // the screen's callback needs the loaded list (PlayerActivity.channelList), which cannot exist:
        // a recording one stands for it
        ProgrammeGuide.callback = new PlayerActivity.MenuCallback(null) {
            @Override
            public void playReplay(int category, int channel, int day, int programme) {
                // Numbers are joined without separators, so category 2, channel 5, day 6,
                // programme 0 records "replay 2560".
                calls.add("replay " + category + channel + day + programme);
            }

            @Override
            public void playLive(int category, int channel) {
                calls.add("live " + category + channel);
            }

            @Override
            public void appoint(int category, int channel, int day, int programme) {
                calls.add("appoint " + category + channel + day + programme);
            }
        };
    }

    @After
    public void forgetCallback() {
        ProgrammeGuide.callback = null;
        ChannelList.pendingReload = false;
    }

    @Test
    public void dayColumnHasNineDaysMarksTheChosenOneAndHandsClicksOn() {
        WeekdayAdapter adapter = new WeekdayAdapter(context);
        List<Integer> picked = new ArrayList<>();
        adapter.listener = picked::add;
        ProgrammeGuide.focusedList = 2;
        RVListView list = new RVListView(context);
        list.setAdapter(adapter);
        // Nine day rows, one for each day index 0 to 8.
        assertEquals(9, list.getChildCount());
        // With the day column focused, the chosen day 6 has the focus background and normal text.
        assertEquals("1 normal", look(list.getChildAt(6), R.id.guide_day_name));
        assertEquals("0 normal", look(list.getChildAt(5), R.id.guide_day_name));

        ProgrammeGuide.focusedList = 3;
        adapter.a_3.a();
        // Once focus leaves the day column, day 6 keeps the chosen text colour but loses the
        // background.
        assertEquals("0 chosen", look(list.getChildAt(6), R.id.guide_day_name));
        assertEquals("0 normal", look(list.getChildAt(7), R.id.guide_day_name));

        list.getChildAt(3).performClick();
        // The listener gets the clicked row's position.
        assertEquals(Arrays.asList(3), picked);
    }

    @Test
    public void programmeClicksReplayThePastGoLiveOnTheCurrentAndBookTheFuture() {
        Channel channel = new Channel();
        // The channel's own schedules are replaced by eight days, indexes 0 to 7.
        channel.schedules.clear();
        for (int day = 0; day < 8; day++) {
            ProgramSchedule schedule = new ProgramSchedule();
            schedule.add(new Program("20:00", "21:00", "a" + day));
            // the clock text's format is hidden (empty): a programme running past midnight is the current one
            schedule.add(new Program("23:00", "01:00", "b" + day));
            schedule.add(new Program("01:00", "02:00", "c" + day));
            channel.schedules.add(schedule);
        }
        AppointmentAdapter adapter = new AppointmentAdapter(context, channel);
        RVListView list = new RVListView(context);
        list.setAdapter(adapter);
        // One row for each programme of day 6.
        assertEquals(3, list.getChildCount());
        assertEquals("b6", ((TextView) list.getChildAt(1).findViewById(R.id.programme_title)).getText().toString());
        // Row 0, already past, hides its status; rows 1 and 2, current and future, show it, the
        // current one in the chosen colour.
        assertEquals("1 normal", look(list.getChildAt(0), R.id.programme_title));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.programme_status).getVisibility());
        assertEquals("0 chosen", look(list.getChildAt(1), R.id.programme_status));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.programme_status).getVisibility());
        assertEquals("0 normal", look(list.getChildAt(2), R.id.programme_status));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.programme_status).getVisibility());

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        // The past programme replays, the current one goes live and the future one is booked; each
        // record carries the guide's category 2 and channel 5.
        assertEquals(Arrays.asList("replay 2560", "live 25", "appoint 2562"), calls);
        // Replaying records its day and programme as the playing ones.
        assertEquals(6, ProgrammeGuide.playingDayIndex);
        assertEquals(0, ProgrammeGuide.playingProgramIndex);
        // once the time shift has loaded, the replayed programme, when not focused, has its own colour
        ChannelList.pendingReload = true;
        ProgrammeGuide.selectedProgramIndex = 1;
        adapter.a(0);
        TextView time = list.getChildAt(0).findViewById(R.id.programme_time);
        assertEquals(context.getColor(R.color.text_replaying), time.getCurrentTextColor());

        calls.clear();
        ProgrammeGuide.dayIndex = 3;
        adapter.a_3.a();
        // On past day 3 even the last programme replays; on future day 7 even the first one is
        // booked.
        list.getChildAt(2).performClick();
        ProgrammeGuide.dayIndex = 7;
        adapter.a_3.a();
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("replay 2532", "appoint 2570"), calls);
        ProgrammeGuide.dayIndex = 8;
        adapter.a_3.a();
        // The channel has no schedule at index 8, so the list is empty.
        assertEquals(0, list.getChildCount());
    }
}
