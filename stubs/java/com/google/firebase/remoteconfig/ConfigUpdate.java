// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.ConfigUpdate): the keys a published update changed.
package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ConfigUpdate {
    private final Set<String> updatedKeys;

    private ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = Collections.unmodifiableSet(new HashSet<>(updatedKeys));
    }

    public static ConfigUpdate create(Set<String> updatedKeys) {
        return new ConfigUpdate(updatedKeys);
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
