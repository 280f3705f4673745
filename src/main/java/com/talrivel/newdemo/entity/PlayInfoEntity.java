package com.talrivel.newdemo.entity;

/**
 * The play check of one catalog item: may it be played (sequential unlock), is it an audition
 * item, must the course be bought (0 no, 1 yes, 2 the viewing period has expired), and the sign
 * that asks for its play code.
 */
public class PlayInfoEntity {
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
        private boolean play;
        private boolean audition;
        private int needBuy;
        private String sign;

        public boolean isPlay() {
            return play;
        }

        public boolean isAudition() {
            return audition;
        }

        public int getNeedBuy() {
            return needBuy;
        }

        public String getSign() {
            return sign;
        }
    }
}
