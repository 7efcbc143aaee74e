/*
 * Small helpers: a toast shown only in debuggable builds, and the text of a custom IM element.
 */
package com.lornenia.nvpu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.tencent.TIMCustomElem;

import java.nio.charset.StandardCharsets;

public class AiAiUtil {
    //只在 debug 包里提示
    public static void showDebugToast(Context context, String msg) {
        // FLAG_DEBUGGABLE follows the manifest's debuggable attribute, which debug builds set, so
        // release builds show nothing.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getMessageContent(TIMCustomElem elem) {
        // Null data gives null; otherwise the bytes are read as UTF-8.
        return elem.getData() == null ? null : new String(elem.getData(), StandardCharsets.UTF_8);
    }
}
