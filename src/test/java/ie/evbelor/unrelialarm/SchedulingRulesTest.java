/*
 * Checks AlarmScheduler's next trigger time against the current clock for repeating and one-shot
 * alarms, and the short day names DayFormatter joins.
 */
package ie.evbelor.unrelialarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.model.AlarmDay;
import ie.evbelor.unrelialarm.util.AlarmScheduler;
import ie.evbelor.unrelialarm.util.DayFormatter;

@RunWith(RobolectricTestRunner.class)
public class SchedulingRulesTest {
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    /**
     * An unmanaged Alarm, built without a Realm transaction; with no days it is one-shot.
     */
    private static Alarm alarmAt(int hour, int minute, int... days) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        for (int day : days) {
            alarm.getDays().add(new AlarmDay(day));
        }
        return alarm;
    }

    @Test
    public void nextTimeIsTheComingRepeatDayOrTheComingTimeOfDay() {
        long now = System.currentTimeMillis();
        long earliest = Long.MAX_VALUE;
        // 0 = Sunday … 6 = Saturday; each day comes within the week ahead (an hour more across a
        // daylight-saving change).
        for (int day = 0; day < 7; day += 2) {
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(AlarmScheduler.INSTANCE.nextTriggerTime(alarmAt(7, 30, day)));
            // Calendar counts Sunday as 1, hence day + 1: day 2, Tuesday, must fall on
            // Calendar.TUESDAY, which is 3.
            assertEquals(day + 1, next.get(Calendar.DAY_OF_WEEK));
            assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, next.get(Calendar.MINUTE));
            assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 7 * DAY + HOUR);
            // The earliest single-day time is what the alarm over all four days, passed in any
            // order, must give below.
            earliest = Math.min(earliest, next.getTimeInMillis());
        }
        // To the minute: the seconds' fraction follows the clock.
        assertEquals(earliest / 60_000, AlarmScheduler.INSTANCE.nextTriggerTime(alarmAt(7, 30, 6, 0, 4, 2)) / 60_000);

        // With no days the alarm is one-shot and must come within a day.
        long oneShot = AlarmScheduler.INSTANCE.nextTriggerTime(alarmAt(7, 30));
        assertTrue(oneShot > now && oneShot <= now + DAY + HOUR);
    }

    @Test
    public void daysAreNamedFromSunday() {
        assertEquals("Sun, Tue, Sat", DayFormatter.INSTANCE.formatDays(new int[]{0, 2, 6}));
        // No days format to an empty string.
        assertEquals("", DayFormatter.INSTANCE.formatDays(new int[0]));
    }
}
