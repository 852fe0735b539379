/*
 * Binds RandomRedPacketsFragment's five views and its click and text-change handlers. onCreate
 * registers this fragment with its own OnViewChangedNotifier before the parent onCreate.
 * onCreateView inflates the layout when the parent returns none, and onViewCreated triggers
 * onViewChanged. That method looks up each view, attaches the listeners and finally calls
 * initCountContainer.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RandomRedPacketsFragment_
    extends RandomRedPacketsFragment
    implements HasViews, OnViewChangedListener {


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only while init_ registers the listener; the earlier one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Outside the span between onCreateView and onDestroyView this returns null, so lookups
        // made then find nothing.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_random_red_packets, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent teardown so that lookups stop reaching the destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned first so that the handlers attached below and initCountContainer can
        // use them.
        submitButton = ((TextView) hasViews.findViewById(R.id.tv_submit));
        chengzuanCountEdit = ((EditText) hasViews.findViewById(R.id.edt_chengzuan_count));
        redPacketsCountEdit = ((EditText) hasViews.findViewById(R.id.edt_red_packets_count));
        redPacketsMsgEdit = ((EditText) hasViews.findViewById(R.id.edt_red_packets_msg));
        countContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_count_container));
        // Each listener is attached only when its view exists, so a missing id leaves that handler
        // unattached instead of throwing.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RandomRedPacketsFragment_.this.onSubmit();
                }
            });
        }
        {
            // Calls onRedPacketsCountChanged after every edit of the count field; the before and
            // during callbacks do nothing.
            TextView view = ((TextView) hasViews.findViewById(R.id.edt_red_packets_count));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {



                    @Override
                    public void afterTextChanged(Editable s) {
                        RandomRedPacketsFragment_.this.onRedPacketsCountChanged(((TextView)(view)));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        {
            // After every edit of the amount field, onChengzuanChanged recomputes the submit state
            // and reports the new amount.
            TextView view = ((TextView) hasViews.findViewById(R.id.edt_chengzuan_count));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {



                    @Override
                    public void afterTextChanged(Editable s) {
                        RandomRedPacketsFragment_.this.onChengzuanChanged(((TextView)(view)));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        // Called after binding because it hides countContainer in single chat.
        initCountContainer();
    }
}
