package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.entity.room.EndliveResult;

/**
 * Reply of /room/enter.html: the stream address to play, or with code -20036 the summary of a
 * live that has already ended (the EndliveResult fields).
 */
public class LiveStreamingAdd extends EndliveResult {
    public String url;

    public String getUrl() {
        return url;
    }

    public int getLooknum() {
        return looknum;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getCause() {
        return cause;
    }
}
