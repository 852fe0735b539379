/*
 * Subclass that binds the photo fragment's views and click handling. In onCreate it registers
 * itself with its own OnViewChangedNotifier, and onCreateView inflates the declared layout when
 * the base class returns no view. onViewCreated then fires the notifier, so onViewChanged looks up
 * the five views by id, attaches listeners that forward to onClick, and finally calls afterViews.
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

public final class RealNameApproveUploadIdPhotoFragment_
    extends RealNameApproveUploadIdPhotoFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ registers this fragment as a
        // listener. The previous notifier is restored after super.onCreate, so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // View lookups return null before onCreateView and after onDestroyView.
        if (rootView == null) { return null; }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The declared layout is inflated only when the base class returned no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_real_name_approve_id_photo, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before super.onDestroyView, so lookups made during or after teardown
        // return null.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here triggers onViewChanged with this fragment, whose findViewById searches
        // rootView, so the lookups run only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if its id is missing from the layout, so listeners are attached only
        // to non-null views.
        backView = ((YzImageView) hasViews.findViewById(R.id.yziv_live_approve_back));
        submitView = ((YzTextView) hasViews.findViewById(R.id.yztv_approve_id_photo_submit));
        versoImage = ((YzImageView) hasViews.findViewById(R.id.yziv_id_card_verso));
        frontImage = ((YzImageView) hasViews.findViewById(R.id.yziv_id_card_front));
        handImage = ((YzImageView) hasViews.findViewById(R.id.yziv_id_card_hand));
        if (frontImage!= null) {
            // Every listener forwards to the fragment's onClick, which switches on the view id.
            frontImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RealNameApproveUploadIdPhotoFragment_.this.onClick(view);
                }
            }
            );
        }
        if (versoImage!= null) {
            versoImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RealNameApproveUploadIdPhotoFragment_.this.onClick(view);
                }
            }
            );
        }
        if (handImage!= null) {
            handImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RealNameApproveUploadIdPhotoFragment_.this.onClick(view);
                }
            }
            );
        }
        if (submitView!= null) {
            submitView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RealNameApproveUploadIdPhotoFragment_.this.onClick(view);
                }
            }
            );
        }
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RealNameApproveUploadIdPhotoFragment_.this.onClick(view);
                }
            }
            );
        }
        // afterViews runs last, after every field is bound, so its tag resets reach real views.
        afterViews();
    }

}
