/*
 * A GLSurfaceView that can be inflated from XML; it adds only the two-argument constructor and
 * sets no renderer itself.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class AnchorLiveView extends GLSurfaceView {
	public AnchorLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
}
