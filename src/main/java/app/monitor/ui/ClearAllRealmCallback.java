package app.monitor.ui;

import c.c.j0;
import c.c.y;

import io.realm.internal.Table;

import java.util.Collection;
import java.util.Iterator;

/**
 * Empties the table of every class in the realm schema, removing rows but keeping the tables
 * themselves.
 */
public final class ClearAllRealmCallback implements y.a {
   public static final ClearAllRealmCallback INSTANCE = new ClearAllRealmCallback();

   @Override
   public final void a(y realm) {
      realm.l();
      Iterator schemas = ((Collection)realm.n.c()).iterator();

      while(schemas.hasNext()) {
         String className = ((j0)schemas.next()).a();
         Table table = realm.n.h(className);
         table.a();
         table.nativeClear(table.e);
      }

   }
}
