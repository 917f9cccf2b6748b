// Stand-in for Fabric's crash-reporting start, which is not served here. Crash reporting is not
// rebuilt: with() only lets onCreate go on.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * The kits are ignored; the real call starts each one.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
