// Part of the stand-in for the Realm database (see io.realm.Realm): conditions on the model's
// field names over the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters stored objects by exact field values; conditions added after findAll still change those
 * results, which keep this query.
 */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> type;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.put(field(fieldName), value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.put(field(fieldName), value);
        return this;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public long count() {
        return matches().size();
    }

    /** The largest value of a numeric field, or null when nothing matches. */
    public Number max(String fieldName) {
        Field field = field(fieldName);
        Number max = null;
        for (E object : matches()) {
            Number value = (Number) get(field, object);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmObject stored : realm.table(type)) {
            E object = type.cast(stored);
            boolean match = true;
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                // Objects.equals also compares boxed types, so a Long condition on an int field
                // never matches here, where Realm compares all integer fields by value.
                match &= Objects.equals(get(condition.getKey(), object), condition.getValue());
            }
            if (match) {
                matches.add(object);
            }
        }
        return matches;
    }

    private Field field(String fieldName) {
        try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + type.getSimpleName() + "." + fieldName, e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
