/*
 * Caps the fragment's verification-code input at 10 bytes as TextHelper counts them. Longer text
 * is replaced by its truncated form, and the cursor is put back at the end.
 */
package com.ixnetor.community.ui.fragment;

import android.text.Editable;

import com.ixnetor.community.util.TextHelper;

class CodeWatcher extends RealNameApproveSubmitInfoFragment.EmptyTextWatcher {
    final RealNameApproveSubmitInfoFragment fragment;

    CodeWatcher(RealNameApproveSubmitInfoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextHelper.byteLength(s.toString()) > 10) {
            String cut = TextHelper.truncateToByteLength(s.toString(), 10);
            fragment.codeInput.setText(cut);
            fragment.codeInput.setSelection(cut.length());
        }
    }
}
