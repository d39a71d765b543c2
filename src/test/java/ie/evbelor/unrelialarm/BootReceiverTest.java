/*
 * Tests what happens at device boot and when the stored data file is opened. The first test stores
 * four alarms, restarts the Application so they are read back from the file, and delivers the boot
 * action. It then checks each alarm's enabled flag, its AlarmManager time and the notices posted.
 * The second tracks whether boot would reach BootReceiver as alarms are enabled and cancelled, and
 * the third writes an old-format data file by hand and checks what opening it produces.
 */
package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.app;
import static ie.evbelor.unrelialarm.Fixtures.find;
import static ie.evbelor.unrelialarm.Fixtures.scheduledAt;
import static ie.evbelor.unrelialarm.Fixtures.storeAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.receiver.BootReceiver;
import ie.evbelor.unrelialarm.util.AlarmScheduler;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootDisablesOrMovesMissedAlarmsWithANoticeAndSetsTheEnabledOnes() {
        // One reading of the clock serves every alarm: 3_600_000 ms is an hour, so alarms 1, 2 and
        // 4 were due an hour ago and alarm 3 is due in an hour.
        long now = System.currentTimeMillis();
        storeAlarm(1, 6, 0, true, now - 3_600_000);
        // Days 1 to 5 are Monday to Friday, so alarm 2 repeats and is expected to move ahead
        // rather than be disabled like the one-shot alarm 1.
        storeAlarm(2, 6, 30, true, now - 3_600_000, 1, 2, 3, 4, 5);
        storeAlarm(3, 23, 0, true, now + 3_600_000);
        storeAlarm(4, 9, 0, false, now - 3_600_000);

        // The process is gone: the Application starts again and the alarms come from the file.
        ((AlarmApplication) app()).onCreate();
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertFalse(find(1).getEnabled());
        assertEquals(-1, scheduledAt(1));
        assertTrue(find(2).getTimestamp() > now);
        // The moved time is both stored on the alarm and handed to AlarmManager.
        assertEquals(find(2).getTimestamp(), scheduledAt(2));
        assertTrue(scheduledAt(3) > now);
        assertEquals(-1, scheduledAt(4));
        List<String> titles = new ArrayList<>();
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        // Only the two enabled missed alarms get a notice; the disabled alarm 4 and the future
        // alarm 3 get none.
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Missed alarm at 06:00"));
        assertTrue(titles.contains("Missed alarm at 06:30"));
    }

    /**
     * Asks which of this package's receivers resolve for the boot action; a component the app has
     * disabled is left out of the result, so this tells whether boot would reach BootReceiver.
     */
    private static boolean bootReachesBootReceiver() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName());
        for (ResolveInfo info : app().getPackageManager().queryBroadcastReceivers(boot, 0)) {
            if (info.activityInfo.name.equals(BootReceiver.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bootReceiverIsEnabledOnlyWhileAnAlarmIsEnabled() {
        assertFalse(bootReachesBootReceiver());

        storeAlarm(1, 6, 0, true, 0);
        AlarmScheduler.INSTANCE.resetAlarm(1, app());
        assertTrue(bootReachesBootReceiver());

        // The flag is cleared in the store before cancelAlarm runs, so at that point no enabled
        // alarm remains.
        Realm.getDefaultInstance().beginTransaction();
        find(1).setEnabled(false);
        Realm.getDefaultInstance().commitTransaction();
        AlarmScheduler.INSTANCE.cancelAlarm(1, app());
        assertFalse(bootReachesBootReceiver());
    }

    @Test
    public void versionZeroFileOpensWithEveryAlarmAtFullVolume() throws Exception {
        // Each row leaves out a volume field, and %d takes the alarm id.
        String row = "{'alarmId':%d,'name':'','hour':7,'minute':0,'days':[{'day':1}],'enabled':true,'timestamp':0,"
                + "'applicationName':'Player','packageName':'com.example.player','activityName':'Receiver'}";
        String required = "{'alarmId':true,'name':true,'hour':true,'minute':true,'enabled':true,'timestamp':true,"
                + "'applicationName':true,'packageName':true,'activityName':true}";
        String version0 = "{'version':0,'classes':{'" + Alarm.class.getName() + "':{'required':" + required
                + ",'rows':[" + String.format(row, 1) + "," + String.format(row, 2) + "]}}}";
        File file = new File(app().getFilesDir(), "default.realm");
        // Parsing and re-serialising through JSONObject turns the single-quoted text into standard
        // JSON before it replaces the data file.
        Files.write(file.toPath(), new JSONObject(version0).toString().getBytes(StandardCharsets.UTF_8));

        assertEquals(2, Realm.getDefaultInstance().where(Alarm.class).count());
        assertEquals(2, find(1).getVolume());
        assertEquals(2, find(2).getVolume());
        // Opening the file rewrote it: each row gained volume 2 and the version went from 0 to 2.
        assertEquals(2, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getLong("version"));
    }
}
