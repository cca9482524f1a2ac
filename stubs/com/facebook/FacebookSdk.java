// Replacement for the Facebook SDK: sharing goes through Android's own share sheet, so there is
// nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here, unlike the SDK's method, which sets the SDK up.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
