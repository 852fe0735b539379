/*
 * Receives the outcome of a Facebook share, with a message on failure.
 */
package com.ixnetor.community.helper.facebook;

/**
 * Facebook分享监听
 */
public interface FacebookShareListener {
    void onSuccess();

    void onFailure(String msg);
}
