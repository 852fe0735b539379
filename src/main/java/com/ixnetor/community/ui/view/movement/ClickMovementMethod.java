package com.ixnetor.community.ui.view.movement;

import android.text.method.LinkMovementMethod;

/**
 * Hands taps on a TextView's text to the ClickableSpan under them.
 */
public class ClickMovementMethod extends LinkMovementMethod {
}
