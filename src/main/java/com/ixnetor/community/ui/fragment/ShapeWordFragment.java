/*
 * Shows the shape_word layout and, once its views are bound, hands the layout the listener held in
 * wordItemClickListener.
 */
package com.ixnetor.community.ui.fragment;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.ui.view.shapeword.ShapeWordLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_shape_word)
public class ShapeWordFragment extends BaseFragment {

    @ViewById(R.id.shape_word)
    ShapeWordLayout shapeWordLayout;

    private ShapeWordLayout.WordItemClickListener wordItemClickListener;

    @AfterViews
    void initViews() {
        // Runs after view binding, so shapeWordLayout is already set here.
        shapeWordLayout.setWordItemClick(wordItemClickListener);
    }

}
