package com.ixnetor.community.ui.view.zone.view;

/**
 * Marks a page that shows another user's zone.
 */
public interface ZoneView {
}
