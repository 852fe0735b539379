// Stand-in for the PopupHelper library's popup (shrunk to a_2): a PopupWindow around the given
// content, sized to it. a(focusable) sets focus and outside-touch dismissal, a(listener) the
// dismiss listener, a(anchor) shows it below an attached anchor (centred in the activity's window
// otherwise), a() dismisses it.
package cn.xm.weidongjian.popuphelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class a_2 extends PopupWindow {
    private final Context context;

    public a_2(Context context, View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void a(boolean focusable) {
        setFocusable(focusable);
        setOutsideTouchable(true);
    }

    public void a(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void a(View anchor) {
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        } else if (context instanceof Activity) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void a() {
        if (isShowing()) {
            dismiss();
        }
    }
}
