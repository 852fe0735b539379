/*
 * Serializable holder of country, country code and phone strings.
 */
package com.ixnetor.community.entity;

import java.io.Serializable;

public class ForgetPawdBean implements Serializable{
    public String country;
    public String countryCode;
    public String phone;
}
