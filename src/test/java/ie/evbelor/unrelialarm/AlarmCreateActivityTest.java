/*
 * Robolectric tests that drive the create screen through its real dialogs. One test builds an
 * alarm from the list's add button and checks the stored fields, the scheduled time and the longer
 * list. The other checks that delete asks first and then closes the screen. Fixtures provides the
 * installed player, stored alarms, lookup by id, scheduled trigger times, and helpers for finding
 * dialogs and views and for tapping days.
 */
package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.find;
import static ie.evbelor.unrelialarm.Fixtures.findView;
import static ie.evbelor.unrelialarm.Fixtures.idle;
import static ie.evbelor.unrelialarm.Fixtures.latestDialog;
import static ie.evbelor.unrelialarm.Fixtures.scheduledAt;
import static ie.evbelor.unrelialarm.Fixtures.tapDay;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import ie.evbelor.unrelialarm.view.AlarmCreateActivity;
import ie.evbelor.unrelialarm.view.AlarmsActivity;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;

@RunWith(RobolectricTestRunner.class)
public class AlarmCreateActivityTest {

    @Test
    public void addButtonCreatesAnAlarmThatIsListedAndSet() {
        Fixtures.installPlayer();
        // With one alarm stored under id 4, the list starts with one card, and the assertions
        // below look for the new alarm under id 5.
        Fixtures.storeAlarm(4, 9, 0, false, 0);
        AlarmsActivity alarms = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        alarms.findViewById(R.id.fabAdd).performClick();
        Intent started = shadowOf(alarms).getNextStartedActivity();
        AlarmCreateActivity create = Robolectric.buildActivity(AlarmCreateActivity.class, started).setup().get();
        // Save stays disabled until both a time and a target are picked; picking the time alone
        // leaves it disabled.
        assertFalse(create.findViewById(R.id.btnSave).isEnabled());

        create.findViewById(R.id.tvTime).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(6, 15);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("06:15", ((TextView) create.findViewById(R.id.tvTime)).getText().toString());
        assertFalse(create.findViewById(R.id.btnSave).isEnabled());

        create.findViewById(R.id.tvDays).performClick();
        AlertDialog daysPicker = latestDialog();
        WeekHeptagonView dayView = findView(daysPicker.getWindow().getDecorView(), WeekHeptagonView.class);
        // Friday is tapped before Monday, yet the summary reads "Mon, Fri" and the stored days are
        // [1, 5], because the days come back in week order.
        tapDay(dayView, 5);
        tapDay(dayView, 1);
        daysPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work so the summary text is updated before it is read.
        idle();
        assertEquals("Repeats on Mon, Fri", ((TextView) create.findViewById(R.id.tvDays)).getText().toString());

        create.findViewById(R.id.llTarget).performClick();
        AlertDialog targetPicker = latestDialog();
        ListView targets = findView(targetPicker.getWindow().getDecorView(), ListView.class);
        // The first list entry is the player that installPlayer registered, hence the "Player"
        // label.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        targetPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Player", ((TextView) create.findViewById(R.id.tvTarget)).getText().toString());
        assertTrue(create.findViewById(R.id.btnSave).isEnabled());

        ((EditText) create.findViewById(R.id.etLabel)).setText("Gym");
        create.findViewById(R.id.btnSave).performClick();

        assertTrue(create.isFinishing());
        assertEquals("Gym", find(5).getName());
        assertTrue(find(5).getEnabled());
        assertArrayEquals(new int[]{1, 5}, find(5).toDayArray());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(scheduledAt(5));
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
        // The next trigger must be in the future, on a Monday or a Friday, at hour 6; the minute
        // is not checked.
        assertTrue(next.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY);
        assertEquals(6, next.get(Calendar.HOUR_OF_DAY));
        // Idling lets the list's live results redraw it with two cards, the stored alarm and the
        // new one.
        idle();
        assertEquals(2, ((RecyclerView) alarms.findViewById(R.id.rvAlarms)).getChildCount());
    }

    @Test
    public void deleteAsksThenDiscardsTheNewAlarm() {
        AlarmCreateActivity create = Robolectric.buildActivity(AlarmCreateActivity.class).setup().get();
        create.findViewById(R.id.tvTime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        create.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = latestDialog();
        // Cancelling the confirmation must leave the screen open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(create.isFinishing());
        create.findViewById(R.id.btnDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(create.isFinishing());
        // The assertion checks that nothing is stored under id 0 once the new alarm is discarded.
        assertNull(find(0));
    }
}
