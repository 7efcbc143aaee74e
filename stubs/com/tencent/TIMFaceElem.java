/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private byte[] data;
    private int index;

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
