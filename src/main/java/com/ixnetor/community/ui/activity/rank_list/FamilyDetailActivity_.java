/*
 * Subclass of FamilyDetailActivity that reads the familyId extra, binds the title, notice, list
 * and back views, and calls initViews once the layout is set. onCreate reads the extras and
 * registers for view changes before the parent onCreate, restores the previous notifier, then sets
 * the layout, which triggers onViewChanged. IntentBuilder_ puts extras into the start intent; its
 * fid and familyId methods write the same key.
 */
package com.ixnetor.community.ui.activity.rank_list;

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

public final class FamilyDetailActivity_ extends FamilyDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The key that injectExtras_ reads. It must match the key written by the builder's familyId
     * and fid methods.
     */
    public static final String FAMILYID_EXTRA = "familyId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so init_ registers with it; the previous notifier
        // is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_rank_list_container);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the parent onCreate and before the views are bound, so initViews
        // already sees familyId.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setting the content again rebinds the views and sends
        // another detail request.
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

    public static FamilyDetailActivity_.IntentBuilder_ intent(Context context) {
        return new FamilyDetailActivity_.IntentBuilder_(context);
    }

    public static FamilyDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FamilyDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_rank_list_title = ((android.widget.TextView) hasViews.findViewById(R.id.tv_rank_list_title));
        tv_rank_list_empty = ((android.widget.TextView) hasViews.findViewById(R.id.tv_rank_list_empty));
        lv_rank_list = ((android.widget.ListView) hasViews.findViewById(R.id.lv_rank_list));
        {
            // The back handler is attached only when the layout has that view.
            View view = hasViews.findViewById(R.id.iv_rank_list_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FamilyDetailActivity_.this.onBackClick();
                    }
                });
            }
        }
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If the intent has no extras or no familyId key, familyId keeps its prior value. On a
        // first start that value is null, which makes initViews skip the request.
        if (extras_ != null) {
            if (extras_.containsKey(FAMILYID_EXTRA)) {
                familyId = ((String) extras_.get(FAMILYID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced, so familyId follows the new intent;
        // the views are not reloaded here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FamilyDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FamilyDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FamilyDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment starts through it, so the result returns to that
            // fragment. An Activity context starts for result with the saved options; any other
            // context starts without a request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public FamilyDetailActivity_.IntentBuilder_ familyId(String familyId) {
            return super.extra("familyId", familyId);
        }

        /**
         * Writes the same "familyId" key as familyId, so whichever of the two is called last wins.
         */
        public FamilyDetailActivity_.IntentBuilder_ fid(String fid) {
            return super.extra("familyId", fid);
        }

        public FamilyDetailActivity_.IntentBuilder_ selectionLabel(String selectionLabel) {
            return super.extra("selectionLabel", selectionLabel);
        }

        /**
         * Writes the same "selectionLabel" key as selectionLabel.
         */
        public FamilyDetailActivity_.IntentBuilder_ from(String from) {
            return super.extra("selectionLabel", from);
        }

        public FamilyDetailActivity_.IntentBuilder_ fromType(String fromType) {
            return super.extra("fromType", fromType);
        }

    }

}
