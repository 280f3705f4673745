/*
 * Holds one raw, untyped List; nothing here fixes its element type, so readers must cast.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

public class RoomDomain {

    private List dispatchBean;

    public List getDispatchBean() {
        return dispatchBean;
    }

    public void setDispatchBean(List dispatchBean) {
        this.dispatchBean = dispatchBean;
    }
}
