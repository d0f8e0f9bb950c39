// Stand-in for Realm (io.realm): sort direction of a query or of results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
