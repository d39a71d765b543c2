package ie.evbelor.unrelialarm.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.p0;

/**
 * One weekday value stored as its own object so that an Alarm can keep a list of them.
 */
public class AlarmDay extends RealmObject implements p0 {
    private int day;

    public int getDay() {
        return j();
    }

    /**
     * The context is set before c writes the value, so a managed proxy stores it.
     */
    public AlarmDay(int day) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        c(day);
    }

    public AlarmDay() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int j() {
        return day;
    }

    @Override
    public void c(int value) {
        day = value;
    }
}
