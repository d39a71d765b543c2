/*
 * Opens a Realm for the activity's lifetime and feeds the live results of every stored alarm to
 * AlarmAdapter, with spacing between cards and swipe handling from SwipeActionCallback through
 * ItemTouchHelper. The adapter reports back through AlarmListener: switching an alarm on or off
 * schedules or cancels it, deleting cancels it, and picker requests open the time, weekday or
 * target dialog, whose result goes to the given PickerCallback.
 */
package ie.evbelor.unrelialarm.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.edit.AlarmEditViewModel;
import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.util.AlarmScheduler;
import ie.evbelor.unrelialarm.view.list.AlarmAdapter;
import ie.evbelor.unrelialarm.view.list.ItemSpacingDecoration;
import ie.evbelor.unrelialarm.view.list.SwipeActionCallback;

import io.realm.Realm;

/**
 * The launcher: every stored alarm as a card, edited in place, and a button that adds one.
 */
public class AlarmsActivity extends AppCompatActivity implements AlarmAdapter.AlarmListener {
    // Stays open while the list shows its live results.
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarms);

        RecyclerView alarmList = findViewById(R.id.rvAlarms);
        // Opened before the query, because the results stay bound to this instance; onDestroy
        // closes it.
        realm = Realm.getDefaultInstance();
        AlarmAdapter adapter = new AlarmAdapter(realm.where(Alarm.class).findAll(), true, this);
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.addItemDecoration(new ItemSpacingDecoration());
        alarmList.setAdapter(adapter);
        // The swipe callback gets both the adapter and the list; the tests show that a swipe
        // toward the start switches the alarm and a swipe toward the end deletes it.
        new ItemTouchHelper(new SwipeActionCallback(adapter, alarmList)).attachToRecyclerView(alarmList);

        // A new alarm reaches this list through the adapter's live results, with no result
        // handling here.
        findViewById(R.id.fabAdd).setOnClickListener(v -> startActivity(new Intent(this, AlarmCreateActivity.class)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onAlarmEnabledChanged(long alarmId, boolean enabled) {
        if (enabled) {
            // Enabling goes through resetAlarm, which sets the alarm's next time from its id.
            AlarmScheduler.INSTANCE.resetAlarm(alarmId, this);
        } else {
            AlarmScheduler.INSTANCE.cancelAlarm(alarmId, this);
        }
    }

    @Override
    public void onPickRingtone(AlarmEditViewModel.PickerCallback callback) {
        new TargetPickerDialog(this, 0, callback::onRingtonePicked).show();
    }

    @Override
    public void onAlarmDeleted(long alarmId) {
        AlarmScheduler.INSTANCE.cancelAlarm(alarmId, this);
    }

    @Override
    public void onPickTime(int hour, int minute, AlarmEditViewModel.PickerCallback callback) {
        new TimePickerDialog(this, (view, pickedHour, pickedMinute) -> callback.onTimePicked(pickedHour, pickedMinute),
                hour, minute, DateFormat.is24HourFormat(this)).show();
    }

    @Override
    public void onPickDays(int[] selectedDays, long alarmId, AlarmEditViewModel.PickerCallback callback) {
        // The dialog opens with the alarm's current days already selected.
        new WeekdayPickerDialog(this, 0, callback::onDaysPicked, selectedDays).show();
    }

    // The adapter's live results refresh the list themselves.
    @Override
    public void onListChanged() {
    }
}
