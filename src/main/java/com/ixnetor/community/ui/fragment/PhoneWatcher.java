/*
 * Caps the fragment's typed phone input at 11 bytes as TextHelper counts them, and writes the
 * truncated text back into the field.
 */
package com.ixnetor.community.ui.fragment;

import android.text.Editable;

import com.ixnetor.community.util.TextHelper;

class PhoneWatcher extends RealNameApproveSubmitInfoFragment.EmptyTextWatcher {
    final RealNameApproveSubmitInfoFragment fragment;

    PhoneWatcher(RealNameApproveSubmitInfoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextHelper.byteLength(s.toString()) > 11) {
            String cut = TextHelper.truncateToByteLength(s.toString(), 11);
            fragment.phoneInput.setText(cut);
            // setText leaves the cursor at the start, so it is moved to the end of the cut text.
            fragment.phoneInput.setSelection(cut.length());
        }
    }
}
