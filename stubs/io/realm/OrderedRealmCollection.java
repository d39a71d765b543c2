// Part of the stand-in for the Realm database (see io.realm.Realm).
package io.realm;

import java.util.List;

/**
 * Extends only List; Realm's interface also extends RealmCollection.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
