/*
 * Checks whether an activity class is the base or top activity of any running task that the
 * activity manager returns.
 */
package com.renrenix.sns.u;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**<p><pre>
 *    描          述：任务管理工具类
 * </pre></p>
 */
public class TaskManagerUtil {

	/**
	 * 
	 * 此方法描述的是：判断该activity（任务）是否已存在
	 * @param cxt
	 * @param className activity包名 + activity类名
	 * @return boolean
	 */
	public static boolean isExsit( Context cxt, String className ){
		boolean exists = false;
		List<ActivityManager.RunningTaskInfo> tasks = getTasksInfo( cxt );
		for( ActivityManager.RunningTaskInfo taskInfo : tasks ){
			// Matching uses the fully qualified class name, so a simple name such as HomeActivity
			// never matches.
			if(taskInfo.baseActivity.getClassName().equals(className) ||
			taskInfo.topActivity.getClassName().equals(className)){
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	
	public static List<ActivityManager.RunningTaskInfo> getTasksInfo( Context cxt ){
		// Asks for at most 3 running tasks, so an activity that appears only in an older task is
		// reported as absent.
		ActivityManager activityManger = (ActivityManager)cxt.getSystemService( Context.ACTIVITY_SERVICE );
		//最多可以获取3个栈
		return activityManger.getRunningTasks(3);
	}
}
