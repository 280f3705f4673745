/*
 * Groups six String fields (accessid, policy, signature, dir, host and expire) with no parsing or
 * checks, and nothing here ties them to one another. expire stays a String rather than a number,
 * so any comparison with the clock must parse it first. All fields are null until their setters
 * run.
 */
package com.bokecc.sskt.base.bean;

public class PicToken {

    private String accessid;
    private String policy;
    private String signature;
    private String dir;
    private String host;
    private String expire;

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
