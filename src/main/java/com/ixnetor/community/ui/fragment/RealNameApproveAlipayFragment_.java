/*
 * Binds the layout's views to the parent fragment's fields and wires their click handlers in the
 * AndroidAnnotations style. onCreate registers this fragment with its own notifier. onViewCreated
 * then fires that notifier, so onViewChanged looks up each view by id, attaches the back and
 * approve click listeners, and then calls initViews. findViewById searches the view saved by
 * onCreateView and returns null before that view exists or after onDestroyView.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealNameApproveAlipayFragment_
    extends RealNameApproveAlipayFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to this instance's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the approve layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_real_name_approve_alipay, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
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
        alipayButton = ((YzTextView) hasViews.findViewById(R.id.btn_live_alipay_approve));
        idNumberText = ((YzTextView) hasViews.findViewById(R.id.yztv_user_idnumber));
        nameText = ((YzTextView) hasViews.findViewById(R.id.yztv_user_name));
        handworkText = ((YzTextView) hasViews.findViewById(R.id.yztv_not_alipay_approve));
        secondStepText = ((YzTextView) hasViews.findViewById(R.id.yztv_second_step));
        phoneText = ((YzTextView) hasViews.findViewById(R.id.yztv_withdraw_phone_number));
        backButton = ((YzImageView) hasViews.findViewById(R.id.yziv_live_approve_back));
        // A lookup returns null when the id is not in the layout, so each listener is attached
        // only after a null check.
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View view) {
                     RealNameApproveAlipayFragment_.this.onBackClick(view);
                 }

            }
            );
        }
        if (alipayButton!= null) {
            alipayButton.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View view) {
                     RealNameApproveAlipayFragment_.this.onClick(view);
                 }

            }
            );
        }
        // initViews runs last because it sets text on the fields assigned above.
        initViews();
    }

}
