// Stand-in for Realm (io.realm.internal): the interface of generated managed proxies. The in-memory
// store makes no proxies, so no object implements it; the models only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
