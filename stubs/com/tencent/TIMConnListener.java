/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
