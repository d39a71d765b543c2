// Part of the stand-in for the Realm database (see io.realm.Realm): the accessor interface that
// Realm generates for the model class AlarmDay.
package io.realm;

public interface ie_evbelor_unrelialarm_model_AlarmDayRealmProxyInterface {
    int realmGet$day();
    void realmSet$day(int day);
}
