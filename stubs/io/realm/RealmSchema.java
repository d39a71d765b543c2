// Part of the stand-in for the Realm database (see io.realm.Realm).
package io.realm;

import org.json.JSONObject;

import java.util.Iterator;

public class RealmSchema {
    private final JSONObject classes;

    RealmSchema(JSONObject classes) {
        this.classes = classes;
    }

    /** The stored class of that simple name, or null. */
    public RealmObjectSchema get(String className) {
        for (Iterator<String> names = classes.keys(); names.hasNext(); ) {
            String name = names.next();
            if (name.substring(name.lastIndexOf('.') + 1).equals(className)) {
                return new RealmObjectSchema(classes.optJSONObject(name));
            }
        }
        return null;
    }
}
