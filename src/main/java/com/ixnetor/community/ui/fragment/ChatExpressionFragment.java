/*
 * Shows every chat expression as a swipeable set of grid pages, with 21 entries per page and a dot
 * indicator below. After the views are bound, init() calls loadData, which the generated subclass
 * runs in the background. It in turn calls showFaces, which that subclass posts to the main
 * thread. Each page's click listener knows its page index, so a tapped cell maps back to an entry
 * in the full list, which goes to the listener.
 */
package com.ixnetor.community.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.ExpressionEntity;
import com.ixnetor.community.ui.adapter.ExpressionAdapter;
import com.ixnetor.community.ui.adapter.ViewPageAdapter;
import com.ixnetor.community.ui.view.ChatFaceGridView;
import com.ixnetor.community.util.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_chat_action_drop_down) 
public class ChatExpressionFragment extends BaseFragment {

	private ViewPageAdapter faceAdapter;
	
	private List<ExpressionEntity> expressions;

	@ViewById(R.id.vp_face)
	ViewPager viewPager;

	@ViewById(R.id.pager_indicator) 
	CirclePageIndicator pageIndicator;

	private int pageCount;
	private List<View> views;

	private View currentView;
	
	@AfterViews
	void init() {
		faceAdapter = new ViewPageAdapter();
		views = new ArrayList<>();
		viewPager.setAdapter(faceAdapter);
		loadData();
	}
	
	@Background(id = "getData")
	void loadData() {
		showFaces();
	}

	@UiThread
	void showFaces() {
		expressions = ExpressionUtil.getExpressions();
		// 21 expressions per page
		pageCount = expressions.size() / 21 + ((expressions.size() % 21 == 0) ? 0 : 1);
		for (int index = 0; index < pageCount; index++) {
			currentView = View.inflate(getActivity(), R.layout.layout_chat_action_face, null);
			ChatFaceGridView gridView = (ChatFaceGridView) currentView.findViewById(R.id.gv_face);
			ExpressionAdapter adapter = new ExpressionAdapter(getContext());
			int start = index * 21;
			// The end is clamped to the list size. In the 50-item example, the last page covers
			// indices 42 to 49.
			int end = (index + 1) * 21;
			if (end > expressions.size()) {
				end = expressions.size();
			}
			adapter.setExpressions(expressions.subList(start, end));
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new ExpressionItemClickListener(index));
			views.add(currentView);
		}

		// The pages are handed over only after all grids are built, and only then is the indicator
		// attached, so it sees the final page count.
		faceAdapter.setPages(views);
		faceAdapter.notifyDataSetChanged();
		pageIndicator.setViewPager(viewPager);
	}
	private class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

		private int position;

		public ExpressionItemClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			if (expressionListener != null) {
				// Converts a page and cell back to a list index. For example, cell 4 on page 2 is
				// entry 2 * 21 + 4 = 46.
				expressionListener.sendExpression(expressions.get(position * 21 + index));
			}
		}

	}

	private ExpressionSendListener expressionListener;

	public void setExpressionListener(ExpressionSendListener expressionListener) {
		this.expressionListener = expressionListener;
	}

	public interface ExpressionSendListener {
		/**
		 * 选中并发送表情
		 */
		void sendExpression(ExpressionEntity emoji);
	}

}
