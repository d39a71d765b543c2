/*
 * Wraps a single weekday number as a Realm object so that Alarm can hold its repeat days in a
 * RealmList, with the value read and written through realmGet$day and realmSet$day.
 */
package ie.evbelor.unrelialarm.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ie_evbelor_unrelialarm_model_AlarmDayRealmProxyInterface;

public class AlarmDay extends RealmObject implements ie_evbelor_unrelialarm_model_AlarmDayRealmProxyInterface {
    private int day;

    public int getDay() {
        return realmGet$day();
    }

    /**
     * The context is set before realmSet$day writes the value, so a managed proxy stores it.
     */
    public AlarmDay(int day) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$day(day);
    }

    /**
     * Leaves day at 0; Realm needs a no-argument constructor to create instances.
     */
    public AlarmDay() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$day() {
        return day;
    }

    @Override
    public void realmSet$day(int value) {
        day = value;
    }
}
