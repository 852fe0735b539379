/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.ixnetor.community.ui.view.giftanimation;

public class GiftPlaceholder {
}
