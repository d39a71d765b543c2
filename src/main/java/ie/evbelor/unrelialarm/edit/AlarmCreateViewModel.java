/*
 * Backs a screen that creates a new alarm. Observable fields feed the bound layout, and each
 * choice is also written into the Alarm held in `alarm`. Click handlers pass pickers and
 * navigation to the AlarmCreateActions given at construction, and picked values come back through
 * setTime, setRingtone and applyDays. A shared listener on hour and ringtone turns saving on only
 * once both are set. onSave copies the Alarm into the default Realm, reports its id, then clears
 * every field and starts a fresh Alarm for the next creation.
 */
package ie.evbelor.unrelialarm.edit;

import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.model.AlarmDay;
import ie.evbelor.unrelialarm.util.AppIconsKt;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;

import io.realm.Realm;

public class AlarmCreateViewModel implements EditorCallbacks {

    public final ObservableField<String> label = new ObservableField<>();
    public final ObservableField<Integer> hour = new ObservableField<>();
    public final ObservableField<Integer> minute = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<ResolveInfo> ringtone = new ObservableField<>();
    public final ObservableField<int[]> days = new ObservableField<>();
    public final ObservableField<String> daysSummary = new ObservableField<>();

    /**
     * Holds the edits made so far; it is replaced with a new Alarm after each save.
     */
    private Alarm alarm;
    private final AlarmCreateActions actions;

    public interface AlarmCreateActions {
        void showTimePicker(int hour, int minute);
        void showDaysPicker(int[] days);
        void onAlarmSaved(long alarmId);
        void pickRingtone();
        void finishEditing();
        void confirmDelete();
        void disableSave();
        void enableSave();
    }

    public AlarmCreateViewModel(AlarmCreateActions actions) {
        this.actions = actions;
        alarm = newAlarm();

        label.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if (observable instanceof ObservableField) {
                    // Keeps the alarm's name in step with the label; this also fires when reset
                    // writes "", but before `alarm` is replaced.
                    alarm.setName((String) ((ObservableField) observable).get());
                }
            }
        });

        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // Minute is not checked because setTime always sets hour and minute together.
                if (hour.get() == null || ringtone.get() == null) {
                    AlarmCreateViewModel.this.actions.disableSave();
                } else {
                    AlarmCreateViewModel.this.actions.enableSave();
                }
            }
        };

        hour.addOnPropertyChangedCallback(callback);
        ringtone.addOnPropertyChangedCallback(callback);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public final void setTime(int selectedHour, int selectedMinute) {
        hour.set(selectedHour);
        minute.set(selectedMinute);
        // The time goes to both the bound fields and the model, so the save needs no copy step.
        alarm.setHour(selectedHour);
        alarm.setMinute(selectedMinute);
    }

    @BindingAdapter("ringtoneIcon")
    public static void setRingtoneIcon(ImageView view, ResolveInfo ringtone) {
        if (ringtone != null) {
            view.setImageBitmap(AppIconsKt.getResolveBitmap(view.getContext(), ringtone));
        } else {
            view.setImageBitmap(AppIconsKt.getDefaultIcon(view.getContext()));
        }
        // A saturation of 0 turns the icon grey whether it is the app's icon or the default one.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    @BindingAdapter("days")
    public static void setDays(WeekHeptagonView view, int[] selectedDays) {
        view.setSelectedDays(selectedDays);
    }

    //region Clicks

    public final void onCancel(View v) {
        actions.finishEditing();
    }

    public final void onPickRingtone(View v) {
        actions.pickRingtone();
    }

    public final void onPickTime(View v) {
        if (hour.get() == null || minute.get() == null) {
            // No time picked yet, so the picker opens at 00:00.
            actions.showTimePicker(0, 0);
        } else {
            actions.showTimePicker(hour.get(), minute.get());
        }
    }

    public final void onPickDays(View v) {
        actions.showDaysPicker(days.get());
    }

    public final void onDelete(View v) {
        actions.confirmDelete();
    }

    public final void onSave(View v) {
        // Every newly created alarm is stored as enabled.
        alarm.setEnabled(true);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            realm.copyToRealm(alarm);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // The failed transaction is cancelled before the exception is rethrown, and finally
            // still closes the Realm.
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
        // The id is read from the Alarm kept in `alarm`, which still carries the id newAlarm gave
        // it; reset must come after this line.
        actions.onAlarmSaved(alarm.getAlarmId());
        reset();
    }

    public final void setRingtone(String label, String packageName, String activityName, ResolveInfo resolveInfo) {
        ringtone.set(resolveInfo);
        title.set(label);
        // The activity name is the visible subtitle, while the package name is kept only on the
        // model.
        subtitle.set(activityName);
        alarm.setPackageName(packageName);
        alarm.setActivityName(activityName);
        alarm.setApplicationName(label);
    }

    public final void applyDays(int[] selectedDays, String daysSummary) {
        days.set(selectedDays);
        this.daysSummary.set(daysSummary);
        // Days are cleared before adding, so a second pick replaces the first; picking [1, 3]
        // leaves exactly two AlarmDay entries.
        alarm.getDays().clear();
        for (int selectedDay : selectedDays) {
            alarm.getDays().add(new AlarmDay(selectedDay));
        }
    }

    //endregion

    private void reset() {
        label.set("");
        // Clearing hour and ringtone fires the save-state listener, which disables saving again.
        hour.set(null);
        minute.set(null);
        title.set(null);
        subtitle.set(null);
        ringtone.set(null);
        days.set(null);
        daysSummary.set(null);

        alarm = newAlarm();
    }

    // The new alarm takes the id after the highest one stored.
    private static Alarm newAlarm() {
        Alarm newAlarm = new Alarm();
        Realm realm = Realm.getDefaultInstance();
        Number currentMaxId = realm.where(Alarm.class).max("alarmId");
        realm.close();
        // With no alarms stored, max returns null and the id keeps Alarm's default; with a highest
        // stored id of 4, the new alarm gets 5.
        if (currentMaxId != null) {
            newAlarm.setAlarmId(currentMaxId.longValue() + 1);
        }
        return newAlarm;
    }
}
