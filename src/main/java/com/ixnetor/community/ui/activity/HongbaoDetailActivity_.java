/*
 * A subclass built on the AndroidAnnotations runtime API that wires up HongbaoDetailActivity.
 * onCreate installs this instance's notifier, reads the one serializable extra, runs the parent's
 * onCreate, puts back the previous notifier and sets the layout. That layout call fires
 * onViewChanged, which binds five views and calls showDetail, and showDetail closes the screen if
 * the extra was absent. IntentBuilder_ stores the detail under the same key.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.im.room.HongbaoDetail;
import com.ixnetor.community.ui.view.YzImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of HongbaoDetailActivity: reads the detailInfo extra, sets the layout,
 * binds the views and then runs showDetail.
 */
public final class HongbaoDetailActivity_ extends HongbaoDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder and injectExtras_. A mismatch leaves detailInfo null, and the screen
     * then finishes straight away.
     */
    public static final String DETAIL_INFO_EXTRA = "detailInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier becomes current before init_ registers with it, and the
        // previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The detail is read before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last starts the binding and the display through onViewChanged.
        setContentView(R.layout.activity_hongbao_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DETAIL_INFO_EXTRA)) {
                // The cast assumes the stored value is a HongbaoInfo, which is what the builder's
                // detailInfo method stores. Any other serializable value under this key throws
                // ClassCastException.
                detailInfo = (HongbaoDetail.HongbaoInfo) extras_.getSerializable(DETAIL_INFO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is refreshed. The views still show the earlier detail.
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the callback, so each layout change binds the views
        // again and runs showDetail again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting the screen through this builder lets injectExtras_ find the detail under its key.
     */
    public static HongbaoDetailActivity_.IntentBuilder_ intent(Context context) {
        return new HongbaoDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the view types in the layout. A missing id would give null, and
        // showDetail would then fail on that view.
        senderFace = ((YzImageView) hasViews.findViewById(R.id.iv_sender_face));
        senderName = ((TextView) hasViews.findViewById(R.id.tv_sender_name));
        messageView = ((TextView) hasViews.findViewById(R.id.tv_hongbao_msg));
        grabStateView = ((TextView) hasViews.findViewById(R.id.tv_grab_state));
        grabberList = ((ListView) hasViews.findViewById(R.id.lv_grabbers));
        // Runs after every view is assigned. It may call finish if no detail was passed in.
        showDetail();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HongbaoDetailActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, HongbaoDetailActivity_.class);
        }

        /**
         * The extra is read back with getSerializable, so it is stored as a Serializable.
         */
        public HongbaoDetailActivity_.IntentBuilder_ detailInfo(HongbaoDetail.HongbaoInfo detailInfo) {
            return super.extra(DETAIL_INFO_EXTRA, detailInfo);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context gets a result. Any other context uses startActivity, and
            // requestCode is ignored.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
