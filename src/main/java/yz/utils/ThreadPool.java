/*
 * Lazily created singleton that holds one ThreadExecutor, built with the arguments 5, 50 and 50
 * and a NamedThreadFactory named "SDK_Thread_Pool". execute passes each task on to that executor.
 * getInstance logs every call through GameLog before it returns the shared instance.
 */
package yz.utils;

import com.pool.NamedThreadFactory;
import com.pool.ThreadExecutor;

public class ThreadPool
{

  private static ThreadPool instance;
  ThreadExecutor            standardThreadExecutor;

  private ThreadPool()
  {
    standardThreadExecutor =
        (standardThreadExecutor == null || standardThreadExecutor.isShutdown())
            ? new ThreadExecutor(5, 50, 50, new NamedThreadFactory( "SDK_Thread_Pool", true ))
            : standardThreadExecutor;
  }

  public static ThreadPool getInstance()
  {
    GameLog.log( "ThreadPoolgetInstance" );
    if(instance == null)
    {
      instance = new ThreadPool();
    }
    return instance;
  }

  /**
   * 线程池中执行一个任务
   */
  public void execute( Thread thread )
  {
    standardThreadExecutor.execute( thread );
  }

}
