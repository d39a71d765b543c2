// Part of the stand-in for the Realm database (see io.realm.Realm): the stored tables, untyped,
// as a migration sees them.
package io.realm;

import org.json.JSONObject;

public class DynamicRealm {
    private final JSONObject classes;

    DynamicRealm(JSONObject classes) {
        this.classes = classes;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(classes);
    }
}
