/*
 * Keeps a recall notification ticking in the background while the game is away. onCreate schedules
 * a Runnable on the main looper that runs CheckPush and reposts itself every hour until onDestroy
 * removes it. onStartCommand and the two public setters only write SharedPreferences, and
 * CheckPush reads everything from there, so a sticky restart loses nothing. The static instance
 * and isAppOnBackground are shared with the activity, which sets the flag and reaches the running
 * service through GetInstance. The key pushedFor holds the login time already pushed for, which
 * limits each login to one notification.
 */
package com.zhwq.mu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Player-recall push: while the game is in the background and push is on, it checks hourly and,
 * once the player has been away a day since the last login, posts one notification that opens
 * the game activity. The settings live in SharedPreferences, so they outlive a restart.
 */
public class PullService extends Service
{
	/**
	 * In milliseconds, ONE_HOUR is 3,600,000 and ONE_DAY is 86,400,000.
	 */
	private static final long ONE_HOUR = 60 * 60 * 1000L;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final String CHANNEL = "pull";
	
	/** 游戏是否在后台 */
	public static boolean isAppOnBackground = false;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so callers of GetInstance must handle null.
	 */
	private static PullService instance;
	
	private SharedPreferences prefs;
	private final Handler handler = new Handler( Looper.getMainLooper() );
	private final Runnable check = new Runnable() {
		
		@Override
		public void run()
		{
			CheckPush();
			// Reposting itself after each check keeps the chain going, and the first check runs an
			// hour after onCreate rather than at once.
			handler.postDelayed( this, ONE_HOUR );
		}
	};
	
	/** 正在运行的服务, 没有则为 null */
	public static PullService GetInstance()
	{
		return instance;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		prefs = getSharedPreferences( "pull", MODE_PRIVATE );
		handler.postDelayed( check, ONE_HOUR );
	}
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		// A sticky restart brings no intent.
		if( intent != null )
		{
			// Only the extras that are present get written, so an intent that carries just one of
			// them keeps the other stored value.
			SharedPreferences.Editor edit = prefs.edit();
			if( intent.hasExtra( "mainActivityName" ) )
			{
				edit.putString( "mainActivityName", intent.getStringExtra( "mainActivityName" ) );
			}
			if( intent.hasExtra( "lastLoginTime" ) )
			{
				edit.putLong( "lastLoginTime", intent.getLongExtra( "lastLoginTime", 0 ) );
			}
			edit.apply();
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		// Without this, the posted Runnable would keep checking after the service is gone.
		handler.removeCallbacks( check );
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind( Intent intent )
	{
		return null;
	}
	
	/** 保存登录时间 */
	public void SaveLastLoginTime()
	{
		// A new login time no longer matches pushedFor, so one more push becomes possible a day
		// after it.
		prefs.edit().putLong( "lastLoginTime", System.currentTimeMillis() ).apply();
	}
	
	/** 推送开关 */
	public void IsPush( boolean on )
	{
		prefs.edit().putBoolean( "isPush", on ).apply();
	}
	
	/** 离开一天以上则推送一次, 再次登录之前不再推送 */
	private void CheckPush()
	{
		String activityName = prefs.getString( "mainActivityName", null );
		long lastLoginTime = prefs.getLong( "lastLoginTime", 0 );
		// The isPush default is true, so push is on until it is switched off. For example, with
		// the last login at T, a check at T+23h returns, while a check at T+25h posts unless
		// pushedFor already equals T.
		if( !prefs.getBoolean( "isPush", true ) || !isAppOnBackground || activityName == null
				|| lastLoginTime == 0 || System.currentTimeMillis() - lastLoginTime < ONE_DAY
				|| prefs.getLong( "pushedFor", 0 ) == lastLoginTime )
		{
			return;
		}
		NotificationManager manager = ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
		CharSequence label = getApplicationInfo().loadLabel( getPackageManager() );
		Notification.Builder builder;
		// Android 8.0 and later need a channel before a notification can be posted on it.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			manager.createNotificationChannel( new NotificationChannel( CHANNEL, label,
					NotificationManager.IMPORTANCE_DEFAULT ) );
			builder = new Notification.Builder( this, CHANNEL );
		}else{
			builder = new Notification.Builder( this );
		}
		// The activity name is the one stored from the intent, and NEW_TASK is set because the
		// start comes from a service rather than an activity.
		Intent open = new Intent().setClassName( this, activityName )
				.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		builder.setSmallIcon( android.R.drawable.ic_dialog_info )
				.setContentTitle( label )
				.setContentText( "好久不見，快回來繼續遊戲吧！" )
				.setAutoCancel( true )
				.setContentIntent( PendingIntent.getActivity( this, 0, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE ) );
		// The fixed id 1 makes a later post replace an earlier one instead of stacking.
		manager.notify( 1, builder.build() );
		// Recording the login time stops the next hourly checks until lastLoginTime changes.
		prefs.edit().putLong( "pushedFor", lastLoginTime ).apply();
	}
}
