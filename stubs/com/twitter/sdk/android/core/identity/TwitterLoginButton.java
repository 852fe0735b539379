// Stand-in for Twitter Kit (TwitterLoginButton): the app uses only the class (as a lock), so this is a
// plain button.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TwitterLoginButton extends Button {
    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
