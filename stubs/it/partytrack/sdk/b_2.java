// Stand-in for the Partytrack install-tracking SDK (its Track class, shrunk to b_2): a(context,
// appId, appKey) starts tracking there; here it records nothing.
package it.partytrack.sdk;

import android.content.Context;

public class b_2 {
    public static void a(Context context, int appId, String appKey) {
    }
}
