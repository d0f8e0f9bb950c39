// Stand-in for Realm (io.realm): a query over one model class of the in-memory store. Conditions
// and sorts are kept and applied each time the query runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    // true for contains, false for equalTo
    private final List<Boolean> substring = new ArrayList<>();
    private final List<Field> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    // Numbers match by value whatever their type; null matches null.
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // Only an Integer value is accepted here, while Realm's RealmQuery also offers equalTo
        // overloads for String, Long, Boolean, Date and other types.
        return condition(fieldName, value, false);
    }

    // Case-sensitive substring test.
    public RealmQuery<E> contains(String fieldName, String value) {
        return condition(fieldName, value, true);
    }

    // Successive sorts are stable: the last one decides, earlier ones break its ties.
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(Realm.field(clazz, fieldName));
        sortOrders.add(sortOrder);
        return this;
    }

    /**
     * This stub never checks that the Realm is open or used from its own thread, unlike Realm,
     * whose query methods throw IllegalStateException in those cases.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    // The largest value of a numeric field, or null when nothing matches.
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (type != int.class && type != long.class && type != double.class && type != float.class
                && !Number.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch - int, float or double expected.");
        }
        Number max = null;
        for (E row : rows()) {
            Number value = (Number) Realm.read(row, field);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> condition(String fieldName, Object value, boolean isSubstring) {
        conditionFields.add(Realm.field(clazz, fieldName));
        conditionValues.add(value);
        substring.add(isSubstring);
        return this;
    }

    RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz);
        copy.conditionFields.addAll(conditionFields);
        copy.conditionValues.addAll(conditionValues);
        copy.substring.addAll(substring);
        copy.sortFields.addAll(sortFields);
        copy.sortOrders.addAll(sortOrders);
        return copy;
    }

    // Reads the store: the stored objects that match, sorted.
    List<E> rows() {
        List<E> rows = new ArrayList<>();
        for (RealmModel row : realm.table(clazz)) {
            if (matches(row)) {
                rows.add(clazz.cast(row));
            }
        }
        for (int i = 0; i < sortFields.size(); i++) {
            final Field field = sortFields.get(i);
            final int sign = sortOrders.get(i) == Sort.DESCENDING ? -1 : 1;
            rows.sort((a, b) -> sign * compare(Realm.read(a, field), Realm.read(b, field)));
        }
        return rows;
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < conditionFields.size(); i++) {
            Object value = Realm.read(row, conditionFields.get(i));
            Object wanted = conditionValues.get(i);
            boolean match = substring.get(i)
                    ? value instanceof String && ((String) value).contains((String) wanted)
                    : same(value, wanted);
            if (!match) {
                return false;
            }
        }
        return true;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    // Nulls first; numbers by value; otherwise natural order.
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
