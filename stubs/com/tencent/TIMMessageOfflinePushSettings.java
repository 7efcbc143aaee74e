/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public class TIMMessageOfflinePushSettings {
    boolean enabled;
    String descr;
    byte[] ext;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
