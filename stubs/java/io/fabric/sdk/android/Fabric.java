// Stand-in for Fabric (io.fabric.sdk.android.Fabric): holds the kits given at start-up; nothing is sent
// anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;

    private final List<Kit> kits;
    private final boolean debuggable;

    private Fabric(List<Kit> kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        synchronized (Fabric.class) {
            // The kits are only kept, never started, unlike Fabric, which initializes each kit
            // when with first takes an instance; later calls return the first instance unchanged.
            if (singleton == null) singleton = fabric;
            return singleton;
        }
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric == null) throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) return type.cast(kit);
        }
        return null;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits.clone();
            return this;
        }

        public Builder debuggable(boolean enabled) {
            debuggable = enabled;
            return this;
        }

        public Fabric build() {
            return new Fabric(Collections.unmodifiableList(Arrays.asList(kits)), debuggable);
        }
    }
}
