/*
 * Caps the fragment's name input at 20 bytes as TextHelper counts them, and writes the truncated
 * text back into the field.
 */
package com.ixnetor.community.ui.fragment;

import android.text.Editable;

import com.ixnetor.community.util.TextHelper;

class NameWatcher extends RealNameApproveSubmitInfoFragment.EmptyTextWatcher {
    final RealNameApproveSubmitInfoFragment fragment;

    NameWatcher(RealNameApproveSubmitInfoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextHelper.byteLength(s.toString()) > 20) {
            String cut = TextHelper.truncateToByteLength(s.toString(), 20);
            // setText calls afterTextChanged again, and that second call does nothing once the cut
            // text fits in 20 bytes.
            fragment.nameInput.setText(cut);
            fragment.nameInput.setSelection(cut.length());
        }
    }
}
