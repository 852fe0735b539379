// Stand-in for the Facebook Android SDK (CallbackManager): routes activity results to the
// login and share callbacks registered with it. The stand-in login and share dialogs answer without
// starting an activity, so no result ever needs routing here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
