// Part of the stand-in for the Realm database (see io.realm.Realm): one stored class, its rows and
// the names of its required (non-nullable) fields.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Edits one stored class's JSON during a migration; addField overwrites a field that already
 * exists, where Realm throws IllegalArgumentException.
 */
public class RealmObjectSchema {
    private final JSONObject table;

    RealmObjectSchema(JSONObject table) {
        this.table = table;
    }

    /** Every stored row gets the type's empty value: 0, false or null. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        try {
            if (fieldType.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED)) {
                table.getJSONObject("required").put(fieldName, true);
            }
            Object empty = fieldType == boolean.class ? Boolean.FALSE : fieldType.isPrimitive() ? (Object) 0 : JSONObject.NULL;
            JSONArray rows = table.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                rows.getJSONObject(i).put(fieldName, empty);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        JSONArray rows = table.optJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            function.apply(new DynamicRealmObject(rows.optJSONObject(i)));
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        try {
            JSONObject required = table.getJSONObject("required");
            if (nullable) {
                required.remove(fieldName);
            } else {
                required.put(fieldName, true);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
