/*
 * Shows management actions for a member in the room drawer: a forbid-speak button, a kick-out
 * button and a row of gag durations under an arrow. setState reads bit flags. Bit 0 (value 1)
 * shows the panel and manager menu, and bit 2 (value 4) also shows the gag-time menu with its
 * arrow under the forbid-speak button. Clicks go to the OperationListener, and a true return from
 * onForbidSpeak calls setState(5) to expand the gag durations.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * 抽屉 --> 管理, 房管, 房主
 */
public class RoomDrawerOperateView extends RelativeLayout implements View.OnClickListener {
    /** 普通状态 */
    private View menuContainer;
    /** 管理员操作 */
    private View managerMenu;
    /** 禁言 */
    private TextView forbidSpeakView;
    /** 踢出房间 */
    private TextView kickOutView;
    private ArrowLineView arrowLine;
    private View secondLevel;

    /** 禁言时长 */
    private View gagTimeMenu;
    private View oneMinButton;
    private View fiveMinButton;
    private View thirtyMinButton;

    /** 操作类型 */
    private int state;

    /**
     * May be null; clicks are then ignored.
     */
    private OperationListener listener;

    /**
     * Reused to hold this view's screen position, so the arrow offset can be made relative to it.
     */
    private Rect visibleRect = new Rect();

    public RoomDrawerOperateView(Context context) {
        super(context);
        initView(context);
    }

    public RoomDrawerOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_drawer_operate, this);
        menuContainer = findViewById(R.id.rl_menu_container);
        managerMenu = findViewById(R.id.ll_manager_menu);
        forbidSpeakView = (TextView) findViewById(R.id.tv_forbid_speek);
        kickOutView = (TextView) findViewById(R.id.tv_kick_out);

        arrowLine = (ArrowLineView) findViewById(R.id.arrow_line_view);
        secondLevel = findViewById(R.id.rl_second_level);
        gagTimeMenu = findViewById(R.id.ll_gag_time_menu);
        oneMinButton = findViewById(R.id.btn_one_min);
        fiveMinButton = findViewById(R.id.btn_five_min);
        thirtyMinButton = findViewById(R.id.btn_thirty_min);

        forbidSpeakView.setOnClickListener(this);
        kickOutView.setOnClickListener(this);
        oneMinButton.setOnClickListener(this);
        fiveMinButton.setOnClickListener(this);
        thirtyMinButton.setOnClickListener(this);
        kickOutView.setOnClickListener(this);
    }

    /**
     * Examples: 5 shows the manager and gag menus; 1 shows the manager menu and hides the second
     * level; 0 or 4 hides the whole panel because bit 0 is clear.
     */
    public void setState(int state) {
        this.state = state;
        getGlobalVisibleRect(visibleRect);
        if ((state & 1) != 0) {//管理功能可用
            setVisibility(VISIBLE);
            //管理功能显示
            managerMenu.setVisibility(VISIBLE);
            if ((state & 1 << 2) != 0) {// 禁言功能可用
                secondLevel.setVisibility(VISIBLE);
                gagTimeMenu.setVisibility(VISIBLE);
                //解决箭头指向问题
                Rect rect = new Rect();
                forbidSpeakView.getGlobalVisibleRect(rect);
                // The arrow sits under the centre of the forbid-speak button, relative to this
                // view, e.g. button from 200 to 300 and view left at 40 gives 210.
                arrowLine.setArrowPos(rect.left + rect.width() / 2 - visibleRect.left);
            } else {
                gagTimeMenu.setVisibility(GONE);
            }
            // This tests for exactly 1; a state such as 3 keeps bit 0 without bit 2 and leaves the
            // second level's visibility unchanged.
            if(state == 1){//没有禁言功能
                secondLevel.setVisibility(GONE);
            }

            requestLayout();
        } else {
            setVisibility(GONE);
        }

    }
    public void setGagManagertext(String name){
        forbidSpeakView.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forbid_speek:
                if (listener != null) {
                    // Expanding to state 5 depends on the listener returning true.
                    boolean result = listener.onForbidSpeak();
                    if (result) {
                        setState(5);
                    }
                }
                break;
            case R.id.tv_kick_out:
                if (listener != null) {
                    listener.onKickOut(v);
                }
                break;
            case R.id.btn_one_min:
                if (listener != null) {
                    listener.onGagOneMin(v);
                }
                break;
            case R.id.btn_five_min:
                if (listener != null) {
                    listener.onGagFiveMin(v);
                }
                break;
            case R.id.btn_thirty_min:
                if (listener != null) {
                    listener.onGagThirtyMin(v);
                }
                break;
        }
    }

    public void setOnOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the drawer's owner; each button maps to one callback, and the clicked view is
     * passed along where the callback takes it.
     */
    public interface OperationListener {
        /**
         * 禁言
         * @return 是否显示禁言时长菜单
         */
        boolean onForbidSpeak();

        /**
         * 踢出房间
         */
        void onKickOut(View v);

        /**
         * 禁言1min
         */
        void onGagOneMin(View v);

        /**
         * 禁言5min
         */
        void onGagFiveMin(View v);

        /**
         * 禁言30min
         */
        void onGagThirtyMin(View v);
    }
}
