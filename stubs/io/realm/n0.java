// Part of the stand-in for the Realm database (see io.realm.Realm): the accessor interface that
// Realm generates for the model class Alarm.
package io.realm;

public interface n0 {
    long o();
    void a(long alarmId);
    int n();
    void b(int volume);
    String p();
    void c(String name);
    void d(int minute);
    int i();
    RealmList q();
    void a(RealmList days);
    boolean m();
    int h();
    void a(boolean enabled);
    void a(int hour);
    long g();
    void b(long timestamp);
    String l();
    void b(String applicationName);
    String f();
    void a(String packageName);
    String k();
    void d(String activityName);
}
