/*
 * Static payment helpers; the shown lookup turns a numeric country code into a three-letter
 * currency code string.
 */
package pay.currency;

import android.app.Activity;
import android.content.Intent;

public class PaymentHelper {
    private static boolean enabled = false;

    public static void startPayment(Activity activity, int bncPayMethodType, String subject, String notifyUrl, String amount, String orderNum) {
    }

    public static void handleResult(int resultCode, Intent data, Activity activity,
                                    PayResultListener resultListener) {
    }

    /**
     * Return the ISO 4217 currency code for the given country code.
     */
    public static String currencyForCountryCode(int bncCountryCode) {
        switch (bncCountryCode) {
            case 886:
                return "TWD";
            case 852:
                return "HKD";
            // Case 1 falls through to default, so any unlisted code, e.g. 44, also yields "USD";
            // only 886 and 852 give other currencies.
            case 1:
            default:
                return "USD";
        }
    }
}
