/*
 * Plain holder for a country's name, pinyin and numeric code, with one constructor for each
 * combination of these and getters and setters. getName and setName read and write countryName.
 */
package com.ixnetor.community.entity;

public class CountryEntity {
    /**
     * Constructors that take no code leave countryCode at 0, which equals this value.
     */
    public static int COUNTRY_CODE_UNKNOWN = 0;

    private String countryName;
    private String pinyin;
    private int countryCode;

    public CountryEntity() {
    }

    public CountryEntity(String countryName, int countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public CountryEntity(String countryName, String pinyin, int countryCode) {
        this.countryName = countryName;
        this.pinyin = pinyin;
        this.countryCode = countryCode;
    }

    /**
     * Leaves countryCode at its default of 0, the same value as COUNTRY_CODE_UNKNOWN.
     */
    public CountryEntity(String countryName, String pinyin) {
        this.countryName = countryName;
        this.pinyin = pinyin;
    }

    public String getName() {
        return countryName;
    }

    public void setName(String countryName) {
        this.countryName = countryName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

}
