/*
 * Subclass that wires ServiceDialogActivity up at runtime through AndroidAnnotations, without
 * setting a layout. It copies the title and content extras into fields before the parent's
 * onCreate shows the dialog. It copies them again whenever setIntent is called. IntentBuilder
 * starts the activity from a Context, a platform Fragment or a support Fragment. withTitle and
 * withContent put the two extras under the same keys that injectExtras_ reads.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceDialogActivity_
    extends ServiceDialogActivity
    implements HasViews
{

    /**
     * Keys for the extras that injectExtras_ reads and the with methods write.
     */
    public static final String CONTENT_EXTRA = "content";
    public static final String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around the parent's onCreate; this class registers no
        // listener on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras must be in the fields before the parent's onCreate, because that method calls
        // showDialog, which reads title and content.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after setting content; with no registered listener, nothing else
        // runs.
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

    public static ServiceDialogActivity_.IntentBuilder intent(Context context) {
        return new ServiceDialogActivity_.IntentBuilder(context);
    }

    public static ServiceDialogActivity_.IntentBuilder intent(Fragment fragment) {
        return new ServiceDialogActivity_.IntentBuilder(fragment);
    }

    public static ServiceDialogActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ServiceDialogActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                // Only below SDK 5 does the first back press call onBackPressed directly; the key
                // still goes to the parent.
                if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or keys leave title or content unchanged, null at first.
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("content")) {
                content = extras_.getString("content");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // ServiceDialogActivity.onNewIntent calls this before redisplaying, so the new dialog
        // shows the new intent's text.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ServiceDialogActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ServiceDialogActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ServiceDialogActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceDialogActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context, else a plain start with no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options bundle is passed only from Jelly Bean on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public ServiceDialogActivity_.IntentBuilder withTitle(String title) {
            // Stored under "title", the key injectExtras_ reads, and returns the builder for
            // chaining.
            return super.extra("title", title);
        }

        public ServiceDialogActivity_.IntentBuilder withContent(String content) {
            // Stored under "content" for the dialog body, and also returns the builder.
            return super.extra("content", content);
        }

    }

}
