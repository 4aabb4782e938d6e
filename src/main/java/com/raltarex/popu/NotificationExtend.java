/*
 * Posts status-bar notifications for a live stream running in the background. showNotification
 * builds a custom RemoteViews layout, wires a tap to PushRecordActivity and posts it under id
 * 10007. showIntentActivityNotify reuses the builder and manager that showNotification stored, so
 * it must be called after it, and posts id 1007 opening BasicActivity. cancelNotification removes
 * both ids.
 */
package com.raltarex.popu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.raltarex.rtmp.ui.BasicActivity;
import com.raltarex.rtmp.ui.PushRecordActivity;
import com.raltarex.utils.UIUtils;
import com.renraria.wifieyebox.R;

public class NotificationExtend {
	/**
	 * Set only by showNotification and reused by showIntentActivityNotify.
	 */
	private NotificationCompat.Builder mBuilder;
	private NotificationManager        mNotificationManager;

	private Activity context;

	public NotificationExtend(Activity context) {
		this.context = context;
	}

	public void showNotification() {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		RemoteViews mRemoteViews = new RemoteViews(UIUtils.getPackageName(),
				R.layout.view_custom_button);
		mRemoteViews.setImageViewResource(R.id.custom_icon,
				R.drawable.eyemorelive);
		// 通知栏标题
		mRemoteViews.setTextViewText(R.id.tv_custom_title, "eyemore直播助手");
		// 通知栏内容
		mRemoteViews.setTextViewText(R.id.tv_custom_time, "温馨提示");
		mRemoteViews.setTextViewText(R.id.tv_custom_content, "APP正在后台直播中...");

		Intent resultIntent = new Intent(context, PushRecordActivity.class);

		// If PushRecordActivity is already on top of its task, the tap reuses it instead of
		// stacking a new copy.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent in
		// place rather than making a second one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setContent(mRemoteViews).setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
		        .setTicker("正在直播")// 通知首次出现在通知栏，带上升动画效果的
		        .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
		        .setVibrate(new long[]{0, 300})
		        .setSmallIcon(R.drawable.eyemorelive);

		Notification notify = mBuilder.build();
		// Plain assignment replaces whatever flags build() set; only-alert-once keeps re-posts of
		// 10007 from sounding again.
		notify.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		// Sound, vibration and lights come from system defaults, added on top of the builder's own
		// vibrate pattern.
		notify.defaults |= Notification.DEFAULT_SOUND;
		notify.defaults |= Notification.DEFAULT_VIBRATE;
		notify.defaults |= Notification.DEFAULT_LIGHTS;
		mNotificationManager.notify(10007, notify);

	}

	public void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both ids are cancelled, whether or not each was posted.
		notificationManager.cancel(10007);// 取消通知栏
		notificationManager.cancel(1007);
	}

	/**
	 * 获取任务栏通知的PendingIntent
	 *
	 * @param flags PendingIntent的标志
	 */
	public PendingIntent getDefalutIntent(int flags) {
		// Request code 1 with an empty Intent, so tapping starts no specific screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), flags);
		return pendingIntent;
	}

	public void showIntentActivityNotify() {

		Intent resultIntent = new Intent(context, BasicActivity.class);

		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Changes only the tap target; the custom layout and other settings from showNotification
		// stay on the shared builder.
		mBuilder.setContentIntent(pendingIntent);
		mNotificationManager.notify(1007, mBuilder.build());
	}
}
