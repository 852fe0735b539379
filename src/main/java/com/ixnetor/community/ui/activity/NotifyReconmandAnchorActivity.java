package com.ixnetor.community.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.fragment.ReconmandedAnchorFragment_;

/**
 * 推荐主播: a full-screen host of ReconmandedAnchorFragment, which closes this screen once the user
 * has followed the anchors. The intent's extras (the "mDataList" list) are the fragment's
 * arguments.
 */
public class NotifyReconmandAnchorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.fl_recommend_anchor);
        setContentView(root);
        if (savedInstanceState == null) {
            ReconmandedAnchorFragment_ fragment = new ReconmandedAnchorFragment_();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_recommend_anchor, fragment).commit();
        }
    }
}
