package com.ixnetor.community.entity.region;

/**
 * A district of the bundled region data, with its zip code.
 */
public class District {

	private String name;
	private String zipcode;

	public District(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
