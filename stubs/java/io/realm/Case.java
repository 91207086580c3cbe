/* Stand-in for Realm Java: case sensitivity of string conditions. */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
