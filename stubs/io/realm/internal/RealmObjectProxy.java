// Part of the stand-in for the Realm database (see io.realm.Realm): the type of Realm's generated
// managed proxies. This stand-in generates none, so no object is ever one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
