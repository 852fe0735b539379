package com.ixnetor.community.ui.view.zone.listener;

/**
 * Marks a page that handles its zone header's actions.
 */
public interface ZoneHeaderListener {
}
