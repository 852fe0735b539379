/*
 * Marker interface for payment result callbacks; declares no methods.
 */
package pay.currency;

public interface PayResultListener {
}
