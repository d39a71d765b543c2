package ie.evbelor.unrelialarm;

import android.app.Application;

import ie.evbelor.unrelialarm.util.AlarmMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Hands Realm the database configuration before any screen, receiver or service opens it.
 */
public class AlarmApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must come before setting the default configuration, and both run before any
        // component calls getDefaultInstance.
        Realm.init(this);
        // AlarmMigration's steps lead to schema version 2.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new AlarmMigration())
                .build());
    }
}
