/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
