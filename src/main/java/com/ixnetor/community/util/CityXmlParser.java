/*
 * Reads city records from two compiled XML resources into CityEntity lists and looks one up by
 * numeric code. parseCities walks the pull-parser events: a city start tag opens a new entity, the
 * cityCode, name and pinyin child tags fill it from their text, and the city end tag appends it to
 * the list. findCityByCode reparses the full list through the application context on every call
 * and scans it linearly.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CityXmlParser {

    public static List<CityEntity> loadAllCities(Context context) throws Exception {
        return parseCities(context, R.xml.allcity);
    }

    /**
     * Returns the first entity whose code matches, or null when none matches or parsing fails; the
     * exception is only printed.
     */
    public static CityEntity findCityByCode(int code){
        try {
            List<CityEntity> allCities = loadAllCities(YzApplication.context);
            for (int i = 0; i < allCities.size(); i++) {
                CityEntity entity = allCities.get(i);
                if(entity.getCityCode() == code){
                    return entity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CityEntity> loadHotCities(Context context) throws Exception{
        return parseCities(context, R.xml.hotcity);
    }

    private static List<CityEntity> parseCities(Context context, int xmlRes) throws Exception{
        XmlResourceParser xmlPullParser = context.getResources().getXml(xmlRes);
        try {
        // A pull parser starts at START_DOCUMENT, which creates the list, so a resource with no
        // city elements returns an empty list.
        int event = xmlPullParser.getEventType();
        List<CityEntity> cities = null;
        CityEntity city = null;
        String name = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    cities = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    if("city".equals(name)){
                        city = new CityEntity();
                    }else if("cityCode".equals(name)){
                        // A field tag met before any city start tag creates the entity itself; a
                        // later city start tag replaces that entity with a fresh one.
                        if(city == null){
                            city = new CityEntity();
                        }
                        // nextText moves the parser to the field's end tag. A cityCode that is not
                        // an integer throws NumberFormatException out of the method.
                        city.setCityCode(Integer.parseInt(xmlPullParser.nextText()));
                    }else if("name".equals(name)){
                        if(city == null){
                            city = new CityEntity();
                        }
                        city.setName(xmlPullParser.nextText());
                    }else if("pinyin".equals(name)){
                        if(city == null){
                            city = new CityEntity();
                        }
                        city.setPinyin(xmlPullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = xmlPullParser.getName();
                    if("city".equals(name) && city != null){
                        if(cities == null){
                            cities = new ArrayList<>();
                        }
                        cities.add(city);
                        // Resetting to null keeps fields of the next record from changing an
                        // entity already in the list.
                        city = null;
                    }
                    break;
            }
            event = xmlPullParser.next();
        }
        return cities;
        } finally {
            // Runs even when parsing throws, so the resource parser is always released.
            xmlPullParser.close();
        }
    }
}
