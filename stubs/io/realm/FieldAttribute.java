// Part of the stand-in for the Realm database (see io.realm.Realm).
package io.realm;

public enum FieldAttribute {
    /**
     * Only REQUIRED; Realm's enum also has INDEXED and PRIMARY_KEY.
     */
    REQUIRED
}
