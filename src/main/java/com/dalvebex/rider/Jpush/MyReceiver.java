/*
 * Handles push-service broadcasts by dispatching on the intent action: it stores the registration
 * id, plays an order sound when a notification arrives, and opens MainActivity when a notification
 * is tapped. Every action first passes its extras through printBundle for the debug log. That pass
 * can itself play a sound named in the extra JSON, so logging has side effects here.
 */
package com.dalvebex.rider.Jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvebex.rider.MainActivity;
import com.dalvebex.rider.base.RiderApp;
import com.dalvebex.rider.utils.AssetUtil;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.Sputil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every exception is caught here and printed, including the NullPointerException from an
		// intent with no extras.
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs for every action before the dispatch below, so a 'sound' entry in
			// the EXTRA JSON plays even for actions the branches ignore.
			L.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				L.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
 				// The id is stored under SP_regId through Sputil; if the bundle lacks the key,
 				// getString yields null and that null is what gets passed on.
 				Sputil.putString("SP_regId",regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				L.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
              L.d(TAG, "[MyReceiver] 接收到推送下来的通知");
              // getInt returns 0 when the key is missing, so an id of 0 may mean absent; the id is
              // only logged.
              int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
              L.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
              //播放音乐
              AssetUtil.playRing(RiderApp.getInstance(),"paiOrder.mp3");

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
 				L.d(TAG, "[MyReceiver] 用户点击打开了通知");
				  Intent toMain = new Intent(context,MainActivity.class);
            // The incoming extras bundle itself is edited and forwarded whole under the key
            // 'bundle', so MainActivity sees all push extras plus order_id set to 'newone'.
            bundle.putString("order_id","newone");
            toMain.putExtra("bundle",bundle);
				  // NEW_TASK is required to start an activity from a receiver's non-activity
				  // context; CLEAR_TOP reuses an existing MainActivity by finishing whatever sits
				  // above it.
				  toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  context.startActivity(toMain);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				L.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The flag is read from the intent directly; an absent extra also reads as false.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				L.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				L.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // getString is not used for every key because the notification id is an int and the
        // connection flag a boolean, and getString on those would print null.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA is logged and skipped, so it adds nothing to the
                // output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
            	    L.i(TAG, "This message has no Extra data");
            	    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");

                        // This is a side effect during logging: a 'sound' key plays the asset it
                        // names. For example, {"sound":"a.mp3"} appends "[sound - a.mp3]" and
                        // plays a.mp3.
                        if(myKey.equals("sound")){
                        	AssetUtil.playRing(RiderApp.getInstance(),json.optString(myKey));
						}

                    }

                } catch (JSONException e) {
                    // Malformed JSON fails in the constructor, so no EXTRA lines are appended,
                    // while the other keys still print.
                    L.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context,Bundle bundle){

    }

}
