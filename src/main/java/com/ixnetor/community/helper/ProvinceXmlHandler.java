/*
 * A SAX handler that builds a province, city and district tree from nested province, city and
 * district elements, taking each element's name attribute and, for a district, its zipcode. Each
 * start tag creates the current object of its level. Each end tag attaches that object to its
 * parent, and a closing province is appended to the result list. Parent links rely on cities being
 * nested in a province and districts in a city. getProvinces is read after parsing ends.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.entity.region.City;
import com.ixnetor.community.entity.region.District;
import com.ixnetor.community.entity.region.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceXmlHandler extends DefaultHandler {
	/**
	 * 用来保存解析完成的数据
	 */
	private List<Province> provinces = new ArrayList<Province>();
	private Province currentProvince;
	private City currentCity;
	private District currentDistrict;

	public ProvinceXmlHandler() {
		super();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Matching is on qName only; uri and localName are ignored.
		if (qName.equals("province")) {
			currentProvince = new Province();
			currentProvince.setName(attributes.getValue("name"));
		} else if (qName.equals("city")) {
			currentCity = new City();
			currentCity.setName(attributes.getValue("name"));
		} else if (qName.equals("district")) {
			currentDistrict = new District(attributes.getValue("name"), attributes.getValue("zipcode"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("province")) {
			// Provinces are kept in document order, with no check for duplicates.
			provinces.add(currentProvince);
		} else if (qName.equals("city")) {
			currentProvince.addCity(currentCity);
		} else if (qName.equals("district")) {
			currentCity.addDistrict(currentDistrict);
		}
	}

	public List<Province> getProvinces() {
		return provinces;
	}
}
