/*
 * Declares the callbacks for picture uploads and picture-menu actions, and inherits LoadCallback
 * from ZoneHomeCallbacks.
 */
package com.ixnetor.community.ui.view.zone.presenter;

public interface PictureActions extends ZoneHomeCallbacks {

    public interface PicturePathCallback {

        public void onUploaded(String path);

    }

    public interface PictureMenuCallback {

        public void onHeaderSet(int position);

        public void onPictureDeleted(int position);

    }
}
