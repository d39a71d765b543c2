/*
 * Works out when an alarm should next fire, saves that time on the stored alarm and registers it
 * with AlarmManager as an alarm clock. rescheduleAlarm loads the alarm from Realm, gets its next
 * time from computeNextTime, writes the timestamp in a transaction and then calls scheduleAlarm,
 * which reads that saved timestamp. The alarm broadcast targets AlarmReceiver, and the show intent
 * opens AlarmsActivity. Both PendingIntents use the alarm id as their request code, so cancelAlarm
 * can rebuild the one it needs to cancel. Every schedule or cancel then enables BootReceiver only
 * while some enabled alarm exists.
 */
package ie.evbelor.unrelialarm.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import ie.evbelor.unrelialarm.model.Alarm
import ie.evbelor.unrelialarm.model.AlarmDay
import ie.evbelor.unrelialarm.receiver.AlarmReceiver
import ie.evbelor.unrelialarm.receiver.BootReceiver
import ie.evbelor.unrelialarm.view.AlarmsActivity
import io.realm.Realm
import io.realm.RealmList
import java.util.Calendar

object AlarmScheduler {

    // Earliest upcoming occurrence over the repeat days, or the next hour:minute when none are set
    private fun computeNextTime(days: RealmList<AlarmDay>, hour: Int, minute: Int): Long {
        var nextTimestamp: Long = 0
        if (days.size > 0) {
            for (day in (days.size - 1) downTo 0) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                // Day index 0 maps to Calendar.SUNDAY (value 1). A null day also becomes Sunday.
                // Setting DAY_OF_WEEK stays in the current week, so the result can fall before
                // now. For example, on Wednesday 10:00 a Monday 07:00 alarm lands on this week's
                // Monday, and the check below moves it to next Monday.
                calendar.set(Calendar.DAY_OF_WEEK, (days[day]?.day ?: 0) + 1)

                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                // Zero marks "no candidate yet", and after that the smallest timestamp over all
                // days is kept.
                if (nextTimestamp == 0L || nextTimestamp > calendar.timeInMillis) {
                    nextTimestamp = calendar.timeInMillis
                }
            }
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            // With no repeat days, a time already passed today moves to tomorrow. For example, at
            // 22:00 an alarm set for 07:00 fires at 07:00 the next day.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            nextTimestamp = calendar.timeInMillis
        }

        return nextTimestamp
    }

    private fun scheduleAlarm(alarm: Alarm, context: Context) {
        Crashlytics.log("Alarm set")
        val pendingIntent = getAlarmPendingIntent(alarm.alarmId, context)
        val alarmActivityIntent = getAlarmActivityIntent(alarm.alarmId, context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Uses the alarm's stored timestamp, so that field must already hold the next trigger
        // time, as rescheduleAlarm ensures.
        val alarmClockInfo = AlarmManager.AlarmClockInfo(alarm.timestamp, alarmActivityIntent)
        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent)
        updateBootReceiver(context)
    }

    fun toBundle(realmAlarm: Alarm): Bundle {
        val bundle = Bundle()
        // The parts are not zero-padded, so 07:05 becomes "7:5".
        val time = String.format("%d:%d", realmAlarm.hour, realmAlarm.minute)
        bundle.putString("time", time)
        bundle.putIntArray("repeat_days", realmAlarm.toDayArray())
        bundle.putString("app", realmAlarm.applicationName)
        return bundle
    }

    fun cancelAlarm(alarmId: Long, context: Context) {
        Crashlytics.log("Alarm cancelled")
        // Rebuilding the PendingIntent with the same component and request code matches the one
        // registered by scheduleAlarm. Intent extras play no part in that match.
        val pendingIntent = getAlarmPendingIntent(alarmId, context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        updateBootReceiver(context)
    }

    fun updateBootReceiver(context: Context) {
        val receiver = ComponentName(context, BootReceiver::class.java)
        val realm = Realm.getDefaultInstance()
        val alarms = realm.where(Alarm::class.java)
        alarms.equalTo("enabled", true)
        // Counts the alarms enabled in the database, not the ones registered with AlarmManager.
        val enable = alarms.count() > 0
        realm.close()

        context.packageManager.setComponentEnabledSetting(
                receiver, if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        )
    }

    fun nextTriggerTime(alarm: Alarm): Long {
        return computeNextTime(alarm.days, alarm.hour, alarm.minute)
    }

    fun getAlarmPendingIntent(id: Long, context: Context): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("id", id)
        return PendingIntent.getBroadcast(
                context,
                id.toInt(),
                intent, 0
        )
    }

    fun getAlarmActivityIntent(id: Long, context: Context): PendingIntent {
        val intent = Intent(context, AlarmsActivity::class.java)
        intent.putExtra("id", id)
        return PendingIntent.getActivity(
                context,
                id.toInt(),
                intent, 0
        )
    }

    fun resetAlarm(alarmId: Long, context: Context) {
        Crashlytics.log("Alarm reset")
        // The cancel always runs. The alarm is re-registered only if it still exists and is
        // enabled.
        cancelAlarm(alarmId, context)
        rescheduleAlarm(alarmId, context)
    }

    /**
     * Returns the new trigger timestamp, or -1 when no alarm has this id or the alarm is disabled.
     */
    fun rescheduleAlarm(alarmId: Long, context: Context): Long {
        val realm = Realm.getDefaultInstance()
        val alarms = realm.where(Alarm::class.java)
        alarms.equalTo("alarmId", alarmId)
        val alarm = alarms.findFirst()
        var next: Long = -1
        if (alarm != null) {
            if (!alarm.enabled) {
                realm.close()
                return -1
            }
            next = nextTriggerTime(alarm)
            // A Realm-managed object can only be changed inside a write transaction. The commit
            // happens before scheduleAlarm reads the timestamp.
            realm.beginTransaction()
            alarm.timestamp = next
            realm.commitTransaction()
            scheduleAlarm(alarm, context)
        }
        // Closed only after scheduleAlarm, because the managed alarm cannot be read once its Realm
        // is closed.
        realm.close()
        return next
    }
}
