package com.ixnetor.community.share;

/**
 * A text-only share (share type 1): only the text is sent.
 */
public class ShareTextContent implements ShareInfo {

	private String content;

	public ShareTextContent(String content) {
		this.content = content;
	}

	@Override
	public int getShareType() {
		return 1;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public String getMusicUrl() {
		return null;
	}

	@Override
	public String getNetImageUrl() {
		return null;
	}
}
