/*
 * Lazily created singleton that loads eleven fixed game sounds into a caller-supplied SoundPool
 * and plays them by number. Load stores the pool and map, queues the loads on ThreadPool and
 * registers this object for load callbacks, and onLoadComplete sets isLoad once sample 11 reports.
 * SoundPlay plays only while a pool is set, isRun is true and isLoad is set, and it records each
 * stream id so Soundstop can pause them. SoundRelease clears isLoad and frees the pool, so Load
 * must run again before more sounds play.
 */
package yz.utils;

import android.content.Context;
import android.media.SoundPool;
import android.support.v4.util.LruCache;
import android.widget.Toast;

import java.util.Map;

public class SoundpoolUtil implements SoundPool.OnLoadCompleteListener
{

  private boolean isRun = true;
  Context mContext;
  // 声音池
  SoundPool mPool;
  // 声音编号与声音池中的声音ID
  @SuppressWarnings( "rawtypes" )
  private Map soundMap;
  // 单例模式
  public static  SoundpoolUtil                               s = null;
  private int                                                NowPlayer = -1;
  private boolean                                            isLoad = false;
  /**
   * LruCache counts entries by default, so the limit is a count of stream ids, not bytes: a 256 MB
   * heap allows 4,194,304 entries.
   */
  private LruCache SoundCache =
      new LruCache( (int) (Runtime.getRuntime().maxMemory()/64) );

  public static  SoundpoolUtil getInstance()
  {
    if(s == null)
    {
      s = new SoundpoolUtil();
    }
    return s;
  }

  @SuppressWarnings ( "unchecked" )
  public void Load( SoundPool mPool, @SuppressWarnings( "rawtypes" ) Map soundMap )
  {
    // With no pool, only a toast is shown and no state is recorded, so later SoundPlay calls stay
    // silent.
    if(mPool == null)
    {
      Toast.makeText( ContextHelper.getContext(), "暂时没有可用的声音", Toast.LENGTH_SHORT ).show();
      return;
    }
    this.soundMap = soundMap;
    GameLog.log( "Load" );
    this.mPool = mPool;
    this.mContext = ContextHelper.getContext();
    ThreadPool.getInstance().execute( new Thread( new Runnable()
    {

      @Override
      public void run()
      {// 将声音资源加载到mPool对象中，返回的声音id用于播放
        // Key N maps to the sample id SoundPool returned for that sound, with priority N;
        // SoundPlay looks up tags 1 to 11 here, so a tag must be one of these keys.
        soundMap.put( 1, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "grate" ), 1 ) );
        soundMap.put( 2, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "amzing" ), 2 ) );
        soundMap.put( 3, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "unbelieveable" ), 3 ) );
        soundMap.put( 4, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "bottom" ), 4 ) );
        soundMap.put( 5, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "reward" ), 5 ) );
        soundMap.put( 6, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "biggestwinner" ), 6 ) );
        soundMap.put( 7, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "action" ), 7 ) );
        soundMap.put( 8, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "countdown" ), 8 ) );
        soundMap.put( 9, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "flipcard" ), 9 ) );
        soundMap.put( 10, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "otherbet" ), 10 ) );
        soundMap.put( 11, SoundpoolUtil.this.mPool.load( mContext, ContextHelper.getSound( "winner" ), 11 ) );
      }
    } ) );
    // Completion callbacks from this pool set isLoad through onLoadComplete.
    mPool.setOnLoadCompleteListener( this );
  }

  /**
   * 按编号播放声音
   */
  @SuppressWarnings( "unchecked" )
  public void SoundPlay( int tag, int FlowId )
  {
    if(mPool != null && isRun && isLoad)
    {
      // Left and right volume both use the current ratio from AudioManagerUtil, with priority 0,
      // no looping and normal rate 1.0.
      NowPlayer = mPool //
          .play( //
              (Integer) soundMap.get( tag ), //
              AudioManagerUtil.getInstance().getNowRatio( mContext ), //
              AudioManagerUtil.getInstance().getNowRatio( mContext ), //
              0, 0, 1 );
      // Key and value are both the stream id, so the cache acts as a bounded set of recent streams
      // for Soundstop.
      SoundCache.put( NowPlayer, NowPlayer );
    }
  }

  public void SoundRelease()
  {
    if(mPool != null)
    {
      // isLoad is cleared before the pool is released, so SoundPlay refuses to play until a new
      // Load completes.
      isLoad = false;
      mPool.release();
    }
  }

  public void Soundstop()
  {
    // Iterates over a snapshot copy of the cache and pauses each recent stream; the ids stay
    // cached afterwards.
    for(Object id : SoundCache.snapshot().values())
    {
      mPool.pause( (Integer) id );
    }
  }

  public boolean isRun()
  {
    return isRun;
  }

  @Override
  public void onLoadComplete( SoundPool soundPool, int sampleId, int status )
  {
    // 最后一个声音加载完成后才允许播放
    if(sampleId==11)
    {
      isLoad = true;
    }
    GameLog.log( "isLoad=" + isLoad +",sampleId="+sampleId );
  }

  public void setRun( boolean isRun )
  {
    this.isRun = isRun;
  }

}
