/*
 * Payment channel type extending PayChannel and adding no members.
 */
package pay.channela;

import payment.PayChannel;

public class PayChannelA extends PayChannel {
}
