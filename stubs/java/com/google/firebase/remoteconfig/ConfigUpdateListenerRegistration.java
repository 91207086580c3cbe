// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration): removes a listener again.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
