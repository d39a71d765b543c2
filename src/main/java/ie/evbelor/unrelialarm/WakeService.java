/*
 * Each start looks up the alarm whose id came in the intent's "id" extra and goes foreground with
 * a quiet notification. If that alarm is found, it sets the music volume, asks MediaUtils to start
 * playback in the stored app, then reschedules or disables the alarm and logs an analytics event.
 * The Realm instance opened in onStartCommand is handed to ring and closed only after ring
 * returns, so the managed Alarm stays readable and writable the whole time. Finally it leaves the
 * foreground, drops the notification and stops itself for this start id, and it is never restarted
 * by the system.
 */
package ie.evbelor.unrelialarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import ie.evbelor.unrelialarm.model.Alarm;
import ie.evbelor.unrelialarm.util.AlarmScheduler;
import ie.evbelor.unrelialarm.util.MediaUtils;

import io.realm.Realm;

/**
 * Started by AlarmReceiver when an alarm is due: presses play in the alarm's media app at the
 * alarm's volume, then sets the alarm's next time or disables a one-shot alarm.
 */
public class WakeService extends Service {
    /**
     * Used both to create the channel on Android O and later and to build the notification, so the
     * two must stay equal or the notification would target a channel that was never created.
     */
    private static final String CHANNEL_ID = "alarm";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives -1; the lookup then matches only an alarm stored with that id, and
        // otherwise the service just shows and removes its notification.
        long alarmId = intent.getLongExtra("id", -1);
        Realm realm = Realm.getDefaultInstance();
        Alarm alarm = realm.where(Alarm.class).equalTo("alarmId", alarmId).findFirst();
        // This runs before the null check, so every start goes foreground, even one whose alarm
        // has since been deleted; buildNotification copes with a null alarm.
        startForeground(NOTIFICATION_ID, buildNotification(alarm));
        if (alarm != null) {
            ring(realm, alarm);
        }
        // Closed only after ring, because alarm is a managed object of this instance and is read
        // and written inside ring.
        realm.close();
        stopForeground(true);
        // stopSelf with the start id stops the service only if no newer start has arrived, so a
        // second alarm that is due at once is not cut off.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void ring(Realm realm, Alarm alarm) {
        // Volume levels 0, 1 and 2 are a third, two thirds and all of the music stream's maximum.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Multiplying before dividing keeps integer precision: with a maximum of 15, volume 0
        // gives 15*1/3 = 5 and volume 1 gives 15*2/3 = 10.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * (alarm.getVolume() + 1) / 3, 0);

        ResolveInfo target = MediaUtils.getMatchingResolveInfo(getPackageManager(),
                alarm.getApplicationName(), alarm.getPackageName(), alarm.getActivityName());
        if (target != null) {
            MediaUtils.playFrom(this, target);
        } else {
            // A target that no longer resolves is only logged; the alarm is still rescheduled or
            // disabled below.
            Crashlytics.logException(new Exception("Alarm #" + alarm.getAlarmId() + " target "
                    + alarm.getPackageName() + "/" + alarm.getActivityName() + " no longer resolves"));
        }

        // As BootReceiver treats a missed alarm: a repeating one moves on, a one-shot one is
        // disabled.
        if (alarm.getDays().size() > 0) {
            AlarmScheduler.INSTANCE.resetAlarm(alarm.getAlarmId(), this);
        } else {
            // Writes to a managed Realm object must happen inside a transaction on the same
            // instance.
            realm.beginTransaction();
            alarm.setEnabled(false);
            realm.commitTransaction();
            AlarmScheduler.INSTANCE.cancelAlarm(alarm.getAlarmId(), this);
        }
        // Logged after either branch, so the bundle reflects the alarm's state after the
        // reschedule or disable.
        FirebaseAnalytics.getInstance(this).logEvent("alarm_rang", AlarmScheduler.INSTANCE.toBundle(alarm));
    }

    /**
     * Creating a channel that already exists with this id is allowed, so this can run on every
     * start. A null alarm leaves the notification without a title or text.
     */
    private Notification buildNotification(Alarm alarm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_alarm), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setCategory(NotificationCompat.CATEGORY_ALARM);
        if (alarm != null) {
            builder.setContentTitle(getString(R.string.time_format, alarm.getHour(), alarm.getMinute()))
                    .setContentText(alarm.getApplicationName());
        }
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
