/*
 * Backs an editor for one stored Alarm. loadAlarm copies the alarm into observable fields, finds
 * its ringtone app and icon, and derives display colours from the icon. After construction, any
 * change to the editable fields sets `changed`, and loadAlarm clears it at the end. Pickers open
 * through AlarmActions with a PickerCallback that writes picked values back into the fields.
 * onSave writes the fields into the alarm inside a Realm transaction and then asks AlarmScheduler
 * to reset that alarm; onReset reloads the stored values and drops the edits.
 */
package ie.evbelor.unrelialarm.edit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.palette.graphics.Palette;

import ie.evbelor.unrelialarm.R;
import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.model.AlarmDay;
import ie.evbelor.unrelialarm.util.AlarmScheduler;
import ie.evbelor.unrelialarm.util.AppIconsKt;
import ie.evbelor.unrelialarm.util.DayFormatter;
import ie.evbelor.unrelialarm.util.MediaUtils;

import io.realm.Realm;

public class AlarmEditViewModel {

    public final ObservableField<Integer> volume = new ObservableField<>();
    public final ObservableField<String> label = new ObservableField<>();
    public final ObservableField<Integer> hour = new ObservableField<>();
    public final ObservableField<Integer> minute = new ObservableField<>();
    public final ObservableField<Boolean> enabled = new ObservableField<>();
    public final ObservableField<Bitmap> iconBitmap = new ObservableField<>();
    public final ObservableField<Integer> colorPrimary = new ObservableField<>();
    public final ObservableField<Integer> colorSecondary = new ObservableField<>();
    public final ObservableField<Integer> colorTertiary = new ObservableField<>();
    public final ObservableField<Integer> colorBackground = new ObservableField<>();
    public final ObservableField<int[]> days = new ObservableField<>();
    public final ObservableField<String> daysSummary = new ObservableField<>();
    public final ObservableField<Boolean> expanded = new ObservableField<>();
    /**
     * True after any edit; only loadAlarm sets it back to false.
     */
    public final ObservableField<Boolean> changed = new ObservableField<>();
    public final ObservableField<ResolveInfo> ringtone = new ObservableField<>();

    private Alarm alarm;
    private Context context;
    private AlarmActions actions;

    /**
     * Each handler sets `changed` itself; a new ringtone also reloads the icon and recomputes the
     * colours from it.
     */
    private PickerCallback listener = new PickerCallback() {
        @Override
        public void onTimePicked(int hour, int minute) {
            changed.set(true);
            AlarmEditViewModel.this.hour.set(hour);
            AlarmEditViewModel.this.minute.set(minute);
        }

        @Override
        public void onRingtonePicked(ResolveInfo resolveInfo) {
            changed.set(true);
            ringtone.set(resolveInfo);
            iconBitmap.set(loadIcon(context, resolveInfo));
            updateColors();
        }

        @Override
        public void onDaysPicked(int[] selectedDays) {
            changed.set(true);
            days.set(selectedDays);
            daysSummary.set(DayFormatter.INSTANCE.formatDays(selectedDays));
        }
    };
    public abstract class PickerCallback {
        public abstract void onTimePicked(int hour, int minute);
        public abstract void onRingtonePicked(ResolveInfo resolveInfo);
        public abstract void onDaysPicked(int[] selectedDays);
    }

    public interface AlarmActions {
        void showTimePicker(int hour, int minute, AlarmEditViewModel.PickerCallback listener);
        void showRingtonePicker(AlarmEditViewModel.PickerCallback listener);
        void showDaysPicker(int[] days, long alarmId, AlarmEditViewModel.PickerCallback listener);
    }

    public AlarmEditViewModel(Alarm alarm, Context context, AlarmActions actions) {
        this.alarm = alarm;
        this.actions = actions;
        this.context = context;
        // Must be non-null, because toggleExpanded unboxes it.
        expanded.set(false);

        loadAlarm();

        // Registered after loadAlarm, so the first load does not mark the alarm as changed.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                changed.set(true);
            }
        };

        volume.addOnPropertyChangedCallback(callback);
        label.addOnPropertyChangedCallback(callback);
        hour.addOnPropertyChangedCallback(callback);
        minute.addOnPropertyChangedCallback(callback);
        enabled.addOnPropertyChangedCallback(callback);
        days.addOnPropertyChangedCallback(callback);
        ringtone.addOnPropertyChangedCallback(callback);
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size through a zero-saturation
     * filter; the source bitmap is left untouched.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayScale;
    }

    private void loadAlarm() {
        PackageManager pm = context.getPackageManager();
        volume.set(alarm.getVolume());
        label.set(alarm.getName());
        hour.set(alarm.getHour());
        minute.set(alarm.getMinute());
        enabled.set(alarm.getEnabled());

        // When no matching app resolves, the null result picks the default icon below.
        ringtone.set(MediaUtils.getMatchingResolveInfo(pm, alarm.getApplicationName(), alarm.getPackageName(), alarm.getActivityName()));
        if (ringtone.get() != null) {
            iconBitmap.set(loadIcon(context, ringtone.get()));
        } else {
            iconBitmap.set(AppIconsKt.getDefaultIcon(context));
        }


        days.set(alarm.toDayArray());
        daysSummary.set(DayFormatter.INSTANCE.formatDays(alarm.toDayArray()));
        // Runs after iconBitmap and enabled are set, since updateColors reads the icon and unboxes
        // enabled.
        updateColors();
        // Cleared last, because on onReset the sets above fire the change callback.
        changed.set(false);
    }


    @BindingAdapter("heightDp")
    public static void setHeight(View v, float height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // The float is truncated to an int and used as the layout size as is; for example, 48.7
        // becomes 48.
        params.height = (int) height;
        v.setLayoutParams(params);
    }

    @BindingAdapter("widthDp")
    public static void setWidth(View v, float width) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (int) width;
        v.setLayoutParams(params);
    }

    @BindingAdapter("volume")
    public static void setVolumeIcon(ImageView imageView, int value) {
        int resource;
        // 0 shows low, 1 medium, and any other value high, matching the 0 to 2 cycle in
        // onCycleVolume.
        switch (value) {
            case 0:
                resource = R.drawable.ic_volume_low;
                break;
            case 1:
                resource = R.drawable.ic_volume_medium;
                break;
            default:
                resource = R.drawable.ic_volume_high;
        }
        imageView.setImageResource(resource);
    }

    @BindingAdapter("iconBitmap")
    public static void setIconBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    private static Bitmap loadIcon(Context context, ResolveInfo resolveInfo) {
        Bitmap bitmap;
        Drawable drawable = AppIconsKt.getResolveIcon(context, resolveInfo);
        // A BitmapDrawable's own bitmap is returned directly; any other drawable is drawn into a
        // new 200 by 200 bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            final int DRAWABLE_SIZE = 200;
            bitmap = Bitmap.createBitmap(DRAWABLE_SIZE, DRAWABLE_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, DRAWABLE_SIZE, DRAWABLE_SIZE);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    // Colours come from the icon's palette; a disabled alarm is shown in greys.
    private void updateColors() {
        // Needs a non-null iconBitmap, which loadAlarm and onRingtonePicked set before calling
        // here.
        Palette palette = Palette.from(iconBitmap.get()).generate();
        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();

        if (!enabled.get()) {
            colorPrimary.set(Color.DKGRAY);

            colorSecondary.set(Color.DKGRAY);
            colorTertiary.set(Color.LTGRAY);
            colorBackground.set(Color.DKGRAY);
            // The icon shown is swapped for a grey copy, so a later call builds its palette from
            // that grey image.
            iconBitmap.set(toGrayscale(iconBitmap.get()));
        } else {
            if (vibrantSwatch != null) {
                colorPrimary.set(vibrantSwatch.getRgb());
                colorSecondary.set(vibrantSwatch.getBodyTextColor());
                // The dark vibrant and dark muted colours fall back to black and dark grey when
                // the palette has none.
                colorTertiary.set(palette.getDarkVibrantColor(Color.BLACK));
                colorBackground.set(palette.getDarkMutedColor(Color.DKGRAY));
            } else {
                // No vibrant swatch, so fixed white text on black is used.
                colorPrimary.set(Color.WHITE);
                colorSecondary.set(Color.WHITE);
                colorTertiary.set(Color.DKGRAY);
                colorBackground.set(Color.BLACK);
            }
        }
    }

    //region Clicks

    public final void toggleExpanded(View v) {
        expanded.set(!expanded.get());
    }

    public final void onReset(View v) {
        // Overwrites every field with the stored values, dropping unsaved edits, and clears
        // `changed`.
        loadAlarm();
    }

    public final void onSave(View v) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The model is changed only between begin and commit, and each boxed field is unboxed
        // here, so a null value would throw.
        alarm.setVolume(volume.get());
        alarm.setHour(hour.get());
        alarm.setMinute(minute.get());
        alarm.setName(label.get());
        alarm.setEnabled(enabled.get());
        // Days are cleared and rebuilt from the array, so removed days do not remain stored.
        alarm.getDays().clear();

        for (int day : days.get()) {
            alarm.getDays().add(new AlarmDay(day));
        }

        // With no resolved ringtone, the stored app fields are left as they were.
        if (ringtone.get() != null) {
            alarm.setApplicationName(ringtone.get().loadLabel(context.getPackageManager()).toString());
            alarm.setActivityName(ringtone.get().activityInfo.name);
            alarm.setPackageName(ringtone.get().activityInfo.packageName);
        }

        realm.commitTransaction();
        realm.close();

        // Runs only after the commit and close, using the alarm's id.
        AlarmScheduler.INSTANCE.resetAlarm(alarm.getAlarmId(), context);
    }

    public final void onPickRingtone(View v) {
        actions.showRingtonePicker(listener);
    }

    public final void onPickTime(View v) {
        actions.showTimePicker(hour.get(), minute.get(), listener);
    }

    public final void onCycleVolume(View v) {
        // Steps 0 to 1 to 2, and any other value goes back to 0.
        switch (volume.get()) {
            case 0:
                volume.set(1);
                break;
            case 1:
                volume.set(2);
                break;
            default:
                volume.set(0);
        }
    }

    public final void onPickDays(View v) {
        // The alarm's id is passed along with the current days.
        actions.showDaysPicker(days.get(), alarm.getAlarmId(), listener);
    }

    //endregion
}
