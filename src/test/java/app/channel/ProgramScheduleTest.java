/*
 * Tests which programme ProgramSchedule treats as current and how Channel reports the current and
 * next programme from today's schedule. Info strings join the start time and the title with
 * nothing between them, e.g. "23:30" and "late" give "23:30late".
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The clock's format is a hidden string, so "now" reads as "" and only a programme past midnight holds it. */
public class ProgramScheduleTest {

    private static ProgramSchedule schedule(Program... programs) {
        ProgramSchedule schedule = new ProgramSchedule();
        schedule.addAll(Arrays.asList(programs));
        return schedule;
    }

    private static Channel channelWithToday(ProgramSchedule today) {
        // Adding six and then setting index 6 needs seven entries, so the new Channel already
        // holds at least one; index 6 is the slot Channel reads as today.
        Channel channel = new Channel();
        for (int i = 0; i < 6; i++) {
            channel.schedules.add(new ProgramSchedule());
        }
        channel.schedules.set(6, today);
        return channel;
    }

    @Test
    public void theProgrammePastMidnightIsCurrent() {
        ProgramSchedule today = schedule(new Program("08:00", "09:00", "morning"),
                new Program("23:30", "00:30", "late"), new Program("01:00", "02:00", "night"));
        assertEquals(1, today.findCurrentIndex());
        assertEquals("late", today.getCurrentTitle());
        assertEquals("23:30late", today.getCurrentProgramInfo());
        Channel channel = channelWithToday(today);
        assertEquals("23:30late", channel.getCurrentProgramInfo());
        // The next programme is the one after the current index, here index 2.
        assertEquals("01:00night", channel.getNextProgramInfo());
    }

    @Test
    public void withoutACurrentProgrammeTheLastOneStands() {
        ProgramSchedule today = schedule(new Program("08:00", "09:00", "morning"), new Program("10:00", "11:00", "noon"));
        // With no current programme the last index is taken, so no next programme follows.
        assertEquals(1, today.findCurrentIndex());
        assertEquals("", channelWithToday(today).getNextProgramInfo());

        ProgramSchedule empty = new ProgramSchedule();
        // An empty schedule gives -1 and blank text rather than throwing.
        assertEquals(-1, empty.findCurrentIndex());
        assertEquals("", empty.getCurrentTitle());
        assertEquals("", empty.getCurrentProgramInfo());
        assertEquals("", channelWithToday(empty).getNextProgramInfo());
        assertEquals("", new Channel().getCurrentProgramInfo());
    }
}
