// Part of the stand-in for the Realm database (see io.realm.Realm): a list field of a model object.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
