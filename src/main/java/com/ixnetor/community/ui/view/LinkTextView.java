/*
 * A text view that turns web addresses in its text into clickable spans and reports taps on them
 * to an OnLinkClickListener. setLinkText sets the text normally and rebuilds it only when that
 * yields URLSpans. The rebuild finds addresses with a regex, wraps them in HTML anchors, parses
 * the result with Html.fromHtml and swaps each resulting URLSpan for a ClickableSpan. Long clicks
 * are routed through this view, so longPressing can make a link ignore a tap that ends a long
 * press.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.ui.view.gifspantextview.GifSpanTextView;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextView extends GifSpanTextView implements View.OnLongClickListener {

    private View.OnLongClickListener longClickListener;
    private OnLinkClickListener linkClickListener;
    /**
     * Set when a long click reaches the listener and cleared on up or cancel; link spans check it
     * to skip the tap.
     */
    private boolean longPressing;  //正长按

    public LinkTextView(Context context) {
        super(context);
        initViews(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Registers this view with the superclass so onLongClick sees every long press; the
        // overridden setOnLongClickListener only stores the caller's listener.
        super.setOnLongClickListener(this);
    }

    @Override
    public void setTextAppearance(int resid) {
        super.setTextAppearance(resid);
    }

    public void setLinkText(CharSequence text) {
        super.setText(text);
        // Only text that already came with URLSpans is linkified; any other text keeps the spans
        // that super.setText gave it.
        if (getText() instanceof SpannableString) {
            SpannableString sp = (SpannableString) getText();
            URLSpan urlSpans[] = sp.getSpans(0, sp.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                // The plain string is linkified, so spans other than the new links are dropped;
                // linkify also sets the text itself, so a null result leaves the HTML-derived text
                // in place.
                SpannableStringBuilder spannableStringBuilder = linkify(sp.toString(), this);
                if (spannableStringBuilder != null)
                    setText(spannableStringBuilder);
            }

        }
    }

    private SpannableStringBuilder linkify(String source, TextView textPart) {
        SpannableStringBuilder result = null;
        // Matches an optional http or https prefix, then either a dotted host name ending in 2 to
        // 6 letters or four dot-separated groups of up to 3 digits, then an optional port and an
        // optional path.
        Pattern urlPattern = Pattern.compile(
                "((http|https)://)?(([a-zA-Z\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                Pattern.CASE_INSENSITIVE);

        Matcher m = urlPattern.matcher(source);
        List<String> list = new LinkedList<String>();
        StringBuilder html = new StringBuilder();
        int last = 0;
        while (m.find()) {
            // Each match is wrapped at its own position; the text around it is escaped.
            html.append(escapeText(source.substring(last, m.start())));
            // The match is HTML-encoded before going into the anchor, so characters such as & in a
            // URL survive parsing; "see a.com" becomes "see <a href=\"a.com\">a.com</a>".
            String url = TextUtils.htmlEncode(m.group());
            html.append("<a href=\"").append(url).append("\">").append(url).append("</a>");
            last = m.end();
            list.add(m.group());
        }
        html.append(escapeText(source.substring(last)));
        textPart.setText(Html.fromHtml(html.toString()));// 设置text

        CharSequence text = textPart.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textPart.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing removes the parsed URLSpans so only the ClickableSpans added below respond;
            // their offsets come from sp, whose positions match style.
            style.clearSpans();

            for (URLSpan urlSpan : urlSpans) {
                 style.setSpan(createLinkSpan(urlSpan.getURL()), sp.getSpanStart(urlSpan),
                         sp.getSpanEnd(urlSpan),
                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = style;
        }
        return result;
    }

    private static String escapeText(String text) {
        // Newlines become <br> because Html.fromHtml would otherwise collapse them into spaces.
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared only after super has handled the event, so a span click dispatched
        // while super processes this UP still sees the long press.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressing = false;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longPressing = true;
            // longPressing is set only when a listener exists; without one, long presses leave
            // link taps enabled.
            return longClickListener.onLongClick(v);
        }
        return false;
    }

    public interface OnLinkClickListener {
        void onClick(View v, String url);
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        linkClickListener = onLinkClickListener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Overridden to store rather than register, so the listener is called through onLongClick
        // and longPressing stays in step with it.
        longClickListener = l;
    }

    public ClickableSpan createLinkSpan(final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap that ends a long press is ignored.
                if (linkClickListener != null && !longPressing) {
                    linkClickListener.onClick(widget, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去除下划线
                ds.setUnderlineText(false);
            }
        };
    }
}
