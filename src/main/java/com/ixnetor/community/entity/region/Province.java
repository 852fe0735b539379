package com.ixnetor.community.entity.region;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the bundled region data and its cities.
 */
public class Province {

	private String name;
	private List<City> cities = new ArrayList<City>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addCity(City city) {
		cities.add(city);
	}

	public List<City> getCities() {
		return cities;
	}
}
