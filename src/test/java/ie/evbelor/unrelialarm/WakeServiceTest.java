/*
 * Follows an alarm from AlarmManager through AlarmReceiver into WakeService and checks what
 * reaches the fake player. It looks at the media key broadcasts, the music stream's volume, and
 * whether the alarm stays enabled and scheduled. Broadcasts build up within a test, so later
 * checks count everything sent so far.
 */
package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.app;
import static ie.evbelor.unrelialarm.Fixtures.find;
import static ie.evbelor.unrelialarm.Fixtures.scheduledAt;
import static ie.evbelor.unrelialarm.Fixtures.storeAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ie.evbelor.unrelialarm.receiver.AlarmReceiver;
import ie.evbelor.unrelialarm.util.AlarmScheduler;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class WakeServiceTest {
    private final AudioManager audioManager = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    /**
     * The music stream's maximum, which an alarm stored with volume 2 is expected to set.
     */
    private final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    /** AlarmManager fires the alarm; the service that AlarmReceiver starts runs. */
    private static void ring(long id) {
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The list is copied before firing, since firing can change the scheduled alarms while the
        // loop still walks them.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms())) {
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", -1) == id) {
                shadowOf(alarmManager).fireAlarm(alarm);
            }
        }
        // Idling delivers the fired broadcast; the service AlarmReceiver starts is only recorded,
        // so it is built and started here with the intent it was given.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf((android.app.Application) app()).getNextStartedService();
        Robolectric.buildService(WakeService.class, service).create().startCommand(0, 1);
    }

    private static void setVolume(long id, int volume) {
        Realm.getDefaultInstance().beginTransaction();
        find(id).setVolume(volume);
        Realm.getDefaultInstance().commitTransaction();
    }

    /**
     * Keys from every broadcast to PLAYER so far, in send order, so the count grows across rings.
     */
    private static List<KeyEvent> keysSentToPlayer() {
        List<KeyEvent> keys = new ArrayList<>();
        for (Intent intent : shadowOf((android.app.Application) app()).getBroadcastIntents()) {
            if (Fixtures.PLAYER.equals(intent.getComponent())) {
                keys.add(intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
            }
        }
        return keys;
    }

    @Test
    public void dueAlarmPlaysItsAppAtItsVolumeThenMovesOn() {
        Fixtures.installPlayer();
        // Alarm 1 repeats on Tuesday with the stored volume of 2; alarm 2 is one-shot and turned
        // down to volume 0.
        storeAlarm(1, 7, 0, true, 0, 2);
        storeAlarm(2, 8, 0, true, 0);
        setVolume(2, 0);
        AlarmScheduler.INSTANCE.resetAlarm(1, app());
        AlarmScheduler.INSTANCE.resetAlarm(2, app());
        long firstTime = scheduledAt(1);

        ring(1);
        List<KeyEvent> keys = keysSentToPlayer();
        assertEquals(2, keys.size());
        // One play is a down then an up event, with the up carrying KEYCODE_MEDIA_PLAY.
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(1).getKeyCode());
        assertEquals(maxVolume, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(find(1).getEnabled());
        // The same Tuesday 07:00 (set again to the minute: the seconds' fraction follows the clock).
        assertEquals(firstTime / 60000, scheduledAt(1) / 60000);

        ring(2);
        // Two more keys make four in all; volume 0 gives a third of the maximum by integer
        // division, e.g. 5 for a maximum of 15.
        assertEquals(4, keysSentToPlayer().size());
        assertEquals(maxVolume / 3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(find(2).getEnabled());
        assertEquals(-1, scheduledAt(2));
    }

    @Test
    public void broadcastForAMissingOrDisabledAlarmStartsNothing() {
        storeAlarm(1, 7, 0, false, 0);
        // Alarm 1 exists but is disabled and 9 does not exist; each case must leave the
        // started-service queue empty.
        for (long id : new long[]{1, 9}) {
            Intent broadcast = new Intent(app(), AlarmReceiver.class).putExtra("id", id);
            new AlarmReceiver().onReceive(app(), broadcast);
            assertNull(shadowOf((android.app.Application) app()).getNextStartedService());
        }
    }

    @Test
    public void targetThatNoLongerResolvesIsReportedAndTheAlarmStillMovesOn() {
        // No player is installed in this test, so the stored target can't be resolved.
        storeAlarm(1, 7, 0, true, 0);
        Intent start = new Intent(app(), WakeService.class).putExtra("id", 1L);
        Robolectric.buildService(WakeService.class, start).create().startCommand(0, 1);

        assertTrue(keysSentToPlayer().isEmpty());
        // The failure is logged with its exception under the Crashlytics tag, and the alarm is
        // disabled anyway.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable.getMessage().contains("no longer resolves"));
        assertFalse(find(1).getEnabled());
    }
}
