/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    @Override
    boolean isEmpty() {
        return data == null;
    }
}
