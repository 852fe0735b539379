/*
 * Serializable holder of phone, password, SMS code, country code and name, uid, nickname and sex;
 * EXTRA_REGISTER_BEAN is a key string.
 */
package com.ixnetor.community.entity;

import java.io.Serializable;

public class RegisterBean implements Serializable{
    public static String EXTRA_REGISTER_BEAN = "register_bean";
    public String phone;
    public String pwd;
    public String smsCode;
    public String countryCode;
    public String countryName;
    public String uid;
    public String nickName;
    public int sex; // 0 ,1
}
