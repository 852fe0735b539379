/*
 * Plain holder for a city's name, pinyin and numeric code, with one constructor for each
 * combination of these and getters and setters. getName and setName read and write cityName.
 */
package com.ixnetor.community.entity;

public class CityEntity {
    /**
     * Constructors that take no code leave cityCode at 0, which equals this value.
     */
    public static int CITY_CODE_UNKNOWN = 0;

    private String cityName;
    private String pinyin;
    private int cityCode;

    public CityEntity() {
    }

    public CityEntity(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public CityEntity(String cityName, String pinyin, int cityCode) {
        this.cityName = cityName;
        this.pinyin = pinyin;
        this.cityCode = cityCode;
    }

    /**
     * Leaves cityCode at its default of 0, the same value as CITY_CODE_UNKNOWN.
     */
    public CityEntity(String cityName, String pinyin) {
        this.cityName = cityName;
        this.pinyin = pinyin;
    }

    public String getName() {
        return cityName;
    }

    public void setName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

}
