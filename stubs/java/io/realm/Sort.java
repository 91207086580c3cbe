/* Stand-in for Realm Java: sort order. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
