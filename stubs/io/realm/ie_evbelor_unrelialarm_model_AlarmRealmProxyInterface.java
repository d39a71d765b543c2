// Part of the stand-in for the Realm database (see io.realm.Realm): the accessor interface that
// Realm generates for the model class Alarm.
package io.realm;

public interface ie_evbelor_unrelialarm_model_AlarmRealmProxyInterface {
    long realmGet$alarmId();
    void realmSet$alarmId(long alarmId);
    int realmGet$volume();
    void realmSet$volume(int volume);
    String realmGet$name();
    void realmSet$name(String name);
    void realmSet$minute(int minute);
    int realmGet$minute();
    RealmList realmGet$days();
    void realmSet$days(RealmList days);
    boolean realmGet$enabled();
    int realmGet$hour();
    void realmSet$enabled(boolean enabled);
    void realmSet$hour(int hour);
    long realmGet$timestamp();
    void realmSet$timestamp(long timestamp);
    String realmGet$applicationName();
    void realmSet$applicationName(String applicationName);
    String realmGet$packageName();
    void realmSet$packageName(String packageName);
    String realmGet$activityName();
    void realmSet$activityName(String activityName);
}
