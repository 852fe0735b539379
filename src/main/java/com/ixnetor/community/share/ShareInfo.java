package com.ixnetor.community.share;

/**
 * What ShareManager shares. getShareType: 1 text only, 2 an image (imageUrl), 3 a link with
 * title, text, url and picture.
 */
public interface ShareInfo {

	int getShareType();

	String getContent();

	String getTitle();

	String getUrl();

	String getImageUrl();

	String getMusicUrl();

	String getNetImageUrl();
}
