/*
 * Holds LoadCallback, which presenters notify when a home-page request ends.
 */
package com.ixnetor.community.ui.view.zone.presenter;

public interface ZoneHomeCallbacks {

    public interface LoadCallback {

        public void onLoaded();

        public void onLoadFailed();

    }
}
