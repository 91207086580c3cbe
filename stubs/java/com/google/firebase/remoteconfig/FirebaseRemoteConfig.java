// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): holds fetched and active
// values (the app sets no defaults). There is no Remote Config backend here: publish(values) stands for the
// console publishing a template (a test or the start-up command calls it); the values become fetched, update
// listeners are told which keys changed, and fetchAndActivate/activate make them active; getAll gives them.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> published = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private final List<ConfigUpdateListener> updateListeners = new ArrayList<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void publish(Map<String, String> values) {
        Set<String> changed = new HashSet<>();
        List<ConfigUpdateListener> listeners;
        synchronized (this) {
            Set<String> keys = new HashSet<>(published.keySet());
            keys.addAll(values.keySet());
            for (String key : keys) {
                if (!Objects.equals(published.get(key), values.get(key))) changed.add(key);
            }
            published.clear();
            published.putAll(values);
            fetched = new HashMap<>(published);
            listeners = new ArrayList<>(updateListeners);
        }
        if (changed.isEmpty()) return;
        ConfigUpdate update = ConfigUpdate.create(changed);
        for (ConfigUpdateListener listener : listeners) listener.onUpdate(update);
    }

    public Task<Boolean> activate() {
        boolean changed;
        synchronized (this) {
            changed = !fetched.equals(active);
            active = new HashMap<>(fetched);
        }
        return Task.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (this) {
            fetched = new HashMap<>(published);
        }
        return activate();
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : active.entrySet()) {
            all.put(entry.getKey(), new ConfigValue(entry.getValue(), VALUE_SOURCE_REMOTE));
        }
        return all;
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        synchronized (this) {
            updateListeners.add(listener);
        }
        return () -> {
            synchronized (FirebaseRemoteConfig.this) {
                updateListeners.remove(listener);
            }
        };
    }
}
