/*
 * Upgrades the stored Alarm schema one version at a time, each step running only when oldVersion
 * equals its starting version.
 */
package ie.evbelor.unrelialarm.util;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

public class AlarmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion == 0) {
            // Version 1
            RealmObjectSchema schema = realm.getSchema().get("Alarm");
            if (schema != null) {
                // Adds a required volume column and sets it to 2 in every existing Alarm row, the
                // same default a new Alarm gets.
                schema.addField("volume", int.class, FieldAttribute.REQUIRED).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.set("volume", 2);
                    }
                });
            }
            // Advancing oldVersion lets a version 0 database also pass through the next step in
            // the same call.
            oldVersion++;
        }

        if (oldVersion == 1) {
            // Version 2
            RealmObjectSchema schema = realm.getSchema().get("Alarm");
            if (schema != null) {
                schema.setNullable("name", true);
                schema.setNullable("applicationName", true);
                schema.setNullable("packageName", true);
                schema.setNullable("activityName", true);
            }
        }
    }
}
