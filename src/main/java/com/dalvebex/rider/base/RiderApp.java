/*
 * Application singleton: onCreate publishes the instance for getInstance, enables debug logging,
 * starts JPush and stores its registration ID in Sputil under "SP_regId", then installs the crash
 * handler. It also keeps a stack of activities, which BaseActivity fills on creation and which
 * finishActivity and finishAllActivitys empty, plus a cookie held only in memory.
 */
package com.dalvebex.rider.base;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.dalvebex.rider.utils.CrashHandler;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.Sputil;

import java.util.Iterator;
import java.util.Stack;

/**
 * 全局变量，用于记录全局变量和常量
 */
public class RiderApp extends Application {

	/**
	 * This is null until onCreate runs, so getInstance returns null if called earlier.
	 */
	public static RiderApp app;

	private static Stack<Activity> activityStack;

	private String cookie;
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		L.isDebug = true;

		//------------极光推送------------------
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		L.d("hehe", "[MyReceiver] onReceive - " + JPushInterface.getRegistrationID(this));
		Sputil.putString("SP_regId",JPushInterface.getRegistrationID(this));
		//--------------------------------------
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(app);

	}

	public static RiderApp getInstance() {
		return app;
	}

	public void addActivity(Activity activity){
		if (activityStack==null) {
			activityStack=new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void finishAllActivitys() {
		if (activityStack==null) {
			return;
		}
		int activityCount = activityStack.size();
		// Activities are finished in insertion order, oldest first, and the whole stack is then
		// cleared.
		for (int i=0;i<activityCount;i++) {
			activityStack.get(i).finish();
		}
		activityStack.clear();
	}

	//关闭栈中第一个属于指定类的Activity
	public void finishActivity(Class<?> cls) {
		if (activityStack==null) {
			return;
		}
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// The match is on the exact class, not on subclasses, and only the first (oldest)
			// match is removed and finished.
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
				break;
			}
		}

	}


	public void AppExit(){
		  try{
				finishAllActivitys();
		  }catch(Exception e){e.printStackTrace();}
	 }


	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
