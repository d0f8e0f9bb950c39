// Stand-in for Realm (io.realm): the flags of copyToRealm; the app always passes none.
package io.realm;

public enum ImportFlag {
}
