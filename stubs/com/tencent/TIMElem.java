/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();

    /** An element without content can not be added to a message. */
    boolean isEmpty() {
        return false;
    }
}
