/*
 * Works out the user's country in two ways and matches it against a country table parsed from the
 * country_code string array. A location JSON saved in preferences is tried first: its numeric cid,
 * prefixed with "+", and its ccode are matched against each entry's dialing code and acronym; when
 * nothing is stored or matched, the system locale's country code is compared with the acronyms
 * instead. getLocaleCountryIndex separately maps the locale's language-region pair to a small
 * fixed index.
 */
package com.ixnetor.community.util;

import android.content.res.Configuration;
import android.os.Build;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.CountryRegionInfoBean;
import com.ixnetor.community.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国家工具类
 */
public class CountryUtils {

    /**
     * 根据当前语言地区获取索引
     * @return
     */
    public static int getLocaleCountryIndex(int defaultIndex) {
        String languageCode;
        String countryName;
        // From API 24 the default Locale is read; older versions read the locale from the
        // resources Configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = Locale.getDefault();
            languageCode = locale.getLanguage();
            countryName = locale.getCountry();
        } else {
            Configuration configuration = YzApplication.context.getResources().getConfiguration();
            languageCode = configuration.locale.getLanguage();
            countryName = configuration.locale.getCountry();
        }
        // The key has the form "zh-HK", which maps to 2, while an unlisted pair such as "en-GB"
        // returns defaultIndex unchanged.
        return mapLocaleToIndex(languageCode + "-" + countryName, defaultIndex);
    }

    /**
     * Keys are matched exactly and case-sensitively, so a locale with only a language, giving
     * "zh-", falls to the default.
     */
    private static int mapLocaleToIndex(String countryCode, int defVal) {
        switch (countryCode) {
            case "zh-CN":
                // 简体中文
                defVal = 0;
                break;
            case "zh-TW":
            case "zh-HK":
                // 繁体中文
                defVal = 2;
                break;
            case "en-US":
                // 英文
                defVal = 1;
                break;
            default:
                break;
        }
        return defVal;
    }

    public static CountryRegionInfoBean getCurrentCountryInfo() {
        CountryRegionInfoBean recountryRegionInfoBean = null;

        // The stored location wins over the locale; the result is null when neither matches a
        // table entry.
        recountryRegionInfoBean = getCountryFromGeo();
        if (recountryRegionInfoBean != null) {
            Logger.logDebug("\u6839\u636egoogle\u5b9a\u4f4d\u67e5\u8be2\u5230\u7684\u5f53\u524d\u56fd\u5bb6\u4fe1\u606f\uff1a" + recountryRegionInfoBean.toString());
        } else {
            recountryRegionInfoBean = findCountryByLocale();
        }
        return recountryRegionInfoBean;
    }

    public static LocationBean getLocationInfo() {
        String jsonStr0 = PreferenceHelper.getStringWithDefault(
                "google_map_lacation_bean", "");
        // The stored JSON is returned whole if it parses; otherwise a new bean carries only the
        // system country code in ccode.
        if (TextHelper.isNotBlank(jsonStr0)) {
            Logger.logDebug("\u8c37\u6b4c\u5b9a\u4f4d\u8fd4\u56de\u7684Json\u6570\u636e\uff1a" + jsonStr0);
            LocationBean locationBean = JsonUtils.fromJson(LocationBean.class, jsonStr0);
            if (locationBean != null) {
                return locationBean;
            }

        }
        LocationBean locationBean = new LocationBean();
        locationBean.setCcode(getSystemCountryCode());
        return locationBean;
    }

    private static CountryRegionInfoBean getCountryFromGeo() {
        String jsonStr0 = PreferenceHelper.getStringWithDefault(
                "google_map_lacation_bean", "");
        if (TextHelper.isNotBlank(jsonStr0)) {
            Logger.logDebug("\u8c37\u6b4c\u5b9a\u4f4d\u8fd4\u56de\u7684Json\u6570\u636e\uff1a" + jsonStr0);
            LocationBean locationBean = JsonUtils.fromJson(LocationBean.class, jsonStr0);
            if (locationBean != null) {
                // Table codes carry a leading "+", so a cid of 86 becomes "+86" before matching.
                return findCountryByCodeAndAcronym("+" + locationBean.getCid(),
                        locationBean.getCcode());
            }

        }
        return null;
    }

    private static String getSystemCountryCode() {
        String countryName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = Locale.getDefault();
            countryName = locale.getCountry();
        } else {
            Configuration config = YzApplication.context.getResources().getConfiguration();
            countryName = config.locale.getCountry();
        }
        Logger.logDebug("\u7cfb\u7edf\u8fd4\u56de\u7684\u5f53\u524d\u56fd\u5bb6\u7b80\u5199\uff1a" + countryName);
        return countryName;
    }

    /**
     * 根据Locale获取地区信息,并匹配国家区号数据，没有则为空
     * @return
     */
    private static CountryRegionInfoBean findCountryByLocale() {
        // Returns the first entry whose acronym equals the system country; the locale is re-read
        // for every entry compared.
        CountryRegionInfoBean recountryRegionInfoBean = null;
        List<CountryRegionInfoBean> countryList = loadCountryList();
        for (int i = 0; i < countryList.size(); i++) {
            CountryRegionInfoBean countryRegionInfoBean = countryList.get(i);
            String acronym = countryRegionInfoBean.getCountryNameAcronym();
            if (TextHelper.isNotBlank(acronym) && acronym.equals(getSystemCountryCode())) {
                recountryRegionInfoBean = countryRegionInfoBean;
                return recountryRegionInfoBean;
            }
        }
        return recountryRegionInfoBean;
    }

    /**
     * 根据地区匹配国家区号数据；区号和简写都相符则直接返回，
     * 否则返回最后一个区号相符的数据，没有则为空
     * @param area
     * @param country
     * @return
     */
    private static CountryRegionInfoBean findCountryByCodeAndAcronym(String area, String country) {
        CountryRegionInfoBean recountryRegionInfoBean = null;
        // Both inputs are required: an area without "+" or a blank country returns null without
        // loading the table.
        if (TextHelper.isBlank(area) || !area.contains("+")) {
            return recountryRegionInfoBean;
        }
        if (TextHelper.isBlank(country)) {
            return recountryRegionInfoBean;
        }

        List<CountryRegionInfoBean> countryList = loadCountryList();
        for (int i = 0; i < countryList.size(); i++) {
            CountryRegionInfoBean countryRegionInfoBean = countryList.get(i);
            String countryCode = countryRegionInfoBean.getCountryCode();
            String acronym = countryRegionInfoBean.getCountryNameAcronym();
            // Example: with two "+1" entries with acronyms "US" then "CA", a country of "CA"
            // returns the second at once, while "XX" returns the last "+1" entry as the fallback.
            if (TextHelper.isNotBlank(countryCode) && countryCode.equals(area)) {
                if (TextHelper.isNotBlank(acronym) && acronym.equals(country)) {
                    recountryRegionInfoBean = countryRegionInfoBean;
                    return recountryRegionInfoBean;
                } else {
                    // 区号相符但简写不符，记为候选
                    recountryRegionInfoBean = countryRegionInfoBean;
                }
            } else {
                continue;
            }
        }
        return recountryRegionInfoBean;
    }

    /**
     * 加载国家列表数据
     * @return
     */
    public static List<CountryRegionInfoBean> loadCountryList() {
        List<CountryRegionInfoBean> countryList = new ArrayList<>();

        // The resource is read and parsed again on every call.
        String[] countryArr = YzApplication.context.getResources().getStringArray(R.array.country_code);

        if (countryArr.length > 0) {
            for (int i = 0; i < countryArr.length; i++) {
                String oneCountry = countryArr[i];

                if (oneCountry != null) {

                    // split takes a regex, so "+" is escaped; "Name+86+CN" yields three parts and
                    // the code is rebuilt as "+86".
                    String temp[] = oneCountry.split("\\+");

                    CountryRegionInfoBean countryRegionInfoBean = new CountryRegionInfoBean();
                    if (temp.length == 3) {
                        countryRegionInfoBean.setCountry(temp[0]);
                        countryRegionInfoBean.setCountryCode("+" + temp[1]);
                        countryRegionInfoBean.setCountryNameAcronym(temp[2]);
                    } else if (temp.length == 2) {
                        countryRegionInfoBean.setCountry(temp[0]);
                        countryRegionInfoBean.setCountryCode("+" + temp[1]);
                        countryRegionInfoBean.setCountryNameAcronym("");
                    } else {
                        // Malformed rows still add an entry with empty strings, so the list keeps
                        // one entry per non-null array item.
                        countryRegionInfoBean.setCountry("");
                        countryRegionInfoBean.setCountryCode("");
                        countryRegionInfoBean.setCountryNameAcronym("");
                    }
                    countryList.add(countryRegionInfoBean);

                }
            }
        }
        return countryList;
    }
}
