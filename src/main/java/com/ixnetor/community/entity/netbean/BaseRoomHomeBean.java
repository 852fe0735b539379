/*
 * Carries the bar list from a room home request. Each BarEntity turns its numeric address into a
 * city name through CityXmlParser, and falls back to the app's unknown text when no city matches.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.util.CityXmlParser;
import com.ixnetor.community.entity.CityEntity;

import java.util.List;

public class BaseRoomHomeBean extends ServerResult {

    public List<BarEntity> countryBar;

    public static class BarEntity {

        /**
         * barId : 801
         * barName : 保卫权威
         * faceimg :
         * campId : 8
         * hot : 2074
         * address : 101180216
         * campName : 京城
         * hotColor : 0
         */

        public int barId;
        public String barName;
        public String faceimg;
        public int campId;
        public int hot;

        /**
         * 所属城市
         */
        public int address;

        public String campName;

        public int hotColor;

        public String getCityName() {
            // address is a city code such as 101180216 in the sample. A null result from
            // findCityByCode selects the localized R.string.unknown text, read through the
            // application context.
            CityEntity city = CityXmlParser.findCityByCode(address);
            if (city == null) {
                return YzApplication.context.getString(R.string.unknown);
            } else {
                return city.getName();
            }
        }
    }
}
