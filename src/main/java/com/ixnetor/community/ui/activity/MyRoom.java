package com.ixnetor.community.ui.activity;

import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 我的房间: the old bar-room screen. It only shows its layout; the generated subclass binds no
 * views.
 */
@EActivity(R.layout.activity_my_room)
public class MyRoom extends BaseActivity {

    /** The generated subclass is a HasViews, whose lookup returns a plain View. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
