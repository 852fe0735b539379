package com.ixnetor.community.entity;

import java.io.Serializable;

/**
 * One entry of the country list (R.array.country_code: "Name+code+acronym"): name, "+code",
 * the ISO acronym, and the letter the list is grouped under.
 */
public class CountryRegionInfoBean implements Serializable {
    private String country;
    private String countryCode;
    private String countryNameAcronym;
    private String sortLetters;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryNameAcronym() {
        return countryNameAcronym;
    }

    public void setCountryNameAcronym(String countryNameAcronym) {
        this.countryNameAcronym = countryNameAcronym;
    }

    /**
     * The upper-case first letter of the name, or "#" when it does not start with a letter.
     */
    public String getSortLetters() {
        if (sortLetters == null) {
            char first = country == null || country.length() == 0 ? '#' : Character.toUpperCase(country.charAt(0));
            sortLetters = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        }
        return sortLetters;
    }

    @Override
    public String toString() {
        return "CountryRegionInfoBean{country=" + country + ", countryCode=" + countryCode
                + ", acronym=" + countryNameAcronym + "}";
    }
}
