/*
 * Runs a transparent, top-most SurfaceView that draws a shared sprite list, an optional fade
 * decorator and optional particle sprites off the UI thread. A render thread ticks the surface
 * animation group and paints each frame into a pooled off-screen FrameBuffer. It then puts the
 * frame into a queue that holds at most three. A post thread takes frames, copies them onto the
 * locked surface canvas shifted by offsetY, returns them to the pool and sleeps to hold the frame
 * rate. Threads start when the surface is created, or when start() is called on a ready surface,
 * and the render thread waits on lock until animating is set.
 */
package com.ixnetor.community.surface_animation.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetor.community.surface_animation.effect.BitmapCache;
import com.ixnetor.community.surface_animation.effect.Logger;
import com.ixnetor.community.surface_animation.effect.ScreenUtil;
import com.ixnetor.community.surface_animation.shader.FadeDecorator;
import com.ixnetor.community.surface_animation.timing.Animation2;
import com.ixnetor.community.surface_animation.timing.AnimationGroup;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * World canvas, as a SurfaceView subclass which handles the drawing of a number
 * of attached Sprite objects, including optional decorators and a particles engine.
 *类似LibGdx Stage功能
 */
public class WorldSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Fixed at the first measured size and used for every FrameBuffer bitmap, so a later resize
	 * keeps the old size.
	 */
	private int canvasWidth, canvasHeight;
	/**
	 * offsetY is the surface frame height minus the measured canvas height, set in surfaceChanged
	 * and applied as a vertical translate when posting.
	 */
	private int offsetY,statusBarHeight;//SurfaceHeight偏移值
	
	/**
	 * A copy-on-write list, so the render thread can iterate it while the UI thread adds or
	 * removes sprites without a ConcurrentModificationException.
	 */
	public List<Sprite> sprites;

	private SurfaceHolder holder;
	/**
	 * Static, so getSurfaceContext returns the application context of the most recently
	 * constructed view.
	 */
	private static Context appContext;
	
	/**
	 * drawing keeps both thread loops running and animating releases the render thread from its
	 * initial wait. Both are written on the UI thread and read by the workers, hence volatile.
	 */
	private volatile boolean drawing;
	private volatile boolean animating;//组动画
	private boolean surfaceReady;

	private FadeDecorator shaderDecorator;

	private RenderThread renderThread;
	private PostThread postThread;
	private SpriteProvider particleGenerator;
    private Xfermode clearMode;
    private Matrix matrix;
	/**
	 * Monitor the render thread waits on until animating is set; start() and surfaceCreated notify
	 * it.
	 */
	private Object lock = new Object();
	/**
	 * The group itself is the monitor guarding its clear and tick across the UI and render
	 * threads.
	 */
	private AnimationGroup surfaceAnimation = new AnimationGroup();
	/**
	 * put blocks the render thread once three frames wait, so rendering runs at most three frames
	 * ahead of posting.
	 */
	private LinkedBlockingQueue<FrameBuffer> frameQueue = new LinkedBlockingQueue<>(3);
    /**
     * create() builds a new FrameBuffer when the pool has none to hand out, and the post thread
     * releases each frame back after posting it.
     */
    private ObjectPool<FrameBuffer> framePool = new ObjectPool() {
        @Override
        protected Object create() {
            return newFrame();
        }

        protected FrameBuffer newFrame() {
            return new FrameBuffer();
        }
    };
	
    public static Context getSurfaceContext(){
    	return appContext;
    }

	public WorldSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public WorldSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WorldSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
    private static int fps = 48;
    private static int spf;//毫秒
    
    
	private void init(Context context) {
		appContext = context.getApplicationContext();
		// Frame period in whole milliseconds: 1/48*1000 is 20.83, truncated to 20.
		spf = (int)(1f/fps*1000);
		holder = getHolder();
		holder.addCallback(this);
		// Puts the surface above the window with a translucent format, so transparent pixels show
		// the content underneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		sprites = new CopyOnWriteArrayList<Sprite>();
		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		statusBarHeight = ScreenUtil.getStatusBarHeight(context);
		matrix = new Matrix();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first measurement is kept, because later onMeasure calls find canvasWidth
		// already non-zero.
		if(canvasWidth == 0){
			canvasWidth = getMeasuredWidth();
			canvasHeight = getMeasuredHeight();
		}

	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.debug("WorldSurfaceView onConfigurationChanged");
		
	}
	
	public int getCanvasWidth(){
		return canvasWidth;
	}
	
	public int getCanvasHeight(){
		return canvasHeight;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopThreads();
	}

	
	/**
	 * Replaces every animation in the group with the given one; null just empties it.
	 */
	public void setSurfaceAnimation(Animation2 animation){
        synchronized(surfaceAnimation) {
            surfaceAnimation.clearAnimations();
            if(animation != null) {
            	surfaceAnimation.addParallel(animation);
            }
        }
    }
	
	/**
	 * Unlike setSurfaceAnimation, this adds without taking the group lock and keeps the existing
	 * animations.
	 */
	public void addAnimations(Animation2...animations){
		if(animations != null)
			this.surfaceAnimation.addParallel(animations);
	}
	
	/**
	 * If the threads already run, this wakes the render thread waiting on lock; otherwise it
	 * starts them. On a surface that is not ready, only animating is set, and surfaceCreated
	 * starts the threads later.
	 */
	public void start(){
		this.animating = true;
		if(surfaceReady)
			if(drawing){
				synchronized (lock) {
					lock.notify();
				}
			}else{
				Log.d("LEE","start...");
				startThreads();
			}
	}

	public void setParticalesGenerator(SpriteProvider generator) {
		particleGenerator = generator;
	}
	
	/**
	 * Clearing drawing makes both loops exit after their current iteration; the threads are not
	 * joined here.
	 */
	public void stop(){
		Log.d("LEE","worldsurface stop");
		this.drawing = false;
		clear();
	}
	
	public void clear(){
		Log.d("LEE","worldsurface clear");
		this.animating = false;
		if (particleGenerator != null) {
            setParticalesGenerator(null);
        }
		
		synchronized (surfaceAnimation) {
			surfaceAnimation.clearAnimations();
		}
		sprites.clear();
	}




	private synchronized void startThreads() {
		// Restarts only when not drawing or a thread is missing. stopThreads first interrupts and
		// joins any old pair, so two render threads never feed the same queue.
		if (!drawing || postThread == null || renderThread == null) {
			stopThreads();
			drawing = true;
			renderThread = new RenderThread();
			renderThread.start();
			postThread = new PostThread();
			postThread.start();

        } 
	}

	private synchronized void stopThreads() {
		// Clearing drawing before interrupting makes each loop exit instead of continuing after
		// its interrupted wait, take or put.
		drawing = false;
		try {
			if (renderThread != null) {
				renderThread.interrupt();
				renderThread.join();
				renderThread = null;
			}
			if (postThread != null) {
				postThread.interrupt();
				postThread.join();
				postThread = null;
			}
			
			Log.e("LEE", "waiting thread stoped");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Drops unposted frames so a restart begins with an empty queue.
		frameQueue.clear();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		Log.d("LEE","surfaceCreated");
		// If animating is still false, the woken render thread re-checks its condition and goes
		// back to waiting.
		startThreads();
		synchronized (lock) {
			lock.notify();
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Rect rect = holder.getSurfaceFrame();
        Logger.debug("surfaceframe rect-->>"+rect);
        //compatible pad
        offsetY = rect.height() - canvasHeight;
        Logger.debug("offsetY-->>"+offsetY);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// While this is false, start() only sets animating and waits for the next surfaceCreated.
		// Evicting the cache drops decoded sprite bitmaps, and ImageSprite reloads them on demand.
		surfaceReady = false;
        BitmapCache.getInstance().evictAll();
	}




	public void setSprites(List<Sprite> sprites) {
		this.sprites.clear();
        this.sprites.addAll(sprites);
	}

	/**
	 * Adds in argument order; duplicates are kept and each copy is drawn.
	 */
	public void addSprites(Sprite...sprites){
        Collections.addAll(this.sprites, sprites);
	}

	/**
	 * Loads every sprite's bitmap now, so the sizes that a scene is laid out from are known before
	 * the first frame.
	 */
	public void prepareSprites() {
		for (Sprite sprite : sprites) {
			sprite.getWidth();
			sprite.getHeight();
		}
	}

	/**
	 * remove deletes only the first equal occurrence for each argument.
	 */
	public void removeSprites(Sprite...sprites) {
		for (Sprite sprite : sprites) {
            this.sprites.remove(sprite);
		}
	}
	
	public static int getFps(){
		return fps;
	}
	
	public static int getSpf(){
		return spf;
	}


	/**
	 * Producer side, which composes each frame off screen and hands it to the post thread through
	 * frameQueue.
	 */
	private class RenderThread extends Thread {
		private Paint paint;
		
		 public RenderThread() { 
	         paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	         paint.setAntiAlias(true);

	      }

		@Override
		public void run() {
			Log.d("LEE", "Thread-->>" + Thread.currentThread().getName());
			// wait until the animation is started
			while (drawing && !animating) {
				synchronized (lock) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			while (drawing) {
				Log.d("LEE", "Thread-->>draw" + Thread.currentThread().getName());

				FrameBuffer frame = framePool.alloc();
				frame.prepare();
				
				Canvas backCanvas = frame.canvas;
				final Bitmap cache = frame.bitmap;
				//surfaceAnimation
				synchronized (surfaceAnimation) {
	                // Ticks once per rendered frame, so animation speed follows the render loop,
	                // which the queue and the post thread's sleep pace.
	                if(!surfaceAnimation.isFinished()) {
	                    surfaceAnimation.tick();
	                }
	            }
				
	            List<Sprite> particals = null;
				if (particleGenerator != null) {
					particals = particleGenerator.getSprites();
				}
				//背景透明，每次刷新时清空canvas
				backCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				
				for (Sprite sprite : WorldSurfaceView.this.sprites) {
					// One matrix and paint are shared by all sprites, particles and the decorator;
					// the decorator resets the matrix before using it.
					sprite.draw(backCanvas, matrix, paint);
				}
				//shader decor
				if(shaderDecorator != null){
					matrix.reset();
					// The decorator gets the frame's own bitmap as its source. It draws after the
					// sprites and before the particles, so particles end up on top.
					shaderDecorator.draw(backCanvas, paint, cache, matrix);
				}
				//粒子
				if (particals != null) {
					for (Sprite partical : particals) {
						partical.draw(backCanvas, matrix, paint);
					}
					
				}
				try {
					// Blocks while three frames already wait, which paces rendering to posting.
					frameQueue.put(frame);//阻塞
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
		}

	}

	/**
	 * Consumer side, which posts queued frames to the surface no faster than one per spf
	 * milliseconds.
	 */
	private class PostThread extends Thread {


		public PostThread() {
		}

		@Override
		public void run() {
			Log.d("LEE", "Thread-->>" + Thread.currentThread().getName());
			while (drawing) {
				FrameBuffer frame;
				try {
					// An interrupt from stopThreads lands here, and the loop then re-checks
					// drawing.
					frame = frameQueue.take();
					if (frame == null) {
						continue;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}

				// uptimeMillis counts elapsed time, including time spent
				// blocked.
				long startTime = SystemClock.uptimeMillis();// 绘图起始时间

				// 显示新的帧
				Canvas canvas = holder.lockCanvas();
				if(canvas!=null){
				try {
					//避免在pad上有偏差
					canvas.save();
					// Shifts the image down by offsetY, so it lines up when the surface frame is
					// taller than the measured view.
					canvas.translate(0, offsetY);
					//在每个新的edit或view上绘制之前清屏
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					canvas.drawBitmap(frame.bitmap, 0, 0, null);// 这是最耗时的一步
					canvas.restore();
				} finally {
					try {
						// In finally so the surface is unlocked and posted even if drawing throws.
						holder.unlockCanvasAndPost(canvas);

					} catch (Exception e) {
						Logger.debug(e.toString());
					}
				}
				}

				framePool.release(frame);
				
				/**控制帧率*/
				long endTime = SystemClock.uptimeMillis();// 绘图完成时间
				// For example, if posting takes 5 ms with spf 20, the thread sleeps 15 ms; a post
				// taking 20 ms or more skips the sleep.
				if (endTime - startTime < spf) {
					try {
						sleep(spf - (endTime - startTime));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	/**
	 * Holds one off-screen ARGB_8888 bitmap of the canvas size and a canvas drawing into it.
	 */
	private class FrameBuffer {
		private Canvas canvas;
		private Bitmap bitmap;

		public FrameBuffer() {
			// Needs canvasWidth and canvasHeight to be non-zero, i.e. the view measured before the
			// first frame, since createBitmap rejects zero sizes.
			bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			// Adds anti-aliasing and bitmap filtering to every paint used on this canvas.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//启用平滑函数
		}

		public void prepare() {
			// Replaces a missing or recycled bitmap with a new one at the current canvas size and
			// points the canvas at it.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
				canvas.setBitmap(bitmap);
				
			}
		}
	}
	
	/**
	 * Read by the render thread every frame; null turns the decorator off.
	 */
	public void setShaderDecorator(FadeDecorator decorator){
		this.shaderDecorator = decorator;
	}
	
}
