// Part of the stand-in for the Realm database (see io.realm.Realm): the base of every model class.
// An object is managed once a Realm stores it.
package io.realm;

public abstract class RealmObject {
    Realm realm;

    /** Unmanaged objects are always valid; a managed one stops being valid once deleted. */
    public final boolean isValid() {
        return realm == null || realm.contains(this);
    }

    /**
     * Realm requires a write transaction here; this stub does not.
     */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        realm.remove(this);
    }
}
