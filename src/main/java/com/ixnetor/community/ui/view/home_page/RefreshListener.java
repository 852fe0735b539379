/*
 * Callback interface whose single method, refresh(), takes no arguments and returns nothing.
 */
package com.ixnetor.community.ui.view.home_page;

public interface RefreshListener{
    void refresh();
}
