/*
 * Drives two linked wheel pickers for choosing a province and then a city. init parses a
 * locale-chosen region XML asset with ProvinceXmlHandler into an array of province names and a map
 * from each province name to its city names. It then fills the province wheel and shows the first
 * province's cities. When either wheel moves, onChanged refreshes the city list or the chosen
 * city, and getSelectedText joins the two choices. loadRegionData must run before setupWheels,
 * setSelectedRegion or any wheel change, since all of these index into the parsed data.
 */
package com.ixnetor.community.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.region.City;
import com.ixnetor.community.entity.region.Province;
import com.ixnetor.community.ui.adapter.StringWheelAdapter;
import com.ixnetor.community.util.CountryUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class RegionWheelController implements OnWheelChangedListener {
	private Context context;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private String[] provinceNames;
	/**
	 * Keyed by province name, so if two provinces share a name, the later put replaces the earlier
	 * city list.
	 */
	private HashMap<String, String[]> cityNamesByProvince;
	private String selectedProvince;
	private String selectedCity;
	private StringWheelAdapter provinceAdapter;
	private StringWheelAdapter cityAdapter;

	public static RegionWheelController create(Context context, WheelView provinceWheel, WheelView cityWheel) {
		return new RegionWheelController(context, provinceWheel, cityWheel);
	}

	private RegionWheelController(Context context, WheelView provinceWheel, WheelView cityWheel) {
		this.context = context;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
	}

	public void init() {
		loadRegionData();
		setupWheels();
	}

	/**
	 * 加载省市区XML数据
	 */
	public void loadRegionData() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		InputStream inputStream = null;
		try {
			SAXParser parser = factory.newSAXParser();
			AssetManager assets = context.getAssets();
			// Index 2 opens the zh_tw asset; any other value, including 0, opens the default
			// asset.
			switch (CountryUtils.getLocaleCountryIndex(1)) {
				case 2:
					inputStream = assets.open("province_data_zh_tw.xml");
					break;
				case 0:
				default:
					inputStream = assets.open("province_data.xml");
					break;
			}


			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			parser.parse(inputStream, handler);
			List<Province> provinces = handler.getProvinces();

			// If anything above throws, the exception is only printed, and these fields keep their
			// earlier values, which are null on a first call.
			cityNamesByProvince = new HashMap<String, String[]>();
			provinceNames = new String[provinces.size()];
			for (int i = 0; i < provinces.size(); i++) {
				Province province = provinces.get(i);
				provinceNames[i] = province.getName();
				List<City> cities = province.getCities();
				String[] cityNames = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++) {
					cityNames[j] = cities.get(j).getName();
				}
				// Example: a province with cities A and B maps to {"A", "B"} in XML order, and its
				// position in provinceNames is its position on the wheel.
				cityNamesByProvince.put(provinceNames[i], cityNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setupWheels() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		provinceAdapter = new StringWheelAdapter(context);
		cityAdapter = new StringWheelAdapter(context);

		provinceAdapter.setItems(provinceNames);
		provinceWheel.setViewAdapter(provinceAdapter);
		// Shows province 0's cities, which needs at least one province with at least one city;
		// otherwise the index 0 lookup throws.
		updateCities(0);
		provinceWheel.requestLayout();
		cityWheel.requestLayout();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches by view id, so the wheels must carry the ids wv_province and wv_city; a wheel
		// with any other id is ignored.
		switch (wheel.getId()) {
			case R.id.wv_province:
				updateCities(wheel.getCurrentItem());
				break;
			case R.id.wv_city:
				updateSelectedCity(wheel.getCurrentItem());
				break;
			default:
				break;
		}
	}

	private void updateCities(int index) {
		selectedProvince = provinceNames[index];
		selectedCity = selectedProvince;
		String[] cityNames = cityNamesByProvince.get(selectedProvince);
		// The city wheel is reset to its first entry because the new province's list may be
		// shorter than the old one. Example: a province with cities {P, Q} selects P.
		cityWheel.setCurrentItem(0);
		selectedCity = cityNames[0];
		cityAdapter.setItems(cityNames);
		cityWheel.setViewAdapter(cityAdapter);
		// updateSelectedCity finds the province through provinceWheel.getCurrentItem(), which
		// equals index when this runs from onChanged.
		updateSelectedCity(0);
	}


	/**
	 * Names are matched by exact string. An unknown province falls back to the first province's
	 * cities, and an unknown city falls back to item 0. The passed strings stay in the selected
	 * fields either way, so getSelectedText returns them as given even when the wheels show
	 * something else.
	 */
	public void setSelectedRegion(String province, String city) {
		this.selectedProvince = province;
		this.selectedCity = city;

		String[] cityNames;
		int provinceIndex = Arrays.asList(provinceNames).indexOf(selectedProvince);
		if (provinceIndex != -1) {
			provinceWheel.setCurrentItem(provinceIndex);
			cityNames = cityNamesByProvince.get(selectedProvince);
		} else {
			// For an unknown province the wheel shows item 0, and the cities come from that first
			// province.
			Iterator<String> ita = cityNamesByProvince.keySet().iterator();
			Object next = null;
			if (ita.hasNext()) {
				next = ita.next();
			}
			provinceWheel.setCurrentItem(0);
			cityNames = cityNamesByProvince.get(provinceNames[0]);
		}

		cityAdapter.setItems(cityNames);
		cityWheel.setViewAdapter(cityAdapter);

		// Searched in the list chosen above, so a known city under an unknown province is found
		// only if it is also in the first province.
		int cityIndex = Arrays.asList(cityNames).indexOf(selectedCity);
		if (cityIndex != -1) {
			cityWheel.setCurrentItem(cityIndex);
		} else {
			cityWheel.setCurrentItem(0);
		}
	}

	private void updateSelectedCity(int index) {
		// The province comes from the wheel's current position, not from selectedProvince.
		String[] cityNames = cityNamesByProvince.get(provinceNames[provinceWheel.getCurrentItem()]);
		selectedCity = cityNames[index];
	}

	public String getSelectedText() {
		// When the city equals the province name, only one is shown. Example: province X and city
		// X give "X"; province X and city Y give "X Y".
		return selectedProvince.equals(selectedCity) ? selectedCity : selectedProvince + " " + selectedCity;
	}
}
