/*
 * Sends debug lines to the Logger library.
 */
package com.lornenia.nvpu.util;

import com.orhanobut.logger.Logger;

public class LogUtil {
    public static void d(String msg) {
        Logger.d(msg);
    }
}
