/*
 * Carries the result of a third-party sign-in. Instances are put together with the nested Builder,
 * whose methods each write one field of a single bean and return the builder for chaining.
 * buildThirdInfoBean hands out that same bean, so setting fields after building, or building
 * twice, changes the instance already returned. Being Serializable, the bean can be stored or
 * passed along in one piece.
 */
package com.ixnetor.community.entity;

import java.io.Serializable;

/**
 * What a third-party sign-in hands back (account id, tokens, profile), kept as JSON by UserSession
 * and passed whole to the registration screen.
 */
public class ThirdUserInfoBean implements Serializable {
    public String openId;
    public String authToken;
    public String authSecret;
    public String netUrlFace;
    public String nickName;
    public String unionid;
    public String uid;
    public String phoneNumber;
    public int userSex;
    public int openType;

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public int getOpenType() {
        return openType;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    @Override
    public String toString() {
        // authToken and authSecret are left out of this text, so logging the bean does not print
        // the two tokens.
        return "ThirdUserInfoBean{openId=" + openId + ", openType=" + openType + ", nickName=" + nickName
                + ", netUrlFace=" + netUrlFace + ", unionid=" + unionid + ", uid=" + uid + ", phoneNumber="
                + phoneNumber + ", userSex=" + userSex + "}";
    }

    /**
     * Has no methods for unionid, uid or phoneNumber, which stay null unless the public fields are
     * written directly; userSex is set afterwards with setUserSex.
     */
    public static class Builder {
        /**
         * One bean per builder, created here and never replaced.
         */
        private final ThirdUserInfoBean bean = new ThirdUserInfoBean();

        public Builder authSecret(String authSecret) {
            bean.authSecret = authSecret;
            return this;
        }

        public Builder authToken(String authToken) {
            bean.authToken = authToken;
            return this;
        }

        public Builder nickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder netUrlFace(String netUrlFace) {
            bean.netUrlFace = netUrlFace;
            return this;
        }

        public Builder openType(int openType) {
            bean.openType = openType;
            return this;
        }

        public Builder openId(String openId) {
            bean.openId = openId;
            return this;
        }

        public ThirdUserInfoBean buildThirdInfoBean() {
            return bean;
        }
    }
}
