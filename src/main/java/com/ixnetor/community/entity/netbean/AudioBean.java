/*
 * Server reply for a voice upload; getVoicekey returns the key that names the stored file.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * /upload/voice.html 的结果: 语音文件key
 */
public class AudioBean extends ServerResult {
    private String voicekey;

    public String getVoicekey() {
        return voicekey;
    }
}
