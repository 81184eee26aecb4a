/*
 * Holds one lazily created cached thread pool for the whole process. getExecutor builds it on
 * first use under a lock, and execute submits work to it; the pool creates threads as needed and
 * reuses idle ones.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主要是用来存放线程池
 */

public class ExecutorHolder
{
    
 public static ExecutorService executor;
 
    
    /**
     * 单例
     * @return 获取一个线程池
     */ 
    public static synchronized ExecutorService getExecutor(){
        if (null==executor)
        {
            synchronized (ExecutorHolder.class)
            {
             if (null==executor)
             {
                 executor=Executors.newCachedThreadPool();
             }

            }
            
            
        }

        return executor;
    }



    /**
     * 执行任务
     */
    public static void execute(Runnable runnable){

        // Goes through getExecutor, so the first submitted task also triggers creation of the
        // pool.
        if (null==executor){
            executor=ExecutorHolder.getExecutor();
        }
        
        executor.execute(runnable);
    }
}
