/*
 * Matches the phone's address book against the server. run reads the phone contacts, joins their
 * numbers into one comma-separated string and submits it through ApiRequests. syncCallback then
 * copies server profile fields onto the matching local ContactEntity records. Whichever way the
 * request ends, notifyMatchResult sorts the local list by pinyin, hands it and the matched flag to
 * ContactHelper, sets the noUpdate flag from a check against ContactDao, and posts
 * SYNC_CONTACTS_OK on EventBus. An empty address book skips the request and goes straight to the
 * notification.
 */
package com.ixnetor.community.service;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetor.community.base.ValueHolder;
import com.ixnetor.community.db.ContactDao;
import com.ixnetor.community.entity.EventType;
import com.ixnetor.community.entity.yzcontacts.ContactEntity;
import com.ixnetor.community.entity.yzcontacts.SyncContactResponseBean;
import com.ixnetor.community.entity.yzcontacts.YzContact;
import com.ixnetor.community.helper.ContactHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PinyinUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactSyncTask implements Runnable {

	/**
	 * phoneContacts comes from the address book and localContacts from ContactHelper.
	 * localContacts is only loaded when the address book is non-empty, so on a first run with no
	 * phone contacts it stays null, and notifyMatchResult checks for that.
	 */
	private List<YzContact> phoneContacts;
	private List<ContactEntity> localContacts;

	/**
	 * run and the callback both write these flags. matched becomes true only after a reply that
	 * reports success, and it is passed to ContactHelper.
	 */
	private boolean syncing;
	private boolean matched;

	/**
	 * The Context argument is not kept.
	 */
	public ContactSyncTask(Context context) {
	}

	@Override
	public void run() {
		Logger.logInfo("开始同步联系人");
		// The flags are reset on every run, so a repeated run reports unmatched until a new
		// successful reply arrives.
		syncing = true;
		matched = false;
		// 获取通讯录里面所有联系人
		phoneContacts = ContactHelper.getInstance().getPhoneContacts();
		// No request is made here, so only the event is posted, unless an earlier run already
		// loaded localContacts.
		if (phoneContacts == null || phoneContacts.isEmpty()) {// 通讯录为空，直接通知同步完成
			notifyMatchResult();
		} else {
			// 2读取本地联系人
			localContacts = ContactHelper.getInstance().getLocalContacts();
			// 3拼接电话号码
			String phoneNumbers = joinPhoneNumbers(phoneContacts);
			// 向服务器提供参数，并请求数据
			submitToServer(phoneNumbers);
		}
	}

	/**
	 * Numbers are joined in list order with no trailing comma; for example "111", "222" and "333"
	 * give "111,222,333", and a single contact gives just its number. A null phoneNumber is
	 * appended as the text "null".
	 */
	protected String joinPhoneNumbers(List<YzContact> phoneContacts) {
		StringBuffer numbers = new StringBuffer();
		int len = phoneContacts.size();
		for (int i = 0; i < len; i++) {
			numbers.append(phoneContacts.get(i).phoneNumber);
			if (i != len - 1) {
				numbers.append(",");
			}
		}
		Logger.logInfo(numbers.toString());

		return numbers.toString();
	}

	private void submitToServer(String phoneNumbers) {
		Logger.logInfo("========向服务器提交联系人匹配数据。。。======");

		// The reply arrives through syncCallback, which ends in notifyMatchResult on every path.
		ApiRequests.checkContactNumber(phoneNumbers, syncCallback);
	}

	/**
	 * 处理服务器返回结果
	 * 
	 * @param serverContacts
	 */
	private void matchContacts(List<ContactEntity> serverContacts) {
		// Server entries are sorted by phone first. Then, for each local contact, the server list
		// is scanned from the end, and a matching entry's face, nickname, state and uid are copied
		// to it. The scan runs backwards, so remove(i) never skips the next entry, and jlen is
		// read again each pass because the list shrinks. A removed server entry can match only one
		// local contact, so a second local contact with the same number stays unmatched.
		Logger.logInfo("开始匹配联系人");
		if (serverContacts == null || serverContacts.isEmpty()) {
			return;
		}

		Collections.sort(serverContacts, phoneComparator);
		int len = localContacts.size();
		for (int j = 0; j < len; j++) {
			int jlen = serverContacts.size();
			for (int i = jlen - 1; i >= 0; i--) {
				String phone1 = localContacts.get(j).getPhone();
				String phone2 = serverContacts.get(i).getPhone();
				if (phone1.equals(phone2)) {
					ContactEntity tmpSrc = serverContacts.get(i);
					ContactEntity tmpTrg = localContacts.get(j);
					Logger.logInfo("匹配一个：targetId-->>"+tmpSrc.getUid()+", state-->>"+tmpSrc.getState());
					// An empty uid is only logged; the fields are still copied.
					if(TextUtils.isEmpty(tmpSrc.getUid())){
						Logger.logInfo("tmpSrc空指针 phone number-->>"+tmpSrc.getPhone());
					}
					tmpTrg.setFace(tmpSrc.getFace());
					tmpTrg.setNickname(tmpSrc.getNickname());
					tmpTrg.setState(tmpSrc.getState());
					tmpTrg.setUid(tmpSrc.getUid());
					serverContacts.remove(i);
				}
			}
		}
	}

	/**
	 * 通知界面显示同步结果
	 */
	private void notifyMatchResult() {
		// With no local list, only the event is posted.
		if (localContacts != null) {
			Collections.sort(localContacts, nameComparator);
			ContactHelper contactHelper = ContactHelper.getInstance();
			{
				contactHelper.setMatched(matched);
				contactHelper.setContacts(localContacts);// 更新本地
			}
			{
				// 有一个联系人的号码不在列表中时为true
				boolean noUpdate=false;
				//对手机通讯录中的号码来源进行比对
				List<YzContact> localphones=ContactDao.getInstance().getAllContacts();
				// noUpdate ends true when any local contact's phone is missing from the ContactDao
				// list. Example: local phones A and B with stored numbers {A} give false for A,
				// then true for B, and the loop stops there. An empty local list leaves it false.
				for (ContactEntity contactEntity : localContacts) {
					noUpdate=true;
					for(int i=0;i<localphones.size();i++){
						if(localphones.get(i).phoneNumber.equals(contactEntity.getPhone())){
							noUpdate=false;
							break;
						}
					}
					if(noUpdate){
						break;
					}
				}
				ContactHelper.getInstance().setNoUpdate(noUpdate);
			}
			Logger.logInfo("发送EventBus事件通知AddFriendActivity界面更新");
			EventBus.getDefault().post(new ValueHolder(EventType.SYNC_CONTACTS_OK));
		}else{
			EventBus.getDefault().post(new ValueHolder(EventType.SYNC_CONTACTS_OK));
		}
	}

	/**
	 * Failure, and a reply that reports no success, both notify with matched false. syncing is
	 * cleared only after the notification has been sent.
	 */
	private HttpCallback<SyncContactResponseBean> syncCallback = new HttpCallback<SyncContactResponseBean>() {

		@Override
		public void onFailure(Exception e) {
			matched = false;
			notifyMatchResult();
			syncing = false;
		}

		@Override
		public void onSuccess(SyncContactResponseBean response) {
			handleSyncResponse(response);
		}

		public void handleSyncResponse(SyncContactResponseBean response) {
			if (response.httpRequestSuccess()) {// 匹配请求成功
				Logger.logInfo("服务器返回联系人数据成功");
				List<ContactEntity> serverContacts = response.getResult();
				// A successful reply with an empty or null result still sets matched true, with no
				// fields copied.
				if (serverContacts!=null&&!serverContacts.isEmpty()) {
					matchContacts(serverContacts);
				}
				Logger.logInfo("匹配完成");
				matched = true;
				notifyMatchResult();
				syncing = false;
			} else {
				matched = false;
				notifyMatchResult();
				syncing = false;
			}
		}
	};

	/**
	 * 对手机联系人进行排序
	 */
	private Comparator<ContactEntity> nameComparator = new Comparator<ContactEntity>() {

		@Override
		public int compare(ContactEntity lhs, ContactEntity rhs) {
			// Contacts whose first letter is "#" sort after all others; inside each group, order
			// follows the pinyin strings. Example: "#" against "A" returns 1, so the "#" entry
			// goes last.
			String lhstmp = PinyinUtil.toPinyin(lhs.getName());
			String rhstmp = PinyinUtil.toPinyin(rhs.getName());
			if (lhs.getFirstLetter().equals("#") && rhs.getFirstLetter().equals("#")) {// 都是#
				return lhstmp.compareTo(rhstmp);
			} else if (lhs.getFirstLetter().equals("#")) {
				return 1;
			} else if (rhs.getFirstLetter().equals("#")) {
				return -1;
			} else {
				return lhstmp.compareTo(rhstmp);
			}
		}
	};

	/**
	 * This is plain String order, not numeric: "10" sorts before "9".
	 */
	protected Comparator<ContactEntity> phoneComparator = new Comparator<ContactEntity>() {

		@Override
		public int compare(ContactEntity lhs, ContactEntity rhs) {
			return lhs.getPhone().compareTo(rhs.getPhone());
		}
	};

}
