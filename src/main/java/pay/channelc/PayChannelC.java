/*
 * Payment channel type extending PayChannel and adding no members.
 */
package pay.channelc;

import payment.PayChannel;

public class PayChannelC extends PayChannel {
}
