/*
 * A single shared, stateless Realm transaction that deletes every object in the realm it runs
 * against.
 */
package app.monitor.ui;

import io.realm.Realm;

import java.util.Collection;
import java.util.Iterator;

public final class ClearAllRealmCallback implements Realm.Transaction {
   public static final ClearAllRealmCallback INSTANCE = new ClearAllRealmCallback();

   @Override
   public final void execute(Realm realm) {
      realm.deleteAll();

   }
}
