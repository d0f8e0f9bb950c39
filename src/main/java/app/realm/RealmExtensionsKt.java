/*
 * Static helpers for Realm model objects. queryFirst, deleteAll and save each open the default
 * Realm and close it before returning or throwing. deleteAll and save wrap their work in action
 * objects and hand them to executeTransaction, which runs them with that realm and then closes it.
 * save reads the receiver's class annotations by reflection, may fill a null primary key, and then
 * copies the receiver into the realm.
 */
package app.realm;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.ImportFlag;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Locale;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class RealmExtensionsKt  {
    /**
     * Returns an unmanaged copy of the first stored object of the receiver's class,
     * or null if there is none. The realm is closed afterwards.
     */
    public static final <T extends RealmModel> T queryFirst(final T model) {
        // The Kotlin intrinsic checks fail fast on a null receiver before any realm is opened.
        Intrinsics.checkParameterIsNotNull(model, "receiver$0");
        final Realm realm = Realm.getDefaultInstance();
        final RealmModel copy;
        try {
            // The receiver is used only for its runtime class; its field values do not filter the
            // query.
            final RealmModel first = realm.where(model.getClass()).findFirst();
            // copyFromRealm detaches the result from the realm, so it stays readable after the
            // realm is closed below.
            copy = first != null && RealmObject.isValid(first) ? realm.copyFromRealm(first) : null;
        } catch (final Throwable e) {
            // closeFinally closes the realm and attaches any close failure to e as suppressed, so
            // the original error is the one rethrown.
            CloseableKt.closeFinally(realm, e);
            throw e;
        }
        CloseableKt.closeFinally(realm, null);
        return (T) copy;
    }

    /**
     * Deletes every stored object of the receiver's class inside a transaction.
     */
    public static final <T extends RealmModel> void deleteAll(final T model) {
        Intrinsics.checkParameterIsNotNull(model, "receiver$0");
        // The realm opened here is closed by executeTransaction, not by this method.
        executeTransaction(Realm.getDefaultInstance(), new DeleteAllAction(model));
    }

    /**
     * Runs the action in a write transaction, opening one unless the realm is already
     * in a transaction. The realm is closed afterwards.
     */
    public static final void executeTransaction(final Realm realm, final Function1<? super Realm, Unit> action) {
        Intrinsics.checkParameterIsNotNull(realm, "receiver$0");
        Intrinsics.checkParameterIsNotNull(action, "action");
        try {
            // Realm's own executeTransaction cannot be nested, so inside an open transaction the
            // action runs directly and commits with the caller's transaction.
            if (!realm.isInTransaction()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public final void execute(final Realm transactionRealm) {
                        action.invoke(realm);
                    }
                });
            } else {
                action.invoke(realm);
            }
        } catch (final Throwable e) {
            CloseableKt.closeFinally(realm, e);
            throw e;
        }
        // The realm passed in is closed on both paths, so callers must not use it after this
        // returns.
        CloseableKt.closeFinally(realm, null);
    }

    /**
     * Saves the receiver. When its class carries {@link AutoIncrement}, an unset primary key
     * is first set to the current maximum plus one (1 when there is none). Objects of a class
     * with a primary key are copied with update, others are inserted.
     */
    public static final <T extends RealmModel> void save(final T model) {
        Intrinsics.checkParameterIsNotNull(model, "receiver$0");
        executeTransaction(Realm.getDefaultInstance(), new SaveAction(model));
    }

    /**
     * Captures the receiver only to know which class to delete; executeTransaction supplies the
     * realm.
     */
    private static final class DeleteAllAction extends Lambda<Unit> implements Function1<Realm, Unit> {
        private final RealmModel model;

        DeleteAllAction(final RealmModel model) {
            // 1 is the arity of Function1.
            super(1);
            this.model = model;
        }

        @Override
        public Unit invoke(final Realm it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // deleteAllFromRealm needs a write transaction, which executeTransaction provides.
            it.where(model.getClass()).findAll().deleteAllFromRealm();
            return Unit.INSTANCE;
        }
    }

    private static final class SaveAction extends Lambda<Unit> implements Function1<Realm, Unit> {
        private final RealmModel model;

        SaveAction(final RealmModel model) {
            super(1);
            this.model = model;
        }

        @Override
        public Unit invoke(final Realm realm) {
            try {
                Intrinsics.checkParameterIsNotNull(realm, "realm");
                Intrinsics.checkParameterIsNotNull(model, "receiver$0");
                // Only annotations declared directly on the runtime class are seen, so an
                // AutoIncrement on a superclass is ignored.
                final Annotation[] declaredAnnotations = model.getClass().getDeclaredAnnotations();
                Intrinsics.checkExpressionValueIsNotNull(declaredAnnotations, "this.javaClass.declaredAnnotations");
                final int length = declaredAnnotations.length;
                boolean autoIncrement = false;
                int i = 0;
                while (i < length) {
                    final Annotation annotation = declaredAnnotations[i];
                    Intrinsics.checkNotNullParameter(annotation, "$this$annotationClass");
                    // The loop stops at the first match; AutoIncrement needs runtime retention to
                    // appear here at all.
                    if (Intrinsics.areEqual(Reflection.getOrCreateKotlinClass(annotation.annotationType()), Reflection.getOrCreateKotlinClass(AutoIncrement.class))) {
                        autoIncrement = true;
                        break;
                    }
                    ++i;
                }
                if (autoIncrement) {
                    Intrinsics.checkParameterIsNotNull(model, "receiver$0");
                    Intrinsics.checkParameterIsNotNull(realm, "realm");
                    final RealmObjectSchema classSchema = realm.getSchema().get(model.getClass().getSimpleName());
                    final String primaryKeyName = (classSchema != null) ? classSchema.getPrimaryKey() : null;
                    // Worked example: with stored keys 3 and 7 the max is 7 and nextId is 8; with
                    // no rows max returns null and nextId is 1.
                    final Number maxValue = realm.where(model.getClass()).max(primaryKeyName);
                    final long nextId = (maxValue != null ? maxValue.longValue() : 0L) + 1L;
                    // getDeclaredField finds only fields declared on the runtime class; a checked
                    // NoSuchFieldException passes through rethrowUnchecked.
                    final Field keyField = model.getClass().getDeclaredField(primaryKeyName);
                    try {
                        Intrinsics.checkExpressionValueIsNotNull(keyField, "keyField");
                        final boolean wasAccessible = keyField.isAccessible();
                        keyField.setAccessible(true);
                        Intrinsics.checkParameterIsNotNull(keyField, "receiver$0");
                        Intrinsics.checkParameterIsNotNull(model, "obj");
                        boolean isNull;
                        try {
                            // A primitive long key reads back as a boxed value, never null, so
                            // only a boxed key that is null gets the new id.
                            isNull = keyField.get(model) == null;
                        } catch (final NullPointerException e) {
                            isNull = true;
                        }
                        if (isNull) {
                            // nextId is boxed to Long; a key of another type, for example Integer,
                            // makes set throw, and that is reported as the message below.
                            keyField.set(model, nextId);
                        }
                        keyField.setAccessible(wasAccessible);
                    } catch (final IllegalArgumentException e) {
                        throw new IllegalArgumentException("Primary key field " + primaryKeyName + " must be of type Long to set a primary key automatically");
                    }
                }
                Intrinsics.checkParameterIsNotNull(model, "receiver$0");
                Intrinsics.checkParameterIsNotNull(realm, "realm");
                // Classes missing from this realm's schema are rejected before any copy is
                // attempted.
                if (realm.getSchema().get(model.getClass().getSimpleName()) == null) {
                    throw new IllegalArgumentException(model.getClass().getSimpleName() + " is not part of the schema for this Realm. Did you added realm-android plugin in your build.gradle file?");
                }
                final RealmObjectSchema schema = realm.getSchema().get(model.getClass().getSimpleName());
                final boolean hasPrimaryKey = schema != null && schema.hasPrimaryKey();
                final ImportFlag[] flags = new ImportFlag[0];
                // With a primary key, copyToRealmOrUpdate overwrites the stored row with the same
                // key; without one, copyToRealm adds a new row. The empty flags array passes no
                // import flags.
                if (hasPrimaryKey) {
                    realm.copyToRealmOrUpdate(model, flags);
                } else {
                    realm.copyToRealm(model, flags);
                }
                return Unit.INSTANCE;
            } catch (final Throwable thrown) {
                // rethrowUnchecked never returns; the throw here only satisfies the compiler.
                throw rethrowUnchecked(thrown);
            }
        }

        // Rethrows checked reflection exceptions without declaring them.
        private <X extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws X {
            throw (X) thrown;
        }
    }
}
