/*
 * Holds recorder settings in static fields and creates the video cache directory.
 * setVideoCachePath must be called before initialize, because new File with a null path throws
 * NullPointerException.
 */
package com.lornenia.nvpu.recorder.camera;

import android.content.Context;

import com.lornenia.nvpu.util.LogUtil;

import java.io.File;

//拍摄 SDK 设置
public class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    //建好视频缓存目录
    public static void initialize(Context context) {
        File dir = new File(videoCachePath);
        // mkdirs also returns false when the directory already exists, so isDirectory separates
        // that case from a real failure, which is logged only in debug mode.
        if (!dir.mkdirs() && !dir.isDirectory() && debugMode) {
            LogUtil.d("can not make " + videoCachePath);
        }
    }
}
