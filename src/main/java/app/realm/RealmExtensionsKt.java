package app.realm;

import c.c.f0;
import c.c.h0;
import c.c.j0;
import c.c.n;
import c.c.w;
import c.c.y;

import io.realm.RealmQuery;
import io.realm.internal.OsObjectStore;
import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Locale;

import k.q.b.l_2;
import k.q.c.g_2;
import k.q.c.h_2;
import k.q.c.q;

import org.bson.types.Decimal128;

public final class RealmExtensionsKt  {
    /**
     * Returns an unmanaged copy of the first stored object of the receiver's class,
     * or null if there is none. The realm is closed afterwards.
     */
    public static final <T extends f0> T copyFromRealm(final T receiver0) {
        g_2.f(receiver0, "receiver$0");
        final y realm = g.e.a.c.a.l(receiver0);
        final f0 copy;
        try {
            final f0 first = (f0) realm.l0(receiver0.getClass()).c();
            // Null when nothing is stored or when the first object is no longer valid.
            copy = first != null && h0.isValid(first) ? realm.d0(first) : null;
        } catch (final Throwable e) {
            // Closes the realm with the failure and then rethrows. The normal path closes with
            // null below.
            k.a.k(realm, e);
            throw e;
        }
        k.a.k(realm, null);
        return (T) copy;
    }

    /**
     * Deletes every stored object of the receiver's class inside a transaction.
     */
    public static final <T extends f0> void deleteAll(final T model) {
        g_2.f(model, "receiver$0");
        executeTransaction(g.e.a.c.a.l(model), new DeleteAllAction(model));
    }

    /**
     * Runs the action in a write transaction, opening one unless the realm is already
     * in a transaction. The realm is closed afterwards.
     */
    public static final void executeTransaction(final y realm, final l_2<? super y, k.l_2> action) {
        g_2.f(realm, "receiver$0");
        g_2.f(action, "action");
        try {
            // Inside an open transaction the action runs directly, so nested calls do not start a
            // second transaction.
            if (!realm.c0()) {
                realm.h0(new y.a() {
                    @Override
                    public final void a(final y transactionRealm) {
                        action.invoke(realm);
                    }
                });
            } else {
                action.invoke(realm);
            }
        } catch (final Throwable e) {
            k.a.k(realm, e);
            throw e;
        }
        // The realm is closed in both branches, including when the caller had already opened the
        // transaction.
        k.a.k(realm, null);
    }

    /**
     * Saves the receiver. When its class carries {@link AutoIncrement}, an unset primary key
     * is first set to the current maximum plus one (1 when there is none). Objects of a class
     * with a primary key are copied with update, others are inserted.
     */
    public static final <T extends f0> void assignPrimaryKey(final T model) {
        g_2.f(model, "receiver$0");
        executeTransaction(g.e.a.c.a.l(model), new AssignPrimaryKeyAction(model));
    }

    private static final class DeleteAllAction extends h_2 implements l_2<y, k.l_2> {
        private final f0 model;

        DeleteAllAction(final f0 model) {
            super(1);
            this.model = model;
        }

        @Override
        public k.l_2 invoke(final y it) {
            g_2.f(it, "it");
            final w results = it.l0(model.getClass()).b();
            results.e.l();
            // An empty result skips the native clear.
            if (results.size() > 0) {
                OsResults.nativeClear(results.h.e);
            }
            return k.l_2.a;
        }
    }

    private static final class AssignPrimaryKeyAction extends h_2 implements l_2<y, k.l_2> {
        private final f0 model;

        AssignPrimaryKeyAction(final f0 model) {
            super(1);
            this.model = model;
        }

        @Override
        public k.l_2 invoke(final y realm) {
            try {
                g_2.f(realm, "realm");
                final f0 receiver = model;
                g_2.f(receiver, "receiver$0");
                final Annotation[] declaredAnnotations = receiver.getClass().getDeclaredAnnotations();
                g_2.b(declaredAnnotations, "this.javaClass.declaredAnnotations");
                final int length = declaredAnnotations.length;
                boolean autoIncrement = false;
                int i = 0;
                // Only annotations declared directly on the class count, so an inherited
                // AutoIncrement is ignored.
                while (i < length) {
                    final Annotation annotation = declaredAnnotations[i];
                    g_2.e(annotation, "$this$annotationClass");
                    if (g_2.a(q.a(annotation.annotationType()), q.a(AutoIncrement.class))) {
                        autoIncrement = true;
                        break;
                    }
                    ++i;
                }
                if (autoIncrement) {
                    final f0 f1 = model;
                    g_2.f(f1, "receiver$0");
                    g_2.f(realm, "realm");
                    // The schema is looked up by simple class name. primaryKeyName is null when
                    // the class is absent.
                    final j0 classSchema = realm.n.b(f1.getClass().getSimpleName());
                    final String primaryKeyName = (classSchema != null) ? classSchema.c() : null;
                    final RealmQuery query = realm.l0(f1.getClass());
                    query.b.l();
                    query.b.d();
                    final long columnKey = query.d.d.e(primaryKeyName);
                    // A negative key means the name did not resolve to a column.
                    if (columnKey < 0L) {
                        throw new IllegalArgumentException("Field does not exist: " + primaryKeyName);
                    }
                    Number maxValue;
                    // Column type ordinals: 0 integer, 8 Decimal128, 5 float, 6 double.
                    switch (query.a.g(columnKey).ordinal()) {
                        case 0: {
                            final TableQuery tableQuery = query.c_4;
                            tableQuery.a();
                            maxValue = tableQuery.nativeMaximumInt(tableQuery.f, columnKey);
                            break;
                        }
                        case 8: {
                            final TableQuery tableQuery = query.c_4;
                            tableQuery.a();
                            final long[] nativeResult = tableQuery.nativeMaximumDecimal128(tableQuery.f, columnKey);
                            if (nativeResult != null) {
                                maxValue = Decimal128.fromIEEE754BIDEncoding(nativeResult[1], nativeResult[0]);
                            } else {
                                maxValue = null;
                            }
                            break;
                        }
                        case 5: {
                            final TableQuery tableQuery = query.c_4;
                            tableQuery.a();
                            maxValue = tableQuery.nativeMaximumFloat(tableQuery.f, columnKey);
                            break;
                        }
                        case 6: {
                            final TableQuery tableQuery = query.c_4;
                            tableQuery.a();
                            maxValue = tableQuery.nativeMaximumDouble(tableQuery.f, columnKey);
                            break;
                        }
                        default: {
                            // Any other column type fails here, before the object is changed or
                            // saved.
                            throw new IllegalArgumentException(String.format(Locale.US, "Field '%s': type mismatch - %s expected.", primaryKeyName, "int, float or double"));
                        }
                    }
                    // For example, a max of 41 gives 42 and an empty table gives 1. A double max
                    // of 2.7 truncates to 2 and gives 3.
                    final long nextId = (maxValue != null ? maxValue.longValue() : 0L) + 1L;
                    final j0 j2 = realm.n.b(f1.getClass().getSimpleName());
                    final String s = (j2 != null) ? j2.c() : null;
                    // getDeclaredField sees only the concrete class. A key declared in a
                    // superclass throws NoSuchFieldException, which is rethrown unchecked.
                    final Field privateField = f1.getClass().getDeclaredField(s);
                    try {
                        g_2.b(privateField, "f1");
                        final boolean theAccessible = privateField.isAccessible();
                        privateField.setAccessible(true);
                        g_2.f(privateField, "receiver$0");
                        g_2.f(f1, "obj");
                        boolean isNull;
                        try {
                            // A primitive long key reads back boxed and is never null, so it is
                            // never overwritten.
                            isNull = privateField.get(f1) == null;
                        } catch (final NullPointerException e) {
                            isNull = true;
                        }
                        if (isNull) {
                            privateField.set(f1, nextId);
                        }
                        privateField.setAccessible(theAccessible);
                    } catch (final IllegalArgumentException e) {
                        // Thrown when set rejects a Long, as for an int or String key field.
                        throw new IllegalArgumentException("Primary key field " + s + " must be of type Long to set a primary key automatically");
                    }
                }
                final f0 f2 = model;
                g_2.f(f2, "receiver$0");
                g_2.f(realm, "realm");
                // A class missing from the schema fails before anything is written.
                if (realm.n.b(f2.getClass().getSimpleName()) == null) {
                    throw new IllegalArgumentException(f2.getClass().getSimpleName() + " is not part of the schema for this Realm. Did you added realm-android plugin in your build.gradle file?");
                }
                final j0 schema = realm.n.b(f2.getClass().getSimpleName());
                final boolean hasPrimaryKey = schema != null && OsObjectStore.a(schema.b.i, schema.a()) != null;
                final f0 toSave = model;
                final n[] flags = new n[0];
                // With a primary key, an existing row with the same key is updated rather than
                // duplicated.
                if (hasPrimaryKey) {
                    realm.g0(toSave, flags);
                } else {
                    realm.f0(toSave, flags);
                }
                return k.l_2.a;
            } catch (final Throwable thrown) {
                // Checked reflection exceptions reach the transaction caller unwrapped.
                throw rethrowUnchecked(thrown);
            }
        }

        // Rethrows checked reflection exceptions without declaring them.
        private <X extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws X {
            throw (X) thrown;
        }
    }
}
