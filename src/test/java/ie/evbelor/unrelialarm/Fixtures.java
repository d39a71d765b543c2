package ie.evbelor.unrelialarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.model.AlarmDay;

import io.realm.Realm;
import io.realm.RealmList;

/** Alarms in the database and a media app on the device, as the tests need them. */
final class Fixtures {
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
        ComponentName receiver = new ComponentName(packageName, packageName + ".MediaButtonReceiver");
        packageManager.addReceiverIfNotPresent(receiver);
        packageManager.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = packageName;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    static void installPlayer() {
        installPlayer(PLAYER.getPackageName(), "Player");
    }

    /** Stores an alarm for the player app; days are 0 = Sunday … 6 = Saturday. */
    static Alarm storeAlarm(long id, int hour, int minute, boolean enabled, long timestamp, int... days) {
        RealmList<AlarmDay> alarmDays = new RealmList<>();
        for (int day : days) {
            alarmDays.add(new AlarmDay(day));
        }
        Alarm alarm = new Alarm(id, 2, "", hour, minute, alarmDays, enabled, timestamp, "Player",
                PLAYER.getPackageName(), PLAYER.getClassName());
        Realm.getDefaultInstance().beginTransaction();
        Alarm stored = Realm.getDefaultInstance().copyToRealm(alarm);
        Realm.getDefaultInstance().commitTransaction();
        return stored;
    }

    static Alarm find(long id) {
        return Realm.getDefaultInstance().where(Alarm.class).equalTo("alarmId", id).findFirst();
    }
}
