/*
 * Holds a result string and an error message as plain String properties; both stay null until set.
 */
package com.bokecc.sskt.base.bean;

public class CCBaseBean {

    private String result;
    private String errorMsg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
