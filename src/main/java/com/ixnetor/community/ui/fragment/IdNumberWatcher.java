/*
 * Caps the fragment's ID-number input at 25 bytes as TextHelper counts them, and writes the
 * truncated text back into the field.
 */
package com.ixnetor.community.ui.fragment;

import android.text.Editable;

import com.ixnetor.community.util.TextHelper;

class IdNumberWatcher extends RealNameApproveSubmitInfoFragment.EmptyTextWatcher {
    final RealNameApproveSubmitInfoFragment fragment;

    IdNumberWatcher(RealNameApproveSubmitInfoFragment fragment) {
        // The qualified super call is required because EmptyTextWatcher is an inner class of the
        // fragment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextHelper.byteLength(s.toString()) > 25) {
            String cut = TextHelper.truncateToByteLength(s.toString(), 25);
            fragment.idNumberInput.setText(cut);
            fragment.idNumberInput.setSelection(cut.length());
        }
    }
}
