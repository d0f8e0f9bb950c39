// Stand-in for Realm (io.realm): the live result of a query. Reading it reads the store again
// when the store has changed, so a list held by an adapter sees later writes.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private int version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        Realm realm = query.realm;
        if (rows == null || version != realm.version || realm.isInTransaction()) {
            rows = query.rows();
            version = realm.version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    // New results; sorting again keeps the earlier order among ties.
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.copy().sort(fieldName, sortOrder));
    }

    public boolean load() {
        rows();
        return true;
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E row : all) {
            query.realm.remove(row);
        }
        return !all.isEmpty();
    }
}
