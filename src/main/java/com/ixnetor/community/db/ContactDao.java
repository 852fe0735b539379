/*
 * Reads back every saved phone contact of the current user as YzContact objects, in _id order.
 * With no logged-in user it returns an empty list.
 */
package com.ixnetor.community.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;
import com.ixnetor.community.entity.yzcontacts.YzContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传比对过的手机通讯录 contact_table
 */
public class ContactDao extends BaseDao<YzContact> {
	private static ContactDao instance;

	public static synchronized ContactDao getInstance() {
		if (instance == null) {
			instance = new ContactDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "contact_table";
	}

	public List<YzContact> getAllContacts() {
		List<YzContact> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			YzContact contact = new YzContact();
			// Columns are looked up by name, so they must match contact_table as DatabaseManager
			// creates it.
			contact.contactsId = getLong(cursor, "contacts_id");
			contact.phoneNumber = getString(cursor, "phone_number");
			contact.displayName = getString(cursor, "display_name");
			list.add(contact);
		}
		closeCursor(cursor);
		return list;
	}
}
