/*
 * Builds a new styled TextView for every row and ignores convertView, so a short list of choices
 * reads as a grouped set of buttons with a separate last one. styleItem picks the background from
 * the position and the list size and sets margins, padding and text size. It then calls
 * onItemBound so subclasses can change the row further. The list needs at least two entries, and
 * styleItem throws for fewer.
 */
package com.ixnetor.community.ui.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

import java.util.List;

/**
 * 用于显示文本组合的列表
 */
public class TextListAdapter extends BaseAdapter {
    private List<String> items;

    public TextListAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        styleItem(textView, position, items);
        return textView;
    }

    public void styleItem(TextView textView, int position, List<String> items) {
        // LinearLayout params with a 0.5dp top margin, which leaves a thin gap between rows, and
        // 11dp margins on both sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil2.dpToPx(textView.getContext(), 0.5f);
        lp.leftMargin = DensityUtil2.dpToPx(textView.getContext(), 11);
        lp.rightMargin = DensityUtil2.dpToPx(textView.getContext(), 11);
        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getContext().getResources().getDimensionPixelSize(R.dimen.size_big_17sp));
        textView.setText(items.get(position));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, DensityUtil2.dpToPx(textView.getContext(), 12), 0, DensityUtil2.dpToPx(textView.getContext(), 12));
        // The last row gets the cancel shape and larger margins, 4dp above and 9dp below, which
        // set it apart from the rows above it.
        if (position == items.size() - 1) {
            textView.setBackgroundDrawable(textView.getContext().getResources().getDrawable(R.drawable.shape_change_sex_last_item));
            lp.topMargin = DensityUtil2.dpToPx(textView.getContext(), 4);
            lp.bottomMargin = DensityUtil2.dpToPx(textView.getContext(), 9);
            textView.setBackgroundDrawable(textView.getContext().getResources().getDrawable(R.drawable.shape_change_sex_cancel));
        }

        // Example with 4 items: position 0 gets the hint shape, 1 keeps the plain white
        // background, 2 gets the last-item shape and 3 keeps the cancel shape set above. With
        // exactly 2 items both rows get the cancel shape, and a single item throws
        // RuntimeException.
        if (items.size() >= 3) {//3个及以上的情况
            if (position == 0) {//第一个item
                textView.setBackgroundDrawable(textView.getContext().getResources().getDrawable(R.drawable.shape_change_sex_hint));
            } else if (position == items.size() - 2) {//倒数第二个
                textView.setBackgroundDrawable(textView.getResources().getDrawable(R.drawable.shape_change_sex_last_item));
            }
        } else if (items.size() < 2) {
            throw new RuntimeException("按键数不能小于2");
        } else {//等于2，此时已经处理2个了。
            if (position == 0) {
                textView.setBackgroundDrawable(textView.getContext().getResources().getDrawable(R.drawable.shape_change_sex_cancel));
            }
        }
        // The params are applied after the last-row branch so that its changed margins take
        // effect.
        textView.setLayoutParams(lp);
        onItemBound(position, textView);
    }

    /**
     * Called after an item has been styled; subclasses may customize it further.
     */
    public void onItemBound(int position, TextView textView) {

    }
}
