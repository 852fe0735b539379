package com.ixnetor.community.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.net.ApiUrls;

public class UiUtils {
    public static void setupListDivider(ListView listView) {
        setupListDividerWithInset(listView, 68);
    }

    public static void setupListDividerWithInset(ListView listView, int inset) {
        setupListDividerWithFooter(listView, inset, false);
    }

    public static void setupListDividerWithFooter(ListView listView, int inset, boolean footer) {
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // The bitmap is one pixel tall and as wide as the screen, matching setDividerHeight(1),
        // and the inset part is painted white instead of the line color.
        listView.setDivider(createDividerDrawable(listView.getContext(),
                listView.getResources().getColor(R.color.line_color), Color.WHITE,
                ScreenUtils.getScreenWidth(listView.getContext()), 1, inset));
        listView.setDividerHeight(1);

        if (footer) {
            // Footer dividers are disabled above, so when footer is true a separate view in the
            // line color closes the list; AbsListView.LayoutParams(-1, 1) gives it match-parent
            // width and a height of 1 px.
            View footerDivider = new View(listView.getContext());
            footerDivider.setBackgroundColor(listView.getResources().getColor(R.color.line_color));
            listView.addFooterView(footerDivider);
            footerDivider.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
        }
    }

    public static Drawable createDividerDrawable(Context context, int color, Integer shadowColor,
                                                 int containerWidth, int dividerHeight, int startLeftInset) {
        // Only the inset is converted from dp by DensityUtil2; containerWidth and dividerHeight
        // are already in pixels.
        int leftInsetInPixels = DensityUtil2.dpToPx(context, startLeftInset);
        Bitmap bitmap = Bitmap.createBitmap(containerWidth, dividerHeight, Bitmap.Config.ARGB_4444);
        Canvas can = new Canvas(bitmap);
        Paint paint = new Paint();
        // With a null shadowColor the inset part of the new bitmap stays transparent.
        if (shadowColor != null) {
            paint.setColor(shadowColor);
            can.drawLine(0, 0, leftInsetInPixels, 0, paint);
        }
        paint.setColor(color);
        // Lines are drawn at y 0 with the default hairline stroke, so only the first pixel row is
        // painted.
        can.drawLine(leftInsetInPixels, 0, containerWidth, 0, paint);
        return new BitmapDrawable(bitmap);
    }

    public static boolean hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // No focused view means no window token to hide from, so false is returned without calling
        // the input manager.
        if (focus == null) {
            return false;
        }
        return hideSoftInput(focus);
    }

    public static boolean hideSoftInput(View inputView) {
        // With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED stays visible.
        InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        return inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInput(View inputView) {
        InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示输入法
        inputMethodManager.showSoftInput(inputView, 0);
    }

    public static void toggleSoftInput(View inputView) {
        InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it otherwise; the hide side uses
        // HIDE_NOT_ALWAYS.
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String resolveImageUrl(String url) {
        return getImageHostPrefix(url) + url;
    }

    private static String getImageHostPrefix(String url) {
        String hostPrefix = "";
        // 相对地址需要加上host前缀，完整的http(s)地址直接使用
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            hostPrefix = ApiUrls.baseHost;
        }
        return hostPrefix;
    }

    public static String resolveImageUrlIfNeeded(String url) {
        // Blank input, including null, comes back as is; any other url gets the same prefix rule
        // as resolveImageUrl, whatever its extension.
        if (!TextHelper.isBlank(url)) {
            if (url.endsWith("png") || url.endsWith("jpg")) {
                url = getImageHostPrefix(url) + url;
            } else {
                url = getImageHostPrefix(url) + url;
            }
        }
        return url;
    }

    public static String resolvePicUrl(String url) {
        return getImageHostPrefix(url) + url;
    }

    public static String buildMsgImageUrl(String key) {
        // The key is appended without URL encoding, so it must already be safe to use in a path.
        return YzApplication.getApiHost() + "/msg/img/down/" + key;
    }

    public static String buildMsgImageUrlAlt(String key) {
        return YzApplication.getApiHost() + "/msg/img/down/" + key;
    }

    public static String buildVoiceDownloadUrl(String key) {
        return YzApplication.getApiHost() + "/msg/voice/down/" + key;
    }

}
