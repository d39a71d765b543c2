/*
 * Robolectric tests of the alarm list: cards show the stored alarms, expand for editing, open the
 * pickers, save to Realm and schedule, and swipes either switch an alarm or delete it with undo.
 * Each test stores its alarms before launching, so the activity's first query sees them. Cards are
 * read back as data-binding bindings after the main looper idles, and every action is followed by
 * a fresh lookup, because a rebind can leave the held binding showing old values.
 */
package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.find;
import static ie.evbelor.unrelialarm.Fixtures.findView;
import static ie.evbelor.unrelialarm.Fixtures.idle;
import static ie.evbelor.unrelialarm.Fixtures.latestDialog;
import static ie.evbelor.unrelialarm.Fixtures.tapDay;
import static ie.evbelor.unrelialarm.Fixtures.scheduledAt;
import static ie.evbelor.unrelialarm.Fixtures.storeAlarm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;

import ie.evbelor.unrelialarm.binding.ActivityMainBinding;
import ie.evbelor.unrelialarm.view.AlarmsActivity;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;
import ie.evbelor.unrelialarm.view.list.AlarmAdapter;
import ie.evbelor.unrelialarm.view.list.SwipeActionCallback;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AlarmsActivityTest {

    /**
     * Set by launch, then read by card and swipe for the rest of the test.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        // Runs before each test so that a media target resolves for the stored alarms and the
        // target picker.
        Fixtures.installPlayer();
    }

    private ActivityMainBinding launch() {
        AlarmsActivity activity = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        list = activity.findViewById(R.id.rvAlarms);
        return card(0);
    }

    /**
     * Idles first so pending layout and rebinds have run, then takes the binding attached to the
     * child view at that position.
     */
    private ActivityMainBinding card(int position) {
        idle();
        return DataBindingUtil.getBinding(list.getChildAt(position));
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void listsStoredAlarmsAsCards() {
        storeAlarm(1, 7, 30, true, 0);
        // The trailing 1 and 3 become the alarm's days, shown as "Repeats on Mon, Wed" and read
        // back from the week view as [1, 3].
        storeAlarm(2, 21, 5, false, 0, 1, 3);
        // The managed object from find can only be renamed inside a transaction on the default
        // instance.
        Realm.getDefaultInstance().beginTransaction();
        find(1).setName("Work");
        Realm.getDefaultInstance().commitTransaction();
        launch();

        assertEquals(2, list.getChildCount());
        assertEquals("Work", text(card(0).nameLabel));
        assertNotNull(card(0).volumeIcon.getDrawable());
        assertEquals("07:30", text(card(0).timeLabel));
        assertEquals("21:05", text(card(1).timeLabel));
        assertEquals("Not repeating", text(card(0).repeatLabel));
        assertEquals("Repeats on Mon, Wed", text(card(1).repeatLabel));
        assertArrayEquals(new int[]{1, 3}, card(1).weekView.getSelectedDays());
    }

    @Test
    public void tapExpandsCardAndSaveWritesAndSetsTheAlarm() {
        storeAlarm(1, 7, 30, true, 0);
        ActivityMainBinding card = launch();
        assertEquals(R.id.ivAppIcon, card.appIcon.getId());
        assertNotNull(card.appIcon.getDrawable());
        assertEquals(View.GONE, card.nameEdit.getVisibility());

        // A tap expands the card and shows the name editor, while the options stay hidden until
        // the volume icon is tapped.
        card.alarmCard.performClick();
        card = card(0);
        assertEquals(View.VISIBLE, card.nameEdit.getVisibility());
        assertEquals(View.GONE, card.optionsLayout.getVisibility());

        card.volumeIcon.performClick();
        card.nameEdit.setText("Work");
        card = card(0);
        assertEquals(View.VISIBLE, card.optionsLayout.getVisibility());
        assertEquals(2, find(1).getVolume());

        assertEquals("Save", card.saveButton.getText().toString());
        // Save must store the new name and schedule the alarm at 7:30 at a time still in the
        // future.
        card.saveButton.performClick();
        assertEquals(0, find(1).getVolume());
        assertEquals("Work", find(1).getName());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(scheduledAt(1));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        assertTrue(scheduledAt(1) > System.currentTimeMillis());

        // After the save, another volume tap changes only the view model, from 0 to 1; Cancel puts
        // it back to 0 and clears the changed flag.
        card.volumeIcon.performClick();
        assertEquals(1, (int) card.getViewModel().volume.get());
        card.cancelButton.performClick();
        assertEquals(0, (int) card.getViewModel().volume.get());
        assertFalse(card.getViewModel().changed.get());
    }

    @Test
    public void expandedCardOpensTheTimeDaysAndTargetPickers() {
        storeAlarm(1, 7, 30, false, 0);
        ActivityMainBinding card = launch();
        card.alarmCard.performClick();
        card = card(0);

        // In the expanded card the time label opens the time picker; 6:45 then shows as "06:45"
        // and is stored once saved.
        card.timeLabel.performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(6, 45);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        card = card(0);
        assertEquals("06:45", text(card.timeLabel));

        card.repeatLabel.performClick();
        AlertDialog daysPicker = latestDialog();
        // Tapping day 1 selects Monday alone, so the label reads "Repeats on Mon" and the stored
        // days are [1].
        tapDay(findView(daysPicker.getWindow().getDecorView(), WeekHeptagonView.class), 1);
        daysPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        card = card(0);
        assertEquals("Repeats on Mon", text(card.repeatLabel));

        card.appIcon.performClick();
        AlertDialog targetPicker = latestDialog();
        ListView targets = findView(targetPicker.getWindow().getDecorView(), ListView.class);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        targetPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming a target closes the picker, and Save then stores the activity name of
        // Fixtures.PLAYER, the first entry in the list.
        assertFalse(targetPicker.isShowing());

        card.saveButton.performClick();
        assertEquals(6, find(1).getHour());
        assertEquals(45, find(1).getMinute());
        assertArrayEquals(new int[]{1}, find(1).toDayArray());
        assertEquals(Fixtures.PLAYER.getClassName(), find(1).getActivityName());
    }

    /**
     * Calls onSwiped directly on a new callback instead of simulating a drag, then idles so the
     * Realm write and the list update both run.
     */
    private void swipe(int position, int direction) {
        SwipeActionCallback callback = new SwipeActionCallback((AlarmAdapter) list.getAdapter(), list);
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), direction);
        idle();
    }

    @Test
    public void swipeLeftFlipsEnabledAndSetsOrCancelsTheAlarm() {
        storeAlarm(1, 7, 30, false, 0);
        launch();

        // A swipe toward the start switches enabled: off to on gives a future trigger, and on to
        // off leaves scheduledAt at -1, which these tests read as nothing scheduled.
        swipe(0, ItemTouchHelper.START);
        assertTrue(find(1).getEnabled());
        assertTrue(scheduledAt(1) > System.currentTimeMillis());

        swipe(0, ItemTouchHelper.START);
        assertFalse(find(1).getEnabled());
        assertEquals(-1, scheduledAt(1));
    }

    @Test
    public void swipeRightDeletesTheAlarmUnlessUndone() {
        storeAlarm(1, 7, 30, true, 0);
        storeAlarm(2, 8, 0, true, 0);
        launch();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // A swipe toward the end cancels the alarm at once and shows a Snackbar whose Undo brings
        // back both the record and its trigger after a second of idling.
        swipe(0, ItemTouchHelper.END);
        assertEquals(-1, scheduledAt(1));
        View undo = list.getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Undo", text((TextView) undo));
        undo.performClick();
        looper.idleFor(Duration.ofSeconds(1));
        assertNotNull(find(1));
        assertTrue(scheduledAt(1) > 0);

        // Without Undo, idling five seconds lets the undo offer pass. The record is then gone and
        // one card is left, the 8:00 alarm.
        swipe(0, ItemTouchHelper.END);
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(find(1));
        assertEquals(1, list.getChildCount());
        assertEquals("08:00", text(card(0).timeLabel));
    }
}
