/*
 * Tells whether the device maker string contains zte in any letter case.
 */
package com.lornenia.nvpu.recorder.camera.util;

import android.os.Build;

public class DeviceUtils {
    public static boolean isZte() {
        return Build.MANUFACTURER.toLowerCase().contains("zte");
    }
}
