/* Stand-in for the Crasheye crash-report service: it reports nothing. */
package com.xsj.crasheye;

import android.content.Context;

public class Crasheye {
    public static void initWithNativeHandle(Context context, String appKey) {
    }
}
