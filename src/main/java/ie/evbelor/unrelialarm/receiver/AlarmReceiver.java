/*
 * Handles the alarm broadcast. It reads the alarm id from the "id" extra, looks the alarm up in
 * the default Realm, and starts WakeService as a foreground service with the broadcast's extras.
 * It does this only when the alarm exists and is enabled; otherwise it logs an exception to
 * Crashlytics and stops.
 */
package ie.evbelor.unrelialarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;

import ie.evbelor.unrelialarm.WakeService;
import ie.evbelor.unrelialarm.model.Alarm;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class AlarmReceiver extends BroadcastReceiver {
  /**
   * Starts the {@link WakeService} for the alarm in the broadcast, as long as that alarm still
   * exists and is enabled. Otherwise the problem is reported to Crashlytics.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Without an "id" extra the id is -1, which normally matches no alarm and leads to the
    // not-found report.
    long alarmId = intent.getLongExtra("id", -1);
    Crashlytics.log(Log.DEBUG, "AlarmReceiver", "Alarm time hit");

    // Realm must be initialised before getDefaultInstance can be called.
    Realm.init(context);
    Realm realm = Realm.getDefaultInstance();
    RealmQuery<Alarm> query = realm.where(Alarm.class);
    query.equalTo("alarmId", alarmId);
    Alarm alarm = query.findFirst();
    // The flag is read from a detached copy before close, because a managed Realm object cannot be
    // read once its Realm is closed.
    boolean enabled = alarm != null && realm.copyFromRealm(alarm).getEnabled();
    realm.close();
    if (alarm == null) {
      Crashlytics.logException(
          new Exception("Alarm broadcast received but unable to find alarm with " +
              "id: " + alarmId));
      return;
    }
    if (!enabled) {
      Crashlytics.logException(
          new Exception("Alarm broadcast received but alarm #" + alarmId + " is disabled."));
      return;
    }

    Intent wakeIntent = new Intent(context, WakeService.class);
    Bundle extras = intent.getExtras();
    // With no extras, no service is started and nothing is logged.
    if (extras != null) {
      wakeIntent.putExtras(extras);
      // On Android 8 and later, a service started this way must call startForeground soon after it
      // starts.
      ContextCompat.startForegroundService(context, wakeIntent);
    }
  }
}
