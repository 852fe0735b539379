/*
 * Wraps a RuningListener as a Runnable: run just calls the listener's Runing method, which must
 * therefore be non-null.
 */
package yz.utils;

/**
 * 任务
 * 
 */
public class TaskUtil implements Runnable
{

  private long         Time;
  private RuningListener listener;

  /**
   * 初始化
   */
  public TaskUtil( long Time , RuningListener listener )
  {
    this.Time = Time;
    this.listener = listener;
  }

  /**
   * 任务开始
   */
  @Override
  public void run()
  {
    listener.Runing();
  }

}
