/*
 * Describes one stored alarm: its hour and minute, repeat days, volume, enabled state, label,
 * timestamp and the application activity it names, persisted through Realm. Every constructor
 * injects the proxy context first when the object is a managed proxy, before any realmSet$ call.
 * The no-argument constructor and the mask constructor fill in defaults, so a fresh Alarm has
 * volume 2, empty strings and an empty day list.
 */
package ie.evbelor.unrelialarm.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ie_evbelor_unrelialarm_model_AlarmRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A persisted alarm; every getter and setter goes through the realmGet$ and realmSet$ accessors, so
 * a managed proxy can override them and read or write the database.
 */
public class Alarm extends RealmObject implements ie_evbelor_unrelialarm_model_AlarmRealmProxyInterface {
    private long alarmId;

    private int volume;

    private String name;

    private int minute;
    private int hour;

    /**
     * Holds AlarmDay entries that toDayArray flattens; there is no setter, so callers change the
     * list returned by getDays.
     */
    private RealmList<AlarmDay> days;

    private boolean enabled;

    private long timestamp;

    private String applicationName;

    private String packageName;

    private String activityName;

    public Alarm(long alarmId, int volume, String name, int hour, int minute, RealmList<AlarmDay> days, boolean enabled, long timestamp, String applicationName, String packageName, String activityName) {
        super();
        // These reject null, so name, days and the three application strings are never null on an
        // object built here; the int and boolean arguments are stored without range checks.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(days, "days");
        Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(activityName, "activityName");

        // The context must be in place before the realmSet$ calls below, so that a managed proxy
        // has it when they run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$alarmId(alarmId);
        realmSet$volume(volume);
        realmSet$name(name);
        realmSet$hour(hour);
        realmSet$minute(minute);
        realmSet$days(days);
        realmSet$enabled(enabled);
        realmSet$timestamp(timestamp);
        realmSet$applicationName(applicationName);
        realmSet$packageName(packageName);
        realmSet$activityName(activityName);
    }

    public String getActivityName() {
        return realmGet$activityName();
    }

    public void setActivityName(String s) {
        // Kotlin's null check names the parameter <set-?>; a null value throws before the stored
        // value changes.
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        realmSet$activityName(s);
    }

    public long getAlarmId() {
        return realmGet$alarmId();
    }

    public void setAlarmId(long l) {
        realmSet$alarmId(l);
    }

    public String getApplicationName() {
        return realmGet$applicationName();
    }

    public void setApplicationName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        realmSet$applicationName(s);
    }

    /**
     * On a plain object this is the stored list itself, so adding to it changes the alarm's days.
     */
    public RealmList<AlarmDay> getDays() {
        return realmGet$days();
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        realmSet$name(s);
    }

    public void setPackageName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
       realmSet$packageName(s);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long l) {
        realmSet$timestamp(l);
    }

    /**
     * Returns the day values of this alarm's days, in list order.
     */
    public final int[] toDayArray() {
        // The size is read through getDays for each use; a null list element leaves 0 in its slot.
        // Example: days holding 1 and 5 yield {1, 5}.
        int[] array = new int[getDays().size()];
        int size = getDays().size();
        for (int i = 0; i < size; i++) {
            AlarmDay day = getDays().get(i);
            if (day != null) {
                array[i] = day.getDay();
            }
        }
        return array;
    }

    public Alarm() {
       // Mask 2047 has all eleven low bits set, so every passed value is replaced by its default
       // before the null checks run: id 0, volume 2, empty name, 0:00, a new empty RealmList,
       // disabled, timestamp 0 and three empty strings.
       this(0, 0, null, 0, 0, null,  false, 0, null, null, null, 2047, null);

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * On a plain object these accessors are the storage itself; a proxy subclass overrides each
     * one, which is why the public getters and setters route through them instead of the fields.
     */
    @Override
    public long realmGet$alarmId() {
        return alarmId;
    }

    @Override
    public void realmSet$alarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    @Override
    public int realmGet$volume() {
        return volume;
    }

    @Override
    public void realmSet$volume(int value) {
        volume = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$minute(int t) {
        minute = t;
    }

    @Override
    public int realmGet$minute() {
        return minute;
    }

    @Override
    public RealmList realmGet$days() {
        return days;
    }

    @Override
    public void realmSet$days(RealmList value) {
        days = value;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    @Override
    public void realmSet$enabled(boolean value) {
        enabled = value;
    }

    @Override
    public void realmSet$hour(int h) {
        hour = h;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    @Override
    public String realmGet$applicationName() {
        return applicationName;
    }

    @Override
    public void realmSet$applicationName(String application) {
        applicationName = application;
    }

    @Override
    public String realmGet$packageName() {
        return packageName;
    }

    @Override
    public void realmSet$packageName(String value) {
        packageName = value;
    }

    @Override
    public String realmGet$activityName() {
        return activityName;
    }

    @Override
    public void realmSet$activityName(String activity) {
        activityName = activity;
    }

    // Applies the default value of every parameter whose bit is set in defaultsMask
    public Alarm(long alarmId, int volume, String name, int hour, int minute, RealmList days, boolean enabled, long timestamp, String applicationName, String packageName, String activityName, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit n replaces the n-th parameter with its default, counting alarmId as bit 0. Example:
        // mask 6 (bits 1 and 2) gives volume 2 and name "" while alarmId, hour and the rest keep
        // the passed values. The volume default of 2 matches what AlarmMigration writes into
        // existing rows.
        this((defaultsMask & 1) != 0 ? 0 : alarmId, (defaultsMask & 2) != 0 ? 2 : volume, (defaultsMask & 4) != 0 ? "" : name, (defaultsMask & 8) != 0 ? 0 : hour, (defaultsMask & 16) != 0 ? 0 : minute, (defaultsMask & 32) != 0 ? new RealmList() : days, (defaultsMask & 64) == 0 ? enabled : false, (defaultsMask & 128) == 0 ? timestamp : 0, (defaultsMask & 256) != 0 ? "" : applicationName, (defaultsMask & 512) != 0 ? "" : packageName, (defaultsMask & 1024) == 0 ? activityName : "");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getVolume() {
        return realmGet$volume();
    }

    public void setVolume(int volume) {
        realmSet$volume(volume);
    }

    public String getPackageName() {
        return realmGet$packageName();
    }

    public boolean getEnabled() {
        return realmGet$enabled();
    }

    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
    }

    public int getMinute() {
        return realmGet$minute();
    }

    public void setMinute(int minute) {
        realmSet$minute(minute);
    }
}
