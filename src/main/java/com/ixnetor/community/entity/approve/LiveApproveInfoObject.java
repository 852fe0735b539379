package com.ixnetor.community.entity.approve;

/**
 * What the real-name approval steps hand on to each other: the submitted name, ID number and
 * phone, the third-party approval type (1 Alipay, 2 Zhima), the approval state (0 none, 1 passed,
 * 2 under review, 3 photos submitted) and whether going live may skip approval.
 */
public class LiveApproveInfoObject {

	private static LiveApproveInfoObject instance;

	private String name;
	private String idNumber;
	private String phoneNumber;
	private int thirdRealNameApproveType;
	private int approveState;
	private boolean liveOverlookApprove;

	public static synchronized LiveApproveInfoObject getInstance() {
		if (instance == null) {
			instance = new LiveApproveInfoObject();
		}
		return instance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getThirdRealNameApproveType() {
		return thirdRealNameApproveType;
	}

	public void setThirdRealNameApproveType(int thirdRealNameApproveType) {
		this.thirdRealNameApproveType = thirdRealNameApproveType;
	}

	public int getApproveState() {
		return approveState;
	}

	public void setApproveState(int approveState) {
		this.approveState = approveState;
	}

	public boolean isLiveOverlookApprove() {
		return liveOverlookApprove;
	}

	public void setLiveOverlookApprove(boolean liveOverlookApprove) {
		this.liveOverlookApprove = liveOverlookApprove;
	}
}
