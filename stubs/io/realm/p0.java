// Part of the stand-in for the Realm database (see io.realm.Realm): the accessor interface that
// Realm generates for the model class AlarmDay.
package io.realm;

public interface p0 {
    int j();
    void c(int day);
}
