/*
 * Shows a room activity panel with a clickable icon that opens a web page and a progress area with
 * a count and a bar, filled from ApiRequests.getRoomActive for the current roomId. setRoomId must
 * be called before loadActive, because each request sends that id. loadActive stores the result,
 * toggles the child views and posts a repeat load after the server's countdown in seconds on a
 * static main-looper Handler. If the load finishes while the view is detached, the delay is kept
 * and posted on reattach. The complete and shownComplete fields make a positive completion value
 * open RoomActiveDialog automatically once per distinct value. Tapping the progress area
 * re-queries and opens the dialog, updates the progress or shows a toast.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.room.RoomActiveEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.view.giftanimation.GiftPlaceholder;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

public class RoomActiveView extends FrameLayout implements View.OnClickListener{
    private YzImageView actPic;
    private TextView actText;
    private LinearLayout progressContainer;
    private ActiveProgressBar progressBar;
    /**
     * Static, so it is shared by every instance, and each successful load overwrites it with the
     * latest server countdown in seconds.
     */
    public static int countdown;
    private int roomId;
    public String url;
    private String actTitle=null;
    private ImageView hongbaoComing;
    private RoomActiveEntity entity;
    private boolean anchorMode;
    private RoomActiveDialog dialog;
    private GiftPlaceholder giftAnimationHelper;
    /**
     * Last completion value a dialog was opened for; both fields start at -1, so the first
     * positive completion opens a dialog.
     */
    private int shownComplete=-1;
    private int complete = -1;
    private boolean detached;
    /**
     * Delay in milliseconds of a refresh that arrived while detached; -1 means none is pending.
     */
    private int skippedRefreshMs = -1;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    private static Handler mainHandler;

    /**
     * Returns a lazily created Handler on the main looper, shared by all instances, instead of the
     * attached view's handler, so posting and removing callbacks works even while detached.
     */
    @Override
    public Handler getHandler() {
        if(mainHandler==null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Result decides whether the activity dialog gets a close control: the control is disabled
     * when this returns true.
     */
    private boolean isRoomAllowed() {
        return UserSession.isCurrentUidLong(roomId);
    }

    public RoomActiveView(Context context) {
        super(context);
        initViews();
    }

    public RoomActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_active_view, this);
        actPic = (YzImageView) findViewById(R.id.iv_act_pic);
        progressBar = (ActiveProgressBar) findViewById(R.id.act_progressbar);
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress_container);
        actText = (TextView) findViewById(R.id.tv_act_text);
        hongbaoComing = (ImageView)findViewById(R.id.iv_hongbao_comming);
        actPic.setActualImageScaleType(6);
        actPic.setOnClickListener(this);
        progressContainer.setOnClickListener(this);
    }

    /**
     * The icon is hidden in anchor mode, and also when no data has been loaded yet or the last
     * load had none; otherwise setActIconShow shows it.
     */
    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
        if(anchorMode||entity==null||!entity.httpRequestHasData()){
            setActIconShow(false);
        }else{
            setActIconShow(true);
        }
    }
    /**
     * Each call sends a new request, and every successful response re-arms the refresh timer, so
     * refreshRunnable repeats this call every countdown seconds.
     */
    public void loadActive() {
        ApiRequests.getRoomActive(new MainThreadCallback<RoomActiveEntity>(){
            @Override
            public void mainThreadOnSuccess(RoomActiveEntity result) {
                onActiveLoaded(result);
            }
            public void onActiveLoaded(RoomActiveEntity result){
                entity = result;
                // The whole view stays visible if either an activity is running (processcode 1) or
                // an icon payload exists; with neither it collapses to GONE.
                if( result.processcode==1||result.httpRequestHasData()){
                    setVisibility(VISIBLE);
                }else{
                    setVisibility(GONE);
                }
                if(result.httpRequestHasData()){

                    countdown = result.countdown;
                    url = result.url;
                    loadIcon(result.icon);
                    // Removing any pending refresh first keeps at most one refreshRunnable queued;
                    // a countdown of -1 means no further refresh.
                    cancelRefresh();
                    if(countdown!=-1) {
                        // While detached the delay is stored rather than posted, e.g. countdown 30
                        // stores 30000 ms for onAttachedToWindow to post later.
                        if (detached)
                            skippedRefreshMs = countdown * 1000;
                        else
                            getHandler().postDelayed(refreshRunnable, countdown * 1000);
                    }
                    actPic.setVisibility(VISIBLE);
                }else{
                    actPic.setVisibility(GONE);
                }
                // The progress area only appears for a running activity (processcode 1) with a
                // non-null act; any other result hides it.
                if(result.processcode==1&&result.act!=null){
                    progressContainer.setVisibility(VISIBLE);
                    Logger.logDebug("获取图片");
                    actTitle = result.act.title;
                    progressBar.setVisibility(VISIBLE);
                    // Loads the activity image into the bar with a value of 1; updateProgress then
                    // replaces the value with the real percentage.
                    progressBar.updateProgress(UiUtils.resolvePicUrl(result.act.icon),1);
                    updateProgress(result.act.total,result.act.num,result.act.complete);
                }else{
                    progressContainer.setVisibility(GONE);
                }
            }


            @Override
            public void mainThreadOnFail() {
                setVisibility(GONE);
            }
        },roomId);
    }

    private void setActIconShow(boolean show){
        if(show==true&&!anchorMode) {
            actPic.setVisibility(VISIBLE);
        }else{
            actPic.setVisibility(GONE);
        }
    }

    public void setGiftAnimationHelper(GiftPlaceholder holder){
        giftAnimationHelper = holder;
    }

    public void setProgressVisibility(int visibility) {
        progressContainer.setVisibility(visibility);
    }

    /**
     * A positive value opens the dialog non-manually, so it appears only if this value differs
     * from shownComplete, and swaps the text count for the hongbaoComing image.
     */
    public void setComplete(int complete) {
         if(complete>0){
            showDialog(false);
            hongbaoComing.setVisibility(VISIBLE);
            actText.setVisibility(GONE);
        }else{
             actText.setVisibility(VISIBLE);
             hongbaoComing.setVisibility(GONE);
         }

    }

    private void dismissDialog(){
        if(dialog!=null){
            dialog.release();
            dialog=null;
        }
    }

    /**
     * Automatic calls open a dialog only when complete changed since the last one; manual calls
     * always do. Any previous dialog is released first, and the dismiss listener releases and
     * clears the field, so at most one dialog is referenced.
     */
    private void showDialog(boolean manual){
       if(shownComplete!=complete||manual) {
           shownComplete = complete;
           dismissDialog();
           dialog = new RoomActiveDialog(getContext(), actTitle, complete, roomId);
           dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               @Override
               public void onDismiss(DialogInterface dialog) {
                   dismissDialog();
               }
           });
           dialog.setCloseEnabled(!isRoomAllowed());
           dialog.show();
       }
    }

    public void updateProgress(int total, int finished, int complete) {
        // Stored before setComplete because showDialog reads this field to decide whether to open
        // and what to pass to the dialog.
        this.complete = complete;
        setComplete(complete);
        // Shows the remaining count after the R.string.short_how prefix, e.g. total 8 and finished
        // 3 display 5.
        actText.setText(getContext().getString(R.string.short_how) +(total - finished));
        actText.setSingleLine();
        // When the activity is complete (complete > 0) or total is 0 the bar is full; otherwise
        // integer percent, e.g. 3 of 8 gives 37.
        int progress=100;
        if (complete<=0&&total!=0) {
            progress = finished * 100 / total;
        }
        progressBar.updateProgress(null,progress);
    }
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadActive();
        }
    };

    /**
     * Also drops a deferred delay, so a cancelled refresh is not re-posted on reattach.
     */
    public void cancelRefresh(){
        skippedRefreshMs = -1;
        getHandler().removeCallbacks(refreshRunnable);
    }
    public void loadIcon(String icon) {
        // The image loads only when the icon's context is a BaseActivity that is not destroyed; in
        // any other context the call does nothing.
        if(actPic!=null&&actPic.getContext() instanceof BaseActivity&&!((BaseActivity)actPic.getContext()).isDestroy()) {
            AsyncImageLoader.loadImage(actPic, UiUtils.resolvePicUrl(icon), -1, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_act_pic:
                // The web page opens only for a non-blank url, which is passed through
                // UiUtils.resolvePicUrl first.
                if(TextHelper.isNotBlank(url)) {
                    WebViewActivity_.intent(getContext()).flag(true).url(UiUtils.resolvePicUrl(url)).fromType(8).start();
                }

                break;
            case R.id.ll_progress_container:

                // Fetches fresh state on each tap instead of using the stored entity.
                ApiRequests.getRoomActive(new MainThreadCallback<RoomActiveEntity>(){
                    @Override
                    public void mainThreadOnSuccess(RoomActiveEntity result) {
                        onProgressLoaded(result);
                    }
                    public void onProgressLoaded(RoomActiveEntity result){
                        // For processcode 1 or -1 with an act: a positive act.complete forces the
                        // dialog open. If the activity was complete before but is not now, the
                        // progress is redrawn. Otherwise a toast shows the remaining count, e.g.
                        // total 10 and num 4 give 6.
                        if((result.processcode==1||result.processcode==-1)&&result.act!=null) {
                            if (result.act.complete > 0) {
                                complete = result.act.complete;
                                showDialog(true);
                            } else if (complete > 0) {
                                complete = result.act.complete;
                                updateProgress(result.act.total, result.act.num, result.act.complete);
                            } else {
                                ToastUtils.showToast(getContext().getString(R.string.energy_under) + (result.act.total - result.act.num) + getContext().getString(R.string.integral_summon));
                            }
                        }else{
                            // processcode -2 hides the progress area and shows the ended message;
                            // any other code is ignored.
                            if(result.processcode==-2){
                                progressContainer.setVisibility(GONE);
                                ToastUtils.showToast(getContext().getString(R.string.activi_end));
                            }

                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        ToastUtils.showNetworkError();
                    }
                },roomId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Posts the full stored delay, not the time left, and clears it so it runs once.
        if (skippedRefreshMs != -1) {
            getHandler().postDelayed(refreshRunnable, skippedRefreshMs);
            skippedRefreshMs = -1;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // cancelRefresh also clears skippedRefreshMs, so a refresh queued before detaching is
        // dropped rather than deferred; only a load that finishes while detached is resumed on
        // attach.
        cancelRefresh();
    }

    /**
     * Clearing entity makes a later setAnchorMode hide the icon. complete and shownComplete are
     * left unchanged, so the same completion value does not reopen the dialog automatically.
     */
    public void reset(){
        entity = null;
        actPic.setImageResource(0);
        actPic.setVisibility(GONE);
        dismissDialog();
        cancelRefresh();
        progressContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
