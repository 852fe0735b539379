/*
 * Lists room managers in a RecyclerView with a check toggle on each row, and sends the uids of the
 * checked managers in one batch through RoomSender. Each bind sets the toggle from the bean's
 * isCheck, and a tap flips isCheck. The beans in the given list, not the views, therefore hold the
 * selection that deleteCheckedManagers later reads.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.RespLiveManager.LiveManagerBean;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.LevelHotHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LiveManagerBean> managers;
    private Context context;

    /**
     * The list is kept by reference, not copied, so toggles change the caller's beans. A null list
     * counts as zero items.
     */
    public LiveManagerAdapter(List<LiveManagerBean> managers, Context context) {
        this.managers = managers;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_live_manager, parent, false);
        return new ManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ManagerViewHolder viewHolder = (ManagerViewHolder) holder;
        // The last row's divider spans the full width; every other row indents it by the pixel
        // value DensityUtil2 returns for 55 dp.
        int leftMargin = position == managers.size() - 1 ? 0 : DensityUtil2.dip2px(context, 55);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.divider.getLayoutParams();
        params.leftMargin = leftMargin;
        viewHolder.divider.setLayoutParams(params);
        final LiveManagerBean manager = managers.get(position);

        viewHolder.gradeView.setTextContent(manager.lev + "");
        viewHolder.richBgView.setFaceBgAndLevelIconByLevel(manager.level);
        ImageLoadHelper.displayImageWithPlaceholder(viewHolder.faceView, UiUtils.resolveImageUrl(manager.faceimg), R.mipmap.default_place_holder_circel);
        viewHolder.nameView.setText(manager.nickname);
        LevelHotHelper.getInstance().applyLevelColor(manager.level, viewHolder.nameView, true);

        viewHolder.toggleView.setSelected(manager.isCheck);
        // The listener is replaced on each bind and captures this row's bean, so a recycled view
        // toggles the right manager. It updates the bean first and then mirrors that value in the
        // view.
        viewHolder.toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.isCheck = !manager.isCheck;
                viewHolder.toggleView.setSelected(manager.isCheck);
            }
        });
    }

    @Override
    public int getItemCount() {
        return managers == null ? 0 : managers.size();
    }

    /**
     * Collects the uids of checked beans in list order and sends nothing when none is checked. It
     * neither removes beans nor clears isCheck.
     */
    public void deleteCheckedManagers() {
        List<Integer> manageUids = new ArrayList<>();
        for (LiveManagerBean bean : managers) {
            if (bean.isCheck) {
                manageUids.add(bean.uid);
            }
        }
        if (!manageUids.isEmpty()) {
            RoomSender.batchOperate(manageUids);
        }
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    private class ManagerViewHolder extends RecyclerView.ViewHolder {
        private View               divider;
        private ImageView          toggleView;
        private YzImageView        faceView;
        private YzTextView         nameView;
        private RichBgWithIconView richBgView;
        private CircleTextView     gradeView;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            gradeView = (CircleTextView) itemView.findViewById(R.id.circle_tv_user_grade);
            divider = itemView.findViewById(R.id.line);
            toggleView = (ImageView) itemView.findViewById(R.id.iv_toggle);
            faceView = (YzImageView) itemView.findViewById(R.id.yiv_rank_face);
            nameView = (YzTextView) itemView.findViewById(R.id.ytv_name);
            richBgView = (RichBgWithIconView) itemView.findViewById(R.id.rich_bg_with_icon);
            gradeView = (CircleTextView) itemView.findViewById(R.id.circle_tv_user_grade);
        }
    }
}
