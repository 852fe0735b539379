/*
 * Scrolls danmaku text from right to left across four horizontal lanes on a SurfaceView. Producers
 * add BarrageItem objects to barrageQueue. A DrawThread started in surfaceCreated wakes about
 * every 17 ms and moves at most one queued item into a random lane that has room. It then drops at
 * most one item from the front of each lane, locks the canvas, and draws every lane while moving
 * each item left. The loop runs while running is true, which surfaceDestroyed clears.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BarrageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public ConcurrentLinkedQueue<BarrageItem> barrageQueue = new ConcurrentLinkedQueue<>();

	public List<BarrageItem> lane0 = new ArrayList<>(); // 第一条通道内存放还没完全划过屏幕的弹幕列表
	public List<BarrageItem> lane1 = new ArrayList<>(); // 第二条通道内存放还没完全划过屏幕的弹幕列表
	public List<BarrageItem> lane2 = new ArrayList<>(); // 第三条通道内存放还没完全划过屏幕的弹幕列表
	public List<BarrageItem> lane3 = new ArrayList<>(); // 第四条通道内存放还没完全划过屏幕的弹幕列表

	private SurfaceHolder surfaceHolder;
	private Paint paint;
	/**
	 * Raw pixel gaps above the first lane and below the last. bottomMargin is also the right-edge
	 * gap used by isFullyEntered.
	 */
	private final int topMargin = 60;
	private final int bottomMargin = 60;
	/**
	 * volatile because the UI thread writes it in the surface callbacks while DrawThread reads it.
	 */
	volatile boolean running;
	private DrawThread drawThread;
	private boolean drawEnabled = true;

	@Override
	protected void onDraw(Canvas canvas) {

	}

	public BarrageSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BarrageSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		Collections.synchronizedList(lane0);
		Collections.synchronizedList(lane1);
		Collections.synchronizedList(lane2);
		Collections.synchronizedList(lane3);

		paint = new Paint();
		paint.setColor(0xFFFF0000);
		paint.setTextSize(DensityUtil2.sp2px(getContext(), 20f));
	}

	public int getViewWidth() {
		return getMeasuredWidth();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// running is set before the thread starts, so its first loop check sees true.
		running = true;
		drawThread = new DrawThread();
		drawThread.start();
	}

	/**
	 * Synchronized on the view. Each item is drawn and then moved, so positions change only on
	 * frames that are actually drawn.
	 */
	private synchronized void drawLanes(Canvas canvas) {
		if (!lane0.isEmpty() || !lane1.isEmpty() || !lane2.isEmpty() || !lane3.isEmpty()) {
			Logger.logDebug("doDraw:line0==>" + lane0.size());
			Logger.logDebug("doDraw:line1==>" + lane1.size());
			Logger.logDebug("doDraw:line2==>" + lane2.size());
			Logger.logDebug("doDraw:line3==>" + lane3.size());
		}

		for (int i = 0; i < lane0.size(); i++) {
			drawBarrage(lane0.get(i), canvas);
		}

		for (int i = 0; i < lane1.size(); i++) {
			drawBarrage(lane1.get(i), canvas);
		}
		for (int i = 0; i < lane2.size(); i++) {
			drawBarrage(lane2.get(i), canvas);
		}
		for (int i = 0; i < lane3.size(); i++) {
			drawBarrage(lane3.get(i), canvas);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}

	private int measureTextHeight(String text) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// Returns only rect.bottom, the bound below the baseline, not the top-to-bottom height;
		// laneY adds half of it.
		return rect.bottom;
	}

	private void drawBarrage(BarrageItem item, Canvas canvas) {
		Logger.logDebug("画进一个弹幕：" + item.text + " x==>" + item.x + " y==>" + item.lane);
		canvas.drawText(item.text, item.x, laneY(item.lane), paint);
		// The step is applied after drawing, so an item's first frame is drawn at its starting x.
		item.x -= calcStep(item.text);
	}

	/**
	 * 计算通道Y坐标
	 * 
	 * @param lane
	 * @return
	 */
	private int laneY(int lane) {
		// Lanes are spaced a quarter of the height between the margins. For example, with height
		// 460, (460-60-60)/4 is 85, so lane 2's baseline is 60+170 = 230 plus half of
		// measureTextHeight.
		return topMargin + lane * ((getMeasuredHeight() - topMargin - bottomMargin) / 4) + measureTextHeight("DD") / 2;
	}

	/**
	 * 计算每一帧的步长
	 * 
	 * @return
	 */
	private int calcStep(String text) {
		// Speed grows with the backlog: 4 px for each started hundred of queued items. With 0
		// queued the value is 0, so base falls back to 4; 1 to 100 queued gives 4, and 150 gives
		// 8.
		int base = (int) (Math.ceil(barrageQueue.size() / 100.0) * 4.0);
		if (base == 0) {
			base = 4;
		}
		// Texts longer than 15 characters move faster by length/5; for example, 23 characters add
		// 4.
		if (text != null && text.length() > 15) {
			base += text.length() / 5;
		}
		return base;
	}

	private class DrawThread extends Thread {
		@Override
		public void run() {
			Canvas canvas = null;
			while (running) {
				try {
					// About 60 frames per second. An interrupt from onDetachedFromWindow lands
					// here, and the loop then continues while running is true.
					sleep(17L);

					dispatchNext(); // 填充barrages中的四条车道
					removeOffscreen(); // 删除4条车道中不需要画在屏幕上的弹幕

					// 通过画布截取全屏并返回这个Canvas对象
					if (canvas == null) {
						// lockCanvas may return null when the surface is not ready. That frame is
						// then skipped, and no item moves.
						canvas = surfaceHolder.lockCanvas();
					}

					if (canvas != null) {
						drawLanes(canvas);
						surfaceHolder.unlockCanvasAndPost(canvas);
						canvas = null;
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (drawThread != null) {
			drawThread.interrupt();
		}
	}

	private void removeOffscreen() {
		// Only the head of each lane is checked, so at most one item per lane is removed per
		// frame.
		if (!lane0.isEmpty() && lane0.get(0).isOffScreen()) {
			lane0.remove(0);
		}

		if (!lane1.isEmpty() && lane1.get(0).isOffScreen()) {
			lane1.remove(0);
		}

		if (!lane2.isEmpty() && lane2.get(0).isOffScreen()) {
			lane2.remove(0);
		}

		if (!lane3.isEmpty() && lane3.get(0).isOffScreen()) {
			lane3.remove(0);
		}
	}

	private void dispatchNext() {
		// peek, not poll: the item stays queued unless addToLane accepts it, so a refused item is
		// retried next frame with a fresh random lane.
		BarrageItem barrage = barrageQueue.peek();
		if (barrage != null) {
			addToLane(barrage, pickRandomLane());
		}
	}
	
	private List<Integer> recentLanes = new ArrayList<Integer>();

	private int pickRandomLane() {
		// A pick already in recentLanes is redrawn by recursion. The list is emptied once it holds
		// four entries, so it can never exclude all four lanes.
		if (recentLanes.size() >= 4) {
			recentLanes.clear();
		}
		int i = new Random().nextInt(4);
		if (recentLanes.contains(i)) {
			return pickRandomLane();
		}
		return i;
	}

	private boolean addToLane(BarrageItem barrage, int index) {
		switch (index) {
		case 0:
			if (laneHasRoom(lane0)) {
				// laneY turns the lane index into a pixel row.
				barrage.lane = 0;
				lane0.add(barrage);
				// The item leaves the queue only after it is placed, so a refused item stays at
				// the head for the next frame.
				barrageQueue.remove(barrage);
				return true;
			}
			break;
		case 1:
			if (laneHasRoom(lane1)) {
				barrage.lane = 1;
				lane1.add(barrage);
				barrageQueue.remove(barrage);
				return true;
			}
			break;
		case 2:
			if (laneHasRoom(lane2)) {
				barrage.lane = 2;
				lane2.add(barrage);
				barrageQueue.remove(barrage);
				return true;
			}
			break;
		case 3:
			if (laneHasRoom(lane3)) {
				barrage.lane = 3;
				lane3.add(barrage);
				barrageQueue.remove(barrage);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private boolean laneHasRoom(List<BarrageItem> lane) {
		// An empty lane always has room; otherwise the newest item must have fully entered, so the
		// next one starts behind it.
		if (lane.isEmpty())
			return true;
		BarrageItem lastBarrage = lane.get(lane.size() - 1);
		return lastBarrage.isFullyEntered();
	}

	/**
	 * x is the left edge of the text in pixels and is set by whoever queues the item. owner must
	 * point to this view before drawing, because both checks read its paint and width.
	 */
	public class BarrageItem {
		public int x;
		public int lane; // 所在通道序号
		public String text; // 弹幕内容
		BarrageSurfaceView owner;

		public boolean isFullyEntered() {
			Rect rect = new Rect();
			owner.paint.getTextBounds(text, 0, text.length(), rect);
			// Entered once the text's right edge is left of width minus bottomMargin. For example,
			// with width 1080 and text 200 px wide, x must drop below 820.
			return x + rect.right < owner.getViewWidth() - bottomMargin;
		}

		public boolean isOffScreen() {
			Rect rect = new Rect();
			owner.paint.getTextBounds(text, 0, text.length(), rect);
			// Off screen once the right edge reaches 0 or less, meaning the whole text has passed
			// the left border.
			return x + rect.right <= 0;
		}
	}

}
