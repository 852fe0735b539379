/*
 * Keeps one shared instance that reads the phone book and holds the matched contact list.
 * getLocalContacts reads the phone book again on each call and wraps every number as a
 * ContactEntity with only name and phone set. setContacts stores the matched list for later
 * getContacts calls.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.entity.yzcontacts.ContactEntity;
import com.ixnetor.community.entity.yzcontacts.YzContact;
import com.ixnetor.community.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录和与服务器比对后的联系人
 */
public class ContactHelper {
	private static ContactHelper instance;

	/** 比对后的联系人(带服务器上的uid/状态) */
	private List<ContactEntity> contacts;
	private boolean matched;
	private boolean noUpdate;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized ContactHelper getInstance() {
		if (instance == null) {
			instance = new ContactHelper();
		}
		return instance;
	}

	/** 手机通讯录里的全部号码 */
	public List<YzContact> getPhoneContacts() {
		return ContactUtils.readAllContacts();
	}

	/** 手机通讯录转成待比对的联系人 */
	public List<ContactEntity> getLocalContacts() {
		List<ContactEntity> list = new ArrayList<>();
		for (YzContact contact : getPhoneContacts()) {
			list.add(new ContactEntity(contact.displayName, contact.phoneNumber));
		}
		return list;
	}

	public List<ContactEntity> getContacts() {
		return contacts;
	}

	public void setContacts(List<ContactEntity> contacts) {
		this.contacts = contacts;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	public void setNoUpdate(boolean noUpdate) {
		this.noUpdate = noUpdate;
	}
}
