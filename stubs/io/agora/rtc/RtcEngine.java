/* Stand-in for the Agora video engine (native code for Android devices only): it keeps its handler and writes its log file. */
package io.agora.rtc;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;

public class RtcEngine {
    private final String appId;
    private final IRtcEngineEventHandler handler;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(appId, handler);
    }

    /** Returns 0 when the log file is written, -1 otherwise. */
    public int setLogFile(String filePath) {
        try (FileWriter writer = new FileWriter(filePath, true)) {
            writer.write("engine created for " + appId + "\n");
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Returns 0 and tests nothing, while Agora's engine runs a network test and reports the result
     * through the handler.
     */
    public int enableLastmileTest() {
        return 0;
    }
}
