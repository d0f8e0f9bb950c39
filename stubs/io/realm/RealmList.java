// Stand-in for Realm (io.realm): a list field of a model; the store copies its model elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
