package com.talrivel.newdemo.entity;

/**
 * A one-time RSA public key (Base64 X.509) and its key id, sent back as rsaSign.
 */
public class RsaEntity {

    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private String publicKey;
        private String sign;

        public String getPublicKey() {
            return publicKey;
        }

        public String getSign() {
            return sign;
        }
    }
}
