/*
 * Holds simple share content: title, text, link and optional local and network image paths.
 * getShareType always returns 3, which ShareManager's builders treat as a web page share, and
 * getMusicUrl always returns null.
 */
package com.ixnetor.community.share;

import com.ixnetor.community.util.Logger;

/**
 * <p>
 * 分享内容, 用于简单分享功能
 * 必须包含 title,content, url
 * 可选 imageUrl 或 netImageUrl
 * </p>
 */

public class ShareContent implements ShareInfo {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String netImageUrl;

    public ShareContent(String title, String content, String url, String imageUrl, String netImageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.netImageUrl = netImageUrl;
        // Logs every field on construction, null ones included.
        Logger.logDebug("title:"+title+" content:"+content+" url:"+url+" imageUrl"+imageUrl+" netImageUrl"+netImageUrl);
    }

    /**
     * Leaves both image fields null, so ShareManager falls back to its prepared default share
     * picture.
     */
    public ShareContent(String title, String content, String url) {
        this(title, content, url, null, null);
    }

    @Override
    public int getShareType() {
        // Type 3 selects the web page branch in ShareManager; for WeChat that is ShareSDK type 4
        // with title, text, both images and the url.
        return 3;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public String getNetImageUrl() {
        return netImageUrl;
    }
}
