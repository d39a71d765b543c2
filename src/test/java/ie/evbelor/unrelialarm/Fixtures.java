/*
 * Shared helpers for the Robolectric tests. They reach the test Application, fake an installed and
 * running media app, put alarms into the default Realm and read back what AlarmManager holds. They
 * also drive views by searching the tree, tapping WeekHeptagonView days and running the main
 * looper's queue. Alarms are matched to scheduled pending intents through a long "id" extra.
 */
package ie.evbelor.unrelialarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.model.AlarmDay;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;

import io.realm.Realm;
import io.realm.RealmList;

/** Alarms in the database and a media app on the device, as the tests need them. */
final class Fixtures {
    /**
     * The media app that storeAlarm targets and whose broadcasts WakeServiceTest picks out;
     * installPlayer() installs it under the label Player.
     */
    static final ComponentName PLAYER = new ComponentName("com.example.player", "com.example.player.MediaButtonReceiver");

    private Fixtures() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a running media app whose receiver takes media buttons. */
    static void installPlayer(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        // The receiver is named packageName + ".MediaButtonReceiver", so installPlayer() yields
        // exactly PLAYER.
        ComponentName receiver = new ComponentName(packageName, packageName + ".MediaButtonReceiver");
        packageManager.addReceiverIfNotPresent(receiver);
        packageManager.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        // A process named after the package makes the app count as running; PickerDialogsTest
        // clears this list to make it stopped.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = packageName;
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The current list is copied and extended, so players installed earlier keep running.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(activityManager.getRunningAppProcesses());
        processes.add(process);
        shadowOf(activityManager).setProcesses(processes);
    }

    static void installPlayer() {
        installPlayer(PLAYER.getPackageName(), "Player");
    }

    /** Stores an alarm for the player app; days are 0 = Sunday … 6 = Saturday. */
    static Alarm storeAlarm(long id, int hour, int minute, boolean enabled, long timestamp, int... days) {
        // An empty days array leaves the alarm one-shot; each value becomes one AlarmDay, e.g. 1,
        // 2, 3, 4, 5 for Monday to Friday.
        RealmList<AlarmDay> alarmDays = new RealmList<>();
        for (int day : days) {
            alarmDays.add(new AlarmDay(day));
        }
        Alarm alarm = new Alarm(id, 2, "", hour, minute, alarmDays, enabled, timestamp, "Player",
                PLAYER.getPackageName(), PLAYER.getClassName());
        // The copy is made in its own transaction and the managed object is returned rather than
        // the argument, so later setters on it need a transaction too.
        Realm.getDefaultInstance().beginTransaction();
        Alarm stored = Realm.getDefaultInstance().copyToRealm(alarm);
        Realm.getDefaultInstance().commitTransaction();
        return stored;
    }

    /** When AlarmManager fires the alarm with this id, or -1 when it is not set. */
    static long scheduledAt(long id) {
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // -1 is also the default for a missing extra, so a pending intent without an "id"
            // extra matches only when -1 is asked for; the first match wins.
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", -1) == id) {
                return alarm.getTriggerAtMs();
            }
        }
        return -1;
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first view of the type, or null.
     */
    static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the day's circle, which WeekHeptagonView puts on a circle around its centre. */
    static void tapDay(WeekHeptagonView view, int day) {
        // Day circles have a radius of an eighth of the smaller padded side, and their centres lie
        // three radii from the content centre. Day 0 is straight up, and each next day is 2π/7
        // further clockwise. For an 800 by 800 view without padding the radius is 100, so day 0 is
        // tapped at (400, 100).
        float dotRadius = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 8f;
        double angle = -Math.PI / 2 + day * 2 * Math.PI / 7;
        float x = (view.getWidth() + view.getPaddingLeft() - view.getPaddingRight()) / 2f + (float) (3 * dotRadius * Math.cos(angle));
        float y = (view.getHeight() + view.getPaddingTop() - view.getPaddingBottom()) / 2f + (float) (3 * dotRadius * Math.sin(angle));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void idle() {
        // Runs everything queued on the main looper now, so posted work such as dialog setup is
        // done before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once the main looper has run what it posted. */
    static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Alarm find(long id) {
        return Realm.getDefaultInstance().where(Alarm.class).equalTo("alarmId", id).findFirst();
    }
}
