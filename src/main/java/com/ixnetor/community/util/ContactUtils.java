/*
 * Builds a list of address-book entries whose numbers look like 11-digit mobile numbers beginning
 * with 1, reading through the application context's ContentResolver. readAllContacts walks the
 * contacts table and queries each contact's phone rows; only if that yields nothing does it fall
 * back to the phone-data URI and then to two SIM URIs, all appending into the same list. Every
 * kept number passes normalizePhoneNumber and isValidMobileNumber, and the final list is
 * deduplicated with YzContact's equals.
 */
package com.ixnetor.community.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.yzcontacts.YzContact;

import java.util.ArrayList;

/**
 * 描述：通讯录相关
 */

public class ContactUtils {
    /**
     * 读取通讯录信息
     * @return ArrayList[YzContact]
     */
    public static ArrayList<YzContact> readAllContacts() {
        ArrayList<YzContact> contactList = new ArrayList<>();
        try {
            ContentResolver cr = YzApplication.context.getContentResolver();

            // A null projection returns every column, so the needed ones are looked up by name.
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {

                    YzContact contactVO = new YzContact();

                    long contactsId = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String contactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    contactVO.contactsId = contactsId;
                    contactVO.displayName = contactName;
                    // 有电话号码
                    ArrayList<String> numberList = null;
                    // The per-contact phone query runs only when the row reports at least one
                    // number.
                    if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        numberList = readContactPhoneNumbers(contactsId);
                    }
                    // readContactPhoneNumbers yields null for no rows and an empty list when no
                    // number passed validation; either way the contact is skipped.
                    if (numberList == null || numberList.size() == 0) continue;
                    contactVO.phoneNumber = normalizePhoneNumber(numberList.get(0));
                    if (isValidMobileNumber(contactVO.phoneNumber))
                        contactList.add(contactVO);

                    // id同，一个人有多个电话，所以+1;

                    for (int i = 1; i < numberList.size(); i++) {
                        YzContact contactDuplicateVO = new YzContact();
                        contactDuplicateVO.contactsId = contactsId;
                        contactDuplicateVO.displayName = contactName;
                        contactDuplicateVO.phoneNumber = numberList.get(i);
                        if (isValidMobileNumber(normalizePhoneNumber(contactDuplicateVO.phoneNumber)))
                            contactList.add(contactDuplicateVO);
                    }
                }

                if (!cur.isClosed()) {
                    cur.close();
                }
            }

            // The fallback sources are consulted only when the contacts table produced no valid
            // entries at all.
            if(contactList.size() == 0){
                readPhoneAndSimContacts(contactList);
            }

            // **********************
            // 有重复联系人的时候全部干掉
            // **********************
            ListUtils.removeDuplicates(contactList);
            // **********************
        } catch (Exception e) {
            Logger.logError("read contacts has exception ==> ContactUtils");
            e.printStackTrace();
        }

        return contactList;
    }

    /**
     * 获取指定联系人id的电话号码
     * @param contactsId  参数
     * @return ArrayList[String] 返回类型
     */
    public static ArrayList<String> readContactPhoneNumbers(long contactsId) {
        // Returns null when the query gives no cursor or no rows, otherwise the cleaned numbers
        // that passed validation, possibly none.
        ArrayList<String> numberList = new ArrayList<>();
        try {
            ContentResolver phoneCR = YzApplication.context.getContentResolver();
            // The contact id is a long concatenated into the selection, so only digits enter the
            // clause.
            Cursor phoneCur = phoneCR.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactsId, null, null);
            if (phoneCur == null) {
                return null;
            }

            if (phoneCur.getCount() <= 0) {
                numberList = null;
                return numberList;
            }

            while (phoneCur.moveToNext()) {
                int phoneColumn = phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // Trace: "+86 138-0000-0000" becomes "0086 138-0000-0000", loses dashes and spaces
                // to "008613800000000", and normalizePhoneNumber strips "0086" leaving the
                // 11-digit "13800000000", which is kept. A null NUMBER throws on replace, and the
                // catch returns the numbers gathered so far.
                String number = phoneCur.getString(phoneColumn);
                // 将ios通信录中默认添加的"+“变为"00”
                number = number.replace("+", "00");
                // 去掉所有的"-"
                number = number.replaceAll("-", "");
                // 去掉所有空格
                number = number.replaceAll("\\s*", "");

                //对手机号规范处理
                number = normalizePhoneNumber(number);
                if (isValidMobileNumber(number)) {
                    numberList.add(number);
                }
            }
            phoneCur.close();
        } catch (Exception e) {
            Logger.logError("read contacts has exception ==> ContactUtils2");
            e.printStackTrace();
        }
        return numberList;
    }


    /**
     * 读取系统本地和sim卡上的联系人
     */
    private static void readPhoneAndSimContacts(ArrayList<YzContact> recList){
        Logger.logDebug("getPhoneOrSimcardContacts");
        ContentResolver contentResolver = YzApplication.context.getContentResolver();
        // The projection fixes the column order, so index 0 is the name, 1 the number and 2 the
        // raw contact id stored as contactsId.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        String[] columns = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.Data.RAW_CONTACT_ID };
        Cursor phones = null;
        try {
            phones = contentResolver.query(uri, columns, null, null, null);
            if (phones != null && phones.getCount() > 0) { // 能获得联系人 则不用再查询sim卡里的联系人了
                while (phones.moveToNext()) {
                    YzContact contactInfo = new YzContact();
                    String number = normalizePhoneNumber(phones.getString(1));
                    if (isValidMobileNumber(number)) {
                        contactInfo.phoneNumber = number;
                        contactInfo.contactsId = phones.getLong(2);
                        contactInfo.displayName = phones.getString(0);
                        recList.add(contactInfo);
                    }
                }
            }
            if (null != phones) {
                phones.close();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the SIM lookup below still runs.
            Logger.logDebug("getPhoneContacts exception:" + e.getMessage());
        }
        // 没有读取到本地联系人则尝试读取sim联系人
        try {
            // The SIM sources are tried in order, the second only when the first added nothing;
            // exceptions from them are ignored silently.
            if (recList.size() == 0) {
                readSimContacts(recList, YzApplication.context, Uri.parse("content://icc/adn"));
                if (recList.size() == 0) {
                    readSimContacts(recList, YzApplication.context, Uri.parse("content://sim/adn"));
                }
            }
        } catch (Exception e) {}
    }
    /**
     * 读取sim联系人
     * @param recList
     * @param ctx
     * @param uri
     */
    private static void readSimContacts(ArrayList<YzContact> recList, Context ctx, Uri uri) {
        Logger.logDebug("getSimContacts");
        // With a null projection the code relies on the provider putting the name in column 0 and
        // the number in column 1; these entries get no contactsId.
        Cursor cur = ctx.getContentResolver().query(uri, null, null, null, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String phone = normalizePhoneNumber(cur.getString(1));
                if(isValidMobileNumber(phone)) {
                    String name = cur.getString(0);
                    YzContact contactInfo = new YzContact();
                    contactInfo.phoneNumber = phone;
                    contactInfo.displayName = name;
                    recList.add(contactInfo);
                }
            }
            cur.close();
        }
    }

    private static boolean isValidMobileNumber(String number){
        // Example: "13800000000" passes, while "01012345678" (wrong first digit) and any 10-digit
        // number fail.
        return !TextHelper.isBlank(number) && number.startsWith("1") && number.length()==11;
    }

    private static String normalizePhoneNumber(String number){
        // Blank input becomes null; otherwise at most one country prefix is removed, so
        // "+8613800000000" and "008613800000000" both become "13800000000".
        if(TextHelper.isBlank(number)){
            number = null;
        }else{
            if(number.startsWith("0086")){
                number = number.substring(4);
            }else if(number.startsWith("+86")){
                number = number.substring(3);
            }
        }
        return number;
    }
}
