package com.ixnetor.community.entity.eventbus;

/**
 * Posted for a recommended-anchor notice pushed by the IM server (cid 5000); json is its body.
 */
public class OnAnchorReconmmendEnvent {
    public String json;

    public OnAnchorReconmmendEnvent(String json) {
        this.json = json;
    }
}
