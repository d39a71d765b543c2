/*
 * Creates an AlarmCreateViewModel with this activity as its actions callback, sends each view's
 * clicks to view model methods, and copies the label edit into viewModel.label. Any change to one
 * of six observable fields redraws every shown value. The view model calls back through
 * AlarmCreateActions to open the time, days and target pickers, to switch the save button, to
 * confirm a delete and to close the screen. A saved alarm is scheduled through AlarmScheduler
 * before the screen finishes, and each lifecycle callback is passed to the view model after the
 * superclass call.
 */
package ie.evbelor.unrelialarm.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Observable;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.edit.AlarmCreateViewModel;
import ie.evbelor.unrelialarm.util.AlarmScheduler;
import ie.evbelor.unrelialarm.util.DayFormatter;

/**
 * The create screen: its views show AlarmCreateViewModel's fields and its clicks go to the view
 * model, which calls back here to open the pickers and to close.
 */
public class AlarmCreateActivity extends AppCompatActivity implements AlarmCreateViewModel.AlarmCreateActions {
    private AlarmCreateViewModel viewModel;
    private TextView timeText;
    private TextView daysText;
    private WeekHeptagonView weekView;
    private ImageView targetIcon;
    private TextView targetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_create);
        // This must come before the listeners, because each method reference below captures
        // viewModel when it is evaluated and would throw on null.
        viewModel = new AlarmCreateViewModel(this);

        timeText = findViewById(R.id.tvTime);
        daysText = findViewById(R.id.tvDays);
        weekView = findViewById(R.id.weekView);
        targetIcon = findViewById(R.id.ivTarget);
        targetText = findViewById(R.id.tvTarget);
        timeText.setOnClickListener(viewModel::onPickTime);
        daysText.setOnClickListener(viewModel::onPickDays);
        // WeekHeptagonView turns taps into clicks once it has a click listener, so here the week
        // view only displays the days, and a tap on it opens the picker.
        weekView.setOnClickListener(viewModel::onPickDays);
        findViewById(R.id.llTarget).setOnClickListener(viewModel::onPickRingtone);
        findViewById(R.id.btnSave).setOnClickListener(viewModel::onSave);
        findViewById(R.id.btnCancel).setOnClickListener(viewModel::onCancel);
        findViewById(R.id.btnDelete).setOnClickListener(viewModel::onDelete);
        ((EditText) findViewById(R.id.etLabel)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The copy goes one way only: each edit replaces label with the whole text, but
                // nothing here writes label back into the EditText.
                viewModel.label.set(s.toString());
            }
        });

        // One callback is shared by all six fields, and each change redraws every value, so a
        // single field changing refreshes the whole screen.
        Observable.OnPropertyChangedCallback showValues = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showValues();
            }
        };
        for (Observable field : new Observable[]{viewModel.hour, viewModel.minute, viewModel.days,
                viewModel.daysSummary, viewModel.title, viewModel.ringtone}) {
            field.addOnPropertyChangedCallback(showValues);
        }
        // The first draw shows the placeholders before any field has changed.
        showValues();
    }

    private void showValues() {
        Integer hour = viewModel.hour.get();
        Integer minute = viewModel.minute.get();
        // A null hour or a null minute shows the pick_time prompt; otherwise time_format applies,
        // and the tests expect 6 and 15 to read "06:15".
        timeText.setText(hour == null || minute == null ? getString(R.string.pick_time)
                : getString(R.string.time_format, hour, minute));
        String summary = viewModel.daysSummary.get();
        // A null or empty summary reads as not repeating; otherwise the summary is wrapped, so
        // "Mon, Fri" becomes "Repeats on Mon, Fri".
        daysText.setText(TextUtils.isEmpty(summary) ? getString(R.string.not_repeating)
                : getString(R.string.repeats_on_x, summary));
        AlarmCreateViewModel.setDays(weekView, viewModel.days.get());
        String title = viewModel.title.get();
        // Only null gets the placeholder; an empty title is shown as it is.
        targetText.setText(title == null ? getString(R.string.target_placeholder) : title);
        AlarmCreateViewModel.setRingtoneIcon(targetIcon, viewModel.ringtone.get());
    }

    @Override
    public void showTimePicker(int hour, int minute) {
        new TimePickerDialog(this, (view, pickedHour, pickedMinute) -> viewModel.setTime(pickedHour, pickedMinute),
                hour, minute, DateFormat.is24HourFormat(this)).show();
    }

    @Override
    public void showDaysPicker(int[] days) {
        // The days the dialog returns are formatted by DayFormatter here, and both the days and
        // their summary go to applyDays.
        new WeekdayPickerDialog(this, 0,
                selectedDays -> viewModel.applyDays(selectedDays, DayFormatter.INSTANCE.formatDays(selectedDays)),
                days).show();
    }

    @Override
    public void pickRingtone() {
        // The view model receives the target's label from the package manager, its package and
        // activity names, and the ResolveInfo itself.
        new TargetPickerDialog(this, 0, info -> viewModel.setRingtone(
                info.loadLabel(getPackageManager()).toString(),
                info.activityInfo.packageName, info.activityInfo.name, info)).show();
    }

    @Override
    public void onAlarmSaved(long alarmId) {
        // The alarm is scheduled by its stored id before finish, so scheduling works from the
        // record the view model just saved.
        AlarmScheduler.INSTANCE.resetAlarm(alarmId, this);
        finish();
    }

    @Override
    public void finishEditing() {
        finish();
    }

    @Override
    public void confirmDelete() {
        // Confirming only finishes the screen and writes nothing here; the negative button just
        // dismisses the dialog, and the screen stays open.
        new AlertDialog.Builder(this)
                .setMessage(R.string.discard_alarm)
                .setPositiveButton(R.string.delete, (dialog, which) -> finish())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void disableSave() {
        // Looked up by id on each call, and this sets the same button that onCreate wired to
        // onSave.
        findViewById(R.id.btnSave).setEnabled(false);
    }

    @Override
    public void enableSave() {
        findViewById(R.id.btnSave).setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.onDestroy();
    }
}
