// Stand-in for the Realm database (io.realm), whose Java library needs its own Android native
// library and Gradle plugin, neither of which runs here. It keeps the objects of each model class,
// writes them with the schema version as JSON to a file in the app's files dir at each commit, and
// reads them back when first opened, running the configuration's migration over an older file.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares one instance, counted by references, among all callers and threads, where Realm keeps one
 * instance per thread and throws IllegalStateException when an instance is used on a thread other
 * than its own.
 */
public class Realm {
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final File file;
    private final long schemaVersion;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, List<RealmObject>> rowsBefore = new LinkedHashMap<>();
    private final Map<RealmObject, JSONObject> valuesBefore = new IdentityHashMap<>();
    private int references;
    final List<Runnable> changeListeners = new ArrayList<>();

    /** A second call with the same application keeps the configuration already set. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            appContext = app;
            defaultConfiguration = null;
            defaultInstance = null;
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        // A null configuration is accepted here and later replaced by a default one, where Realm
        // throws IllegalArgumentException.
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm");
        }
        if (defaultInstance == null) {
            RealmConfiguration configuration = defaultConfiguration != null
                    ? defaultConfiguration : new RealmConfiguration.Builder().build();
            defaultInstance = new Realm(new File(appContext.getFilesDir(), "default.realm"), configuration);
        }
        defaultInstance.references++;
        return defaultInstance;
    }

    private Realm(File file, RealmConfiguration configuration) {
        this.file = file;
        this.schemaVersion = configuration.schemaVersion;
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject classes = root.getJSONObject("classes");
            long storedVersion = root.getLong("version");
            // A stored version above the configured one still opens, and the file is rewritten
            // with the lower version, where Realm refuses such a file with
            // IllegalArgumentException.
            if (storedVersion < schemaVersion && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(classes), storedVersion, schemaVersion);
            }
            for (Iterator<String> names = classes.keys(); names.hasNext(); ) {
                String name = names.next();
                Class<?> type = Class.forName(name);
                JSONObject table = classes.getJSONObject(name);
                JSONObject required = table.getJSONObject("required");
                for (Field field : fields(type)) {
                    // Only nullability is compared with the stored schema, so a changed field list
                    // shows up only when a row lacks a field; a mismatch throws
                    // IllegalStateException, where Realm throws RealmMigrationNeededException.
                    if (required.has(field.getName()) != field.getType().isPrimitive()) {
                        throw new IllegalStateException("Migration is required: " + type.getSimpleName()
                                + "." + field.getName() + " differs from the stored schema");
                    }
                }
                JSONArray rows = table.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    RealmObject object = (RealmObject) fromJson(type, rows.getJSONObject(i));
                    object.realm = this;
                    table(type).add(object);
                }
            }
            if (storedVersion != schemaVersion) {
                save();
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to open " + file, e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * Changes are made on the stored objects themselves; commitTransaction writes them, and
     * cancelTransaction puts back the rows and values noted here.
     */
    public void beginTransaction() {
        // A nested call silently takes the snapshot again, where Realm throws
        // IllegalStateException for a Realm already in a write transaction.
        rowsBefore.clear();
        valuesBefore.clear();
        try {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                rowsBefore.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    valuesBefore.put(object, toJson(object));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void cancelTransaction() {
        try {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                entry.getValue().clear();
                entry.getValue().addAll(rowsBefore.getOrDefault(entry.getKey(), new ArrayList<>()));
            }
            for (Map.Entry<RealmObject, JSONObject> entry : valuesBefore.entrySet()) {
                Object before = fromJson(entry.getKey().getClass(), entry.getValue());
                for (Field field : fields(entry.getKey().getClass())) {
                    field.set(entry.getKey(), field.get(before));
                }
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last close of the default instance lets the next getDefaultInstance read the file again. */
    public void close() {
        synchronized (Realm.class) {
            if (--references == 0 && defaultInstance == this) {
                defaultInstance = null;
            }
        }
    }

    public void commitTransaction() {
        try {
            save();
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Unable to write " + file, e);
        }
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        E managed = copyFromRealm(object);
        managed.realm = this;
        // No write transaction is needed here or in deleteFromRealm, where Realm throws
        // IllegalStateException outside one.
        table(object.getClass()).add(managed);
        return managed;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            // An unmanaged object is copied too, where Realm throws IllegalArgumentException.
            return (E) fromJson(object.getClass(), toJson(object));
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, key -> new ArrayList<>());
    }

    boolean contains(RealmObject object) {
        return table(object.getClass()).contains(object);
    }

    void remove(RealmObject object) {
        table(object.getClass()).remove(object);
    }

    private void save() throws IOException, JSONException, IllegalAccessException {
        JSONObject classes = new JSONObject();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            JSONObject required = new JSONObject();
            for (Field field : fields(entry.getKey())) {
                if (field.getType().isPrimitive()) {
                    required.put(field.getName(), true);
                }
            }
            JSONArray rows = new JSONArray();
            for (RealmObject object : entry.getValue()) {
                rows.put(toJson(object));
            }
            classes.put(entry.getKey().getName(), new JSONObject().put("required", required).put("rows", rows));
        }
        JSONObject root = new JSONObject().put("version", schemaVersion).put("classes", classes);
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static JSONObject toJson(Object object) throws JSONException, IllegalAccessException {
        JSONObject row = new JSONObject();
        for (Field field : fields(object.getClass())) {
            Object value = field.get(object);
            if (value instanceof RealmList) {
                JSONArray items = new JSONArray();
                for (Object item : (RealmList<?>) value) {
                    items.put(toJson(item));
                }
                value = items;
            }
            row.put(field.getName(), value == null ? JSONObject.NULL : value);
        }
        return row;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromJson(Class<?> type, JSONObject row) throws JSONException, ReflectiveOperationException {
        Object object = type.getDeclaredConstructor().newInstance();
        for (Field field : fields(type)) {
            Object value = row.get(field.getName());
            if (value instanceof JSONArray) {
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                RealmList list = new RealmList();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(fromJson(itemType, ((JSONArray) value).getJSONObject(i)));
                }
                value = list;
            }
            field.set(object, value == JSONObject.NULL ? null : value);
        }
        return object;
    }
}
