/*
 * SurfaceView subclass that adds nothing beyond a constructor taking only a Context.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {

    public CustomSurfaceView(Context context) {
        super(context);
    }

}
