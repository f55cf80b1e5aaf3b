// Stand-in for the Appnext ad SDK (ad services are not rebuilt): nothing to set up.
package com.appnext.base;

import android.content.Context;

public final class Appnext {

    public static void init(Context context) {
    }
}
