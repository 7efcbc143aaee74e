/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    @Override
    boolean isEmpty() {
        return path == null || path.isEmpty();
    }
}
