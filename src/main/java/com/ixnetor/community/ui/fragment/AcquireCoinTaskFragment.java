/*
 * Shows the coin task list held by the host activity, which must be an AcquireCoinActivity.
 */
package com.ixnetor.community.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.AcquireCoinTaskBean;
import com.ixnetor.community.ui.adapter.AcquireCoinTaskAdapter;
import com.ixnetor.community.ui.activity.AcquireCoinActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_acquire_coin_task)
public class AcquireCoinTaskFragment extends Fragment {

    @ViewById(R.id.lv_task_list)
    ListView taskListView;

    private List<AcquireCoinTaskBean.DataEntity> taskList;
    private AcquireCoinTaskAdapter taskAdapter;

    @AfterViews
    void initTaskList() {
        // Runs after taskListView is bound. The adapter gets the activity's list and context, so
        // the data is loaded in the activity, not here.
        taskList = ((AcquireCoinActivity) getActivity()).getTaskList();
        taskAdapter = new AcquireCoinTaskAdapter(taskList, getActivity());
        taskListView.setAdapter(taskAdapter);
    }


}
