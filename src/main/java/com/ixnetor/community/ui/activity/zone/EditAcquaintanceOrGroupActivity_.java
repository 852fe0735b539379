/*
 * Subclass that carries out what the annotations on EditAcquaintanceOrGroupActivity ask for.
 * onCreate puts its own notifier in place, registers itself and injects the userId extra. It then
 * runs the base onCreate and restores the previous notifier. After that it sets the layout, and
 * every setContentView overload calls notifyViewChanged, which runs onViewChanged to bind the text
 * field and click handlers. IntentBuilder_ builds the launching intent and stores userId under the
 * key injectExtras_ reads.
 */
package com.ixnetor.community.ui.activity.zone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.ixnetor.community.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditAcquaintanceOrGroupActivity_ extends EditAcquaintanceOrGroupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key as the field name and as the one written by IntentBuilder_.userId().
     */
    public static final String USERID_EXTRA = "userId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ attaches
        // this activity to onViewChangedNotifier_. The previous notifier is put back right after
        // the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the base onCreate runs, so userId is already set when
        // base-class code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate, so et_edit_remark_name is still null
        // during the base onCreate.
        setContentView(R.layout.activity_edit_acquaintance);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies in the same way, so views are rebound whichever
        // form sets the content.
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

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static EditAcquaintanceOrGroupActivity_.IntentBuilder_ intent(Context context) {
        return new EditAcquaintanceOrGroupActivity_.IntentBuilder_(context);
    }

    public static EditAcquaintanceOrGroupActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new EditAcquaintanceOrGroupActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null when the layout has no view with this id; onSaveClick would then fail on its first
        // line.
        et_edit_remark_name = ((android.widget.EditText) hasViews.findViewById(R.id.et_edit_remark_name));
        {
            View view = hasViews.findViewById(R.id.iv_edit_remark_back);
            // A missing view is skipped silently rather than failing, leaving that action without
            // a handler.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditAcquaintanceOrGroupActivity_.this.onBackClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_edit_remark_save);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditAcquaintanceOrGroupActivity_.this.onSaveClick();
                    }
                });
            }
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The field is overwritten only when the key is present, so a missing key keeps the
            // previous value, null at first.
            if (extras_.containsKey(USERID_EXTRA)) {
                // A value of another type stored under the key throws ClassCastException here.
                userId = ((String) extras_.get(USERID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads userId, so a later save targets the new friend; the text field is
        // not reset.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditAcquaintanceOrGroupActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; it decides where startForResult delivers the
         * result.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditAcquaintanceOrGroupActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment should be attached
            // when the builder is created.
            super(fragment.getActivity(), EditAcquaintanceOrGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The fragment is tried first so the result reaches the fragment's onActivityResult.
            // Next comes an Activity context. Any other context cannot receive results and just
            // starts the activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // requestCode is ignored on this branch, and no result comes back.
                context.startActivity(intent, lastOptions);
            }
        }

        public EditAcquaintanceOrGroupActivity_.IntentBuilder_ userId(String userId) {
            // Same "userId" key that injectExtras_ reads into the field.
            return super.extra("userId", userId);
        }

    }

}
