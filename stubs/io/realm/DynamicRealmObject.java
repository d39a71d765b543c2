// Part of the stand-in for the Realm database (see io.realm.Realm): one stored row during a
// migration.
package io.realm;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicRealmObject {
    private final JSONObject row;

    DynamicRealmObject(JSONObject row) {
        this.row = row;
    }

    public void set(String fieldName, Object value) {
        try {
            row.put(fieldName, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
