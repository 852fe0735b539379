/*
 * Server result carrying a list of area entries for a ranking list, each with a province name, a
 * selection flag and a pid.
 */
package com.ixnetor.community.entity.ranklist;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class RankListAreaBean extends ServerResult{
	public static final int NATIONWIDE_PID = -1;//全国固定pid
	public List<RankListEntity> list;
	
	public static class RankListEntity
	{
		public String province;
		public boolean Selected;
		public int pid;
		
		/**
		 * Resolves a color resource through ContextCompat: orange text when Selected is true,
		 * otherwise black.
		 */
		public int getColor(Context context) {
			return ContextCompat.getColor(context,Selected? R.color.orange_text_color:R.color.black);
		}
		
		public RankListEntity(String province,boolean Selected,int pid)
		{
			this.province = province;
			this.Selected = Selected;
			this.pid = pid;
		}
	}
}
