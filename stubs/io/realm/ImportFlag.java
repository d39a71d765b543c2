// Part of the stand-in for the Realm database (see io.realm.Realm).
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
