/*
 * Runs on a boot broadcast: it reads enabled alarms from Realm, handles those whose stored time
 * has already passed, and then schedules every alarm that is still enabled. A past-due alarm that
 * repeats gets a new timestamp from AlarmScheduler.nextTriggerTime, while a one-shot alarm is
 * disabled. Either way, a missed-alarm notification is posted. The second query runs after those
 * commits, so alarms disabled in the first pass are not scheduled again.
 */
package ie.evbelor.unrelialarm.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import ie.evbelor.unrelialarm.R
import ie.evbelor.unrelialarm.model.Alarm
import ie.evbelor.unrelialarm.util.AlarmScheduler
import ie.evbelor.unrelialarm.util.AppIconsKt
import ie.evbelor.unrelialarm.util.MediaUtils
import ie.evbelor.unrelialarm.view.AlarmsActivity
import io.realm.Realm
import java.util.Date
import java.util.Locale

/**
 * Boot completed broadcast receiver
 * Sets all active alarms on boot.
 */
class BootReceiver : BroadcastReceiver() {

    /**
     * Posts one notification per missed alarm. Its text depends on the alarm state already updated
     * by onReceive: a repeating alarm, still enabled, shows its next trigger time, while a
     * disabled one-shot alarm shows its application name.
     */
    private fun showMissedAlarmNotification(context: Context, alarm: Alarm) {
        // create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only on API 26 and later. Creating the "missed_alarm" channel again
            // with the same id does not add a second channel.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // create channel name and description
            val name: CharSequence = context.getString(R.string.notification_channel_alarm_missed)
            val description = context.getString(R.string.notification_channel_alarm_missed_description)

            val importance = NotificationManager.IMPORTANCE_LOW

            // create channel
            val channel = NotificationChannel("missed_alarm", name, importance).apply {
                setDescription(description)
                enableLights(true)
                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                lightColor = Color.GREEN
                enableVibration(true)
                // Values are alternating off and on durations in milliseconds, starting with the
                // delay before the first vibration.
                vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // opens the alarm list
        val viewAction = PendingIntent.getActivity(
            context,
            (alarm.alarmId + 3000).toInt(),
            Intent(context, AlarmsActivity::class.java),
            0
        )

        // set notification title
        val title = if (TextUtils.isEmpty(alarm.name))
            // Without a name, the title shows only the formatted hour and minute. For example, 7
            // and 5 are passed as ints to the time_format string.
            context.getString(R.string.missed_alarm_x, context.getString(R.string.time_format, alarm.hour, alarm.minute))
        else
            context.getString(R.string.missed_alarm_x_x, context.getString(R.string.time_format, alarm.hour, alarm.minute), alarm.name)

        // create alarm text
        val alarmText = if (alarm.enabled)
            context.getString(R.string.alarm_repeats_x, DateFormat.format(dateFormat, Date(alarm.timestamp)))
        else
            alarm.applicationName

        // notification builder
        val builder = NotificationCompat.Builder(context, "missed_alarm")
            .setSmallIcon(R.drawable.ic_notification)
            // set notification title
            .setContentTitle(title)
            .setContentText(alarmText)
            .setCategory("alarm")
            .setShowWhen(true)
            // intent when notification tapped
            .setContentIntent(viewAction)
            .setColor(ResourcesCompat.getColor(context.resources, R.color.colorPrimary, context.theme))
            .setAutoCancel(true)

        // get resolve info
        val packageManager = context.packageManager
        // Looks for an installed activity matching the stored application, package and activity
        // names. A null result leaves the notification without a large icon.
        val resolveInfo = MediaUtils.getMatchingResolveInfo(packageManager, alarm.applicationName, alarm.packageName, alarm.activityName)

        resolveInfo?.let {
            val icon = AppIconsKt.getResolveBitmap(context, resolveInfo)
            builder.setLargeIcon(icon)
        }

        // build notification
        val notification = builder.build()

        // send notification
        val notificationManager = NotificationManagerCompat.from(context)
        // The id is alarmId + 5000, so alarm 12 posts id 5012 and a later miss replaces it. The
        // tap intent uses the separate request code 3012.
        notificationManager.notify(alarm.alarmId.toInt() + 5000, notification)
    }

    /**
     * Called when intent broadcast to receiver
     * In this case, called on boot
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Realm must be initialised here before getDefaultInstance, because the receiver may run
        // before any other app code.
        Realm.init(context)

        val params = Bundle()
        params.putString("action", intent.action)
        // Records the received action, so boots can be counted in analytics.
        FirebaseAnalytics.getInstance(context).logEvent("boot_completed", params)

        val realm = Realm.getDefaultInstance()
        val query = realm.where(Alarm::class.java)
        query.equalTo("enabled", true)

        // get enabled alarms from database
        val alarms = query.findAll()

        // log the number of enabled alarms
        Crashlytics.log("$TAG alarms found: " + alarms.size)

        for (alarm in alarms) {
            val alarmTime = Date(alarm.timestamp)

            // Only alarms whose stored trigger time is earlier than the current time are treated
            // as missed.
            if (alarmTime.before(Date())) {
                // A non-empty days list marks a repeating alarm.
                if (alarm.days.size > 0) {
                    Crashlytics.log("$TAG setting alarm time: $alarm")
                    // set trigger time for next alarm
                    realm.beginTransaction()
                    alarm.timestamp = AlarmScheduler.nextTriggerTime(alarm)
                } else {
                    Crashlytics.log("$TAG disabling alarm: $alarm")
                    // disable alarm
                    realm.beginTransaction()
                    alarm.enabled = false
                }

                // Each branch opens its own transaction, so this single commit closes whichever
                // one was started.
                realm.commitTransaction()

                // Called after the commit so the notification reads the new timestamp or the
                // cleared enabled flag.
                showMissedAlarmNotification(context, alarm)
            }
        }

        // Re-queried after the updates, so alarms disabled above are excluded.
        val query2 = realm.where(Alarm::class.java)
        query2.equalTo("enabled", true)

        // get enabled alarms from database
        val alarms2 = query2.findAll()

        // Any existing registration is cancelled before the alarm is scheduled by id again.
        for (alarm in alarms2) {
            Crashlytics.log("$TAG setting alarm: $alarm")

            // cancel currently scheduled alarm
            AlarmScheduler.cancelAlarm(alarm.alarmId, context)

            // schedule alarm
            AlarmScheduler.rescheduleAlarm(alarm.alarmId, context)
        }
        // Results from both queries become unusable after the instance is closed.
        realm.close()
    }

    /**
     * Computed once per receiver instance from the default locale. The locale decides the order
     * and separators of the given time and date fields.
     */
    val dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH:mm E, d MMMM yyyy")

    companion object {
        private val TAG: String = BootReceiver::class.java.simpleName
    }
}
