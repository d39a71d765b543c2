package ie.evbelor.unrelialarm.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.n0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A persisted alarm; every getter and setter goes through the short accessor methods of n0, so a
 * managed proxy can override them and read or write the database.
 */
public class Alarm extends RealmObject implements n0 {
    private long alarmId;

    private int volume;

    private String name;

    private int minute;
    private int hour;

    private RealmList<AlarmDay> days;

    private boolean enabled;

    private long timestamp;

    private String applicationName;

    private String packageName;

    private String activityName;

    public Alarm(long alarmId, int volume, String name, int hour, int minute, RealmList<AlarmDay> days, boolean enabled, long timestamp, String applicationName, String packageName, String activityName) {
        super();
        // Null checks on the non-null parameters; a null here throws before any field is set.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(days, "days");
        Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(activityName, "activityName");

        // A managed proxy needs its context set before the accessor calls below write through it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a(alarmId);
        b(volume);
        c(name);
        a(hour);
        d(minute);
        a(days);
        a(enabled);
        b(timestamp);
        b(applicationName);
        a(packageName);
        d(activityName);
    }

    public String getActivityName() {
        return k();
    }

    public void setActivityName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        d(s);
    }

    public long getAlarmId() {
        return o();
    }

    public void setAlarmId(long l) {
        a(l);
    }

    public String getApplicationName() {
        return l();
    }

    public void setApplicationName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        b(s);
    }

    public RealmList<AlarmDay> getDays() {
        return q();
    }

    public int getHour() {
        return h();
    }

    public void setHour(int hour) {
        a(hour);
    }

    public String getName() {
        return p();
    }

    public void setName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        c(s);
    }

    public void setPackageName(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
       a(s);
    }

    public long getTimestamp() {
        return g();
    }

    public void setTimestamp(long l) {
        b(l);
    }

    /**
     * Returns the day values of this alarm's days, in list order.
     */
    public final int[] toDayArray() {
        // Days that are null leave 0 in their slot, so the result always has the list's length.
        int[] array = new int[w().size()];
        int size = w().size();
        for (int i = 0; i < size; i++) {
            AlarmDay day = w().get(i);
            if (day != null) {
                array[i] = day.getDay();
            }
        }
        return array;
    }

    private RealmList<AlarmDay> w() {
        return getDays();
    }

    public Alarm() {
       // Mask 2047 has all 11 low bits set, so every parameter takes its default: volume 2, empty
       // strings, an empty day list, disabled, and zero time.
       this(0, 0, null, 0, 0, null,  false, 0, null, null, null, 2047, null);

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    @Override
    public long o() {
        return alarmId;
    }

    @Override
    public void a(long alarmId) {
        this.alarmId = alarmId;
    }

    @Override
    public int n() {
        return volume;
    }

    @Override
    public void b(int value) {
        volume = value;
    }

    @Override
    public String p() {
        return name;
    }

    @Override
    public void c(String value) {
        name = value;
    }

    @Override
    public void d(int t) {
        minute = t;
    }

    @Override
    public int i() {
        return minute;
    }

    @Override
    public RealmList q() {
        return days;
    }

    @Override
    public void a(RealmList value) {
        days = value;
    }

    @Override
    public boolean m() {
        return enabled;
    }

    @Override
    public int h() {
        return hour;
    }

    @Override
    public void a(boolean value) {
        enabled = value;
    }

    @Override
    public void a(int h) {
        hour = h;
    }

    @Override
    public long g() {
        return timestamp;
    }

    @Override
    public void b(long value) {
        timestamp = value;
    }

    @Override
    public String l() {
        return applicationName;
    }

    @Override
    public void b(String application) {
        applicationName = application;
    }

    @Override
    public String f() {
        return packageName;
    }

    @Override
    public void a(String value) {
        packageName = value;
    }

    @Override
    public String k() {
        return activityName;
    }

    @Override
    public void d(String activity) {
        activityName = activity;
    }

    // Applies the default value of every parameter whose bit is set in defaultsMask
    public Alarm(long alarmId, int volume, String name, int hour, int minute, RealmList days, boolean enabled, long timestamp, String applicationName, String packageName, String activityName, int defaultsMask, DefaultConstructorMarker marker) {
        // Each bit picks the default for one parameter in declaration order, for example mask 6
        // (bits 2 and 4) sets volume to 2 and name to "" and keeps the other arguments.
        this((defaultsMask & 1) != 0 ? 0 : alarmId, (defaultsMask & 2) != 0 ? 2 : volume, (defaultsMask & 4) != 0 ? "" : name, (defaultsMask & 8) != 0 ? 0 : hour, (defaultsMask & 16) != 0 ? 0 : minute, (defaultsMask & 32) != 0 ? new RealmList() : days, (defaultsMask & 64) == 0 ? enabled : false, (defaultsMask & 128) == 0 ? timestamp : 0, (defaultsMask & 256) != 0 ? "" : applicationName, (defaultsMask & 512) != 0 ? "" : packageName, (defaultsMask & 1024) == 0 ? activityName : "");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getVolume() {
        return n();
    }

    public void setVolume(int volume) {
        b(volume);
    }

    public String getPackageName() {
        return f();
    }

    public boolean getEnabled() {
        return m();
    }

    public void setEnabled(boolean enabled) {
        a(enabled);
    }

    public int getMinute() {
        return i();
    }

    public void setMinute(int minute) {
        d(minute);
    }
}
