/*
 * A subclass built on the AndroidAnnotations runtime API that wires up
 * GettingRedPacketsResultActivity. onCreate installs this instance's notifier, copies the intent
 * extras into the parent's fields, runs the parent's onCreate, puts back the previous notifier and
 * then sets the layout. Each setContentView variant fires onViewChanged, which binds the five
 * views and calls showResult, so the extras are already in place when the screen is filled.
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads; setIntent reads them
 * again.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.YzImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of GettingRedPacketsResultActivity: reads the extras, sets the layout,
 * binds the views and then runs showResult.
 */
public final class GettingRedPacketsResultActivity_ extends GettingRedPacketsResultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys link IntentBuilder_ to injectExtras_. If a key changes on only one side, the
     * value never arrives and the field keeps its default.
     */
    public static final String B_ID_EXTRA = "bId";
    public static final String HONG_BAO_TYPE_EXTRA = "hongBaoType";
    public static final String FACE_EXTRA = "face";
    public static final String STATUS_EXTRA = "status";
    public static final String FROM_UID_EXTRA = "fromUid";
    public static final String CONTENT_EXTRA = "content";
    public static final String COIN_EXTRA = "coin";
    public static final String IS_SINGLE_CHAT_EXTRA = "isSingleChat";
    public static final String COIN_NAME_EXTRA = "coinName";
    public static final String NICKNAME_EXTRA = "nickname";
    public static final String SEX_EXTRA = "sex";
    /**
     * Each instance has its own notifier. In setContentView it calls back only this activity's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // old one, so the registration in init_ goes to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before the parent's onCreate, so the fields already hold the extras while that
        // method runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from reaching this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which binds the views and then calls
        // showResult.
        setContentView(R.layout.activity_getting_red_packets_result);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each key is read only if it is present. A missing key, or a null extras bundle, leaves the
     * field at its Java default (0, false or null). With the default status of 0, showResult hides
     * the amount row.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(B_ID_EXTRA)) {
                bId = extras_.getString(B_ID_EXTRA);
            }
            if (extras_.containsKey(HONG_BAO_TYPE_EXTRA)) {
                hongBaoType = extras_.getInt(HONG_BAO_TYPE_EXTRA);
            }
            if (extras_.containsKey(FACE_EXTRA)) {
                face = extras_.getString(FACE_EXTRA);
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = extras_.getInt(STATUS_EXTRA);
            }
            if (extras_.containsKey(FROM_UID_EXTRA)) {
                fromUid = extras_.getLong(FROM_UID_EXTRA);
            }
            if (extras_.containsKey(CONTENT_EXTRA)) {
                content = extras_.getString(CONTENT_EXTRA);
            }
            if (extras_.containsKey(COIN_EXTRA)) {
                // Bundle.getFloat returns 0 if the value under "coin" is not a float. The coin
                // builder method always stores a float.
                coin = extras_.getFloat(COIN_EXTRA);
            }
            if (extras_.containsKey(IS_SINGLE_CHAT_EXTRA)) {
                isSingleChat = extras_.getBoolean(IS_SINGLE_CHAT_EXTRA);
            }
            if (extras_.containsKey(COIN_NAME_EXTRA)) {
                coinName = extras_.getString(COIN_NAME_EXTRA);
            }
            if (extras_.containsKey(NICKNAME_EXTRA)) {
                nickname = extras_.getString(NICKNAME_EXTRA);
            }
            if (extras_.containsKey(SEX_EXTRA)) {
                sex = extras_.getInt(SEX_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed. Nothing here binds the views again or calls showResult.
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listener, so each layout change binds the
        // views again and calls showResult again.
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
     * Callers start this screen through this builder, which targets the subclass so that extra
     * injection and view binding take place.
     */
    public static GettingRedPacketsResultActivity_.IntentBuilder_ intent(Context context) {
        return new GettingRedPacketsResultActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout, or a ClassCastException is thrown. An
        // id missing from the layout gives null, and showResult would then fail.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_packet_title));
        senderFace = ((YzImageView) hasViews.findViewById(R.id.iv_sender_face));
        senderName = ((TextView) hasViews.findViewById(R.id.tv_sender_name));
        contentView = ((TextView) hasViews.findViewById(R.id.tv_hongbao_msg));
        coinView = ((TextView) hasViews.findViewById(R.id.tv_grabbed_coin));
        // Called only after all five views are assigned, because showResult writes to each of
        // them.
        showResult();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GettingRedPacketsResultActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, GettingRedPacketsResultActivity_.class);
        }

        /**
         * Every setter stores its value under the key that injectExtras_ reads and returns the
         * builder, so the calls can be chained.
         */
        public GettingRedPacketsResultActivity_.IntentBuilder_ bId(String bId) {
            return super.extra(B_ID_EXTRA, bId);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ hongBaoType(int hongBaoType) {
            return super.extra(HONG_BAO_TYPE_EXTRA, hongBaoType);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ face(String face) {
            return super.extra(FACE_EXTRA, face);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ status(int status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ fromUid(long fromUid) {
            return super.extra(FROM_UID_EXTRA, fromUid);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ content(String content) {
            return super.extra(CONTENT_EXTRA, content);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ coin(float coin) {
            return super.extra(COIN_EXTRA, coin);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ isSingleChat(boolean isSingleChat) {
            return super.extra(IS_SINGLE_CHAT_EXTRA, isSingleChat);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ coinName(String coinName) {
            return super.extra(COIN_NAME_EXTRA, coinName);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ nickname(String nickname) {
            return super.extra(NICKNAME_EXTRA, nickname);
        }

        public GettingRedPacketsResultActivity_.IntentBuilder_ sex(int sex) {
            return super.extra(SEX_EXTRA, sex);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context starts the screen
            // with startActivity, which ignores requestCode and delivers no result. lastOptions is
            // passed on in both cases.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
