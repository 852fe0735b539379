/*
 * Fills school list rows with the name, the address and a type icon, using the view lookup and
 * binding flow of BaseListAdapter2. The icon is picked by matching the school's icon string
 * against the college, middle-school and primary-school constants in SchoolEntity.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.SchoolEntity;

public class SchoolAdapter extends BaseListAdapter2<SchoolEntity.School>{
	public SchoolAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}
	
	@Override
	protected void bindItem(ViewHolder viewHolder, SchoolEntity.School school, int position) {
		TextView tv_school_name = (TextView) viewHolder.findView(R.id.tv_school_name);
		TextView tv_address = (TextView) viewHolder.findView(R.id.tv_address);
		ImageView iv_school_type = (ImageView) viewHolder.findView(R.id.iv_school_type);
		// For a null school nothing is set, so a reused row keeps whatever it showed before.
		if (school != null) {
			tv_school_name.setText(school.getName());
			tv_address.setText(school.getAddress());
			setSchoolIcon(iv_school_type, school.getIcon());
		}
	}
	
	/**
	 * A null type hides the icon, and each of the three known types makes it visible with its own
	 * image. Any other value leaves the view's visibility and image as they were.
	 */
	private void setSchoolIcon(ImageView iv_school_type, String iconType) {
		if (iconType == null) {
			iv_school_type.setVisibility(View.GONE);
		} else if (iconType.equals(SchoolEntity.COLLEGE)) { //高校
			iv_school_type.setVisibility(View.VISIBLE);
			iv_school_type.setImageResource(R.mipmap.icon_college_school);
		} else if (iconType.equals(SchoolEntity.MIDDLE)) { //中学
			iv_school_type.setVisibility(View.VISIBLE);
			iv_school_type.setImageResource(R.mipmap.icon_middle_school);
		} else if (iconType.equals(SchoolEntity.PRIMARY)) { //小学
			iv_school_type.setVisibility(View.VISIBLE);
			iv_school_type.setImageResource(R.mipmap.icon_primary_school);
		}
	}
}
