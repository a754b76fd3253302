/*
 * Stand-in for Fabric: nothing is sent anywhere; with() keeps the first Fabric built and notes
 * its kits in the log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /**
     * Only logs the kits' class names here, where Fabric initializes each kit.
     */
    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            StringBuilder names = new StringBuilder();
            for (Kit kit : fabric.kits) {
                names.append(' ').append(kit.getClass().getSimpleName());
            }
            Log.i("Fabric", "Stand-in started with kits:" + names + ", debuggable " + fabric.debuggable);
        }
        return singleton;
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

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
