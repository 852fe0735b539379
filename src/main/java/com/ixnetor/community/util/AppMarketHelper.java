package com.ixnetor.community.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixnetor.community.R;

public class AppMarketHelper {

    private static Intent buildMarketIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private static boolean isMarketAvailable(Context context, Intent intent) {
        return !ListUtils.isEmpty(context.getPackageManager()
                .queryIntentActivities(intent, 32));
    }

    public static void openAppMarket(Context context) {
        Intent marketIntent = buildMarketIntent(context);
        // Checking for an activity that resolves the intent first keeps startActivity from
        // throwing ActivityNotFoundException on devices without a store.
        if (isMarketAvailable(context, marketIntent)) {
            context.startActivity(marketIntent);
        } else {
            Toast.makeText(context, R.string.you_uninstall_app_market, Toast.LENGTH_SHORT).show();
        }
    }

}
