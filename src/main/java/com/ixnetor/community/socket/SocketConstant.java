/*
 * Millisecond delays shared by the socket code; IDLE_TIMEOUT_SECOND is twice the larger heartbeat
 * gap, 2 × 10000 = 20000.
 */
package com.ixnetor.community.socket;

public class SocketConstant {
    public static final int CHAT_HEARTBEAT_GAP_MILLS = 10 * 1000;
    public static final int LIVE_HEARTBEAT_GAP_MILLS = 10 * 1000;
    public static final int RECONNECT_TIME_DELAY_MILLS = 1000;
    public static final int TIMEOUT_RESEND_DELAY = 2000;
    public static final int IDLE_TIMEOUT_SECOND = Math.max(CHAT_HEARTBEAT_GAP_MILLS, LIVE_HEARTBEAT_GAP_MILLS) * 2;


}
