/*
 * Holds a fixed catalogue of animated GIF expressions and turns bracketed expression names in text
 * into animated spans. The static block fills the ordered list from string resources and asset
 * paths, then indexes it by name, and every lookup goes through that map. findExpressionNames
 * collects the bracketed tokens from plain text. buildSpannable takes such a list, loads each
 * known expression's GIF from assets and attaches it over the matching occurrence.
 */
package com.ixnetor.community.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.ExpressionEntity;
import com.ixnetor.community.ui.view.gifspantextview.AnimatedGifSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 表情
 */
public class ExpressionUtil {

	/**
	 * Display order of the catalogue. getExpressions hands out this shared list itself, so changes
	 * made by callers affect every other user of it.
	 */
	private static List<ExpressionEntity>  expressions           = new ArrayList<ExpressionEntity>();
	/**
	 * Built once from expressions; if two resource strings were equal, the later entity would
	 * replace the earlier one.
	 */
	private static Map<String, ExpressionEntity> expressionsByName = new HashMap<String, ExpressionEntity>();
	/**
	 * Matches "[" followed by one or more characters in the Unicode range U+4E00 to U+9FA5 (CJK
	 * unified ideographs) and then "]"; names in any other script are not found.
	 */
	private static Pattern emojiPattern            = Pattern.compile("\\[[\u4e00-\u9fa5]+\\]");



	static{
		// Runs at class load and reads string resources, so YzApplication.context must already be
		// set. Ids run 1 to 21 in the same order as the asset file numbers.
		expressions.add(new ExpressionEntity(1, YzApplication.context.getString(R.string.feel_happy),"expression/01.gif"));
		expressions.add(new ExpressionEntity(2, YzApplication.context.getString(R.string.risus),"expression/02.gif"));
		expressions.add(new ExpressionEntity(3, YzApplication.context.getString(R.string.naughty),"expression/03.gif"));
		expressions.add(new ExpressionEntity(4, YzApplication.context.getString(R.string.bare_teeth),"expression/04.gif"));
		expressions.add(new ExpressionEntity(5, YzApplication.context.getString(R.string.colour),"expression/05.gif"));
		expressions.add(new ExpressionEntity(6, YzApplication.context.getString(R.string.drool),"expression/06.gif"));
		expressions.add(new ExpressionEntity(7, YzApplication.context.getString(R.string.shy),"expression/07.gif"));
		expressions.add(new ExpressionEntity(8, YzApplication.context.getString(R.string.bored),"expression/08.gif"));
		expressions.add(new ExpressionEntity(9, YzApplication.context.getString(R.string.lol),"expression/09.gif"));
		expressions.add(new ExpressionEntity(10, YzApplication.context.getString(R.string.go_crazy),"expression/10.gif"));
		expressions.add(new ExpressionEntity(11, YzApplication.context.getString(R.string.tired),"expression/11.gif"));
		expressions.add(new ExpressionEntity(12, YzApplication.context.getString(R.string.feel_wronged),"expression/12.gif"));
		expressions.add(new ExpressionEntity(13, YzApplication.context.getString(R.string.tropia),"expression/13.gif"));
		expressions.add(new ExpressionEntity(14, YzApplication.context.getString(R.string.amazed),"expression/14.gif"));
		expressions.add(new ExpressionEntity(15, YzApplication.context.getString(R.string.cry),"expression/15.gif"));
		expressions.add(new ExpressionEntity(16, YzApplication.context.getString(R.string.spit),"expression/16.gif"));
		expressions.add(new ExpressionEntity(17, YzApplication.context.getString(R.string.faint),"expression/17.gif"));
		expressions.add(new ExpressionEntity(18, YzApplication.context.getString(R.string.handclap),"expression/18.gif"));
		expressions.add(new ExpressionEntity(19, YzApplication.context.getString(R.string.sweat),"expression/19.gif"));
		expressions.add(new ExpressionEntity(20, YzApplication.context.getString(R.string.rage),"expression/20.gif"));
		expressions.add(new ExpressionEntity(21, YzApplication.context.getString(R.string.praise),"expression/21.gif"));
		for (ExpressionEntity entity : expressions) {
			expressionsByName.put(entity.name, entity);
		}
	}

	public static List<ExpressionEntity> getExpressions(){
		return expressions;
	}

	public static ExpressionEntity getExpression(String name) {
		return expressionsByName.get(name);
	}

	/**
	 * Each search starts at the end of the previous hit, so the names must come in text order, as
	 * findExpressionNames produces them. For example, a 3-character name found at 0 moves index to
	 * 3, so a second identical name matches the next occurrence at 3 or later. Unknown names and
	 * GIFs that fail to load are skipped without moving index. Each span is size by size pixels.
	 */
	public static CharSequence buildSpannable(CharSequence text, List<String> emojis, int size){
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		String spannable = text.toString();
		if (emojis != null)  {
			int index = 0;
			for (String emo : emojis) {
				ExpressionEntity emoji = getExpression(emo);
				if (emoji != null) {
					try {
						GifDrawable d = new GifDrawable(YzApplication.context.getAssets(), emoji.path);
						d.setBounds(0, 0, size, size);
						index = spannable.indexOf(emo, index);
						int end = index + emo.length();
						builder.setSpan(new AnimatedGifSpan(d), index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						index = end; //方便查找下一个
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return builder;
	}

	/**
	 * Returns null, not an empty list, when nothing matches, so callers must null-check before
	 * iterating. Tokens keep their brackets and their order in the text.
	 */
	public static List<String> findExpressionNames(String text){
		Matcher matcher =  emojiPattern.matcher(text);
		List<String> names = null;
		while (matcher.find()) {
			if (names == null) {
				names = new ArrayList<String>();
			}
			names.add(matcher.group());
		}
		return names;
	}
}
