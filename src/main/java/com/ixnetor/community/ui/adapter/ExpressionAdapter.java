/*
 * Backs a list or grid of animated expression icons whose image files sit under the app's assets.
 * Each row reuses a holder stored as the view tag and hands the asset path to a GifTarget, which
 * loads it into the row's GifImageView without playing it.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ExpressionEntity;
import com.ixnetor.community.helper.ImageLoadHelper;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ExpressionAdapter extends BaseAdapter
{
	private Context					context;
	private List<ExpressionEntity>	expressions;

	public ExpressionAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// A null list, as before setExpressions is first called, counts as empty.
		return expressions == null ? 0 : expressions.size();
	}

	@Override
	public Object getItem(int position)
	{
		return expressions == null ? null : expressions.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ExpressionViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.view_expression, null);
			holder = new ExpressionViewHolder();
			convertView.setTag(holder);
			holder.icon = (GifImageView) convertView.findViewById(R.id.iv_icon);
		}
		else
		{
			holder = (ExpressionViewHolder) convertView.getTag();
		}
		String path = expressions.get(position).path;
		// Passing false keeps each GIF stopped after it loads; the target also tags the view with
		// the path so a late result for a recycled row is dropped.
		ImageLoadHelper.loadIntoTarget(context, "file:///android_asset/" + path, new GifTarget(holder.icon, path, false));
		return convertView;
	}

	private static class ExpressionViewHolder
	{
		private GifImageView icon;
	}

	public void setExpressions(List<ExpressionEntity> expressions)
	{
		this.expressions = expressions;
	}
}
