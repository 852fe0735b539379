package payment;

/**
 * Base of the app's pay channels (PayChannelA, PayChannelC); they add nothing to it.
 */
public class PayChannel {
}
