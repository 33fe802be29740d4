/*
 * Unity game activity that carries this app's platform hooks. It keeps the screen on and forces
 * landscape, and it holds the current role's fields, which CreateRole and UpdatePlayerInfo fill
 * from space-separated strings. Init sends the network state and a device summary to the game
 * through U3DInterface, registers a connectivity receiver that re-sends the state when the network
 * type changes, and starts PullService. Exit and PopupDialog build dialogs on the UI thread.
 * OpenAlbum starts a gallery pick, and onActivityResult copies the chosen image into app storage
 * and hands its path to the game. onStop, onResume and onDestroy keep PullService's background
 * flag and last login time up to date.
 */
package com.nortaza.wandong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zhwq.mu.ISDK;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.PullService;
import com.zhwq.mu.U3DInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GameBaseActivity extends UnityPlayerActivity implements
		ISDK
{
	
	/**
	 * 打印
	 * @param msg
	 */
	public static void Print( String msg )
	{
		// Logs under the tag lylx only while isDebug is true, which it is from its declaration.
		if( isDebug )
		{
			Log.d("lylx", msg );
		}
	}
	
	private static boolean isDebug = true;// 调试模式
	
	private Context mcontext;
	/** 角色Id */
	public String roleId = "0";
	/** 角色名 */
	public String roleName = "";
	/** 角色等级 */
	public String roleLevel = "1";
	/** 区-id */
	public String zoneId = "1";
	/** 区-名字 */
	public String zoneName = "测试服";
	/** 元宝数 */
	public String balance = "0";
	/** vip 等级 */
	public String vip = "0";
	/** 阵营名 */
	public String partyName = "无";
	/** 角色创建时间 */
	public String roleCTime;
	private SharedPreferences mSharedPreferences;
	// 语音听写Map
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	
	int ret = 0;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Print("CommanBaseActivity.onCreate");
		super.onCreate( savedInstanceState );
		mcontext = this;
		// Gives roleCTime a default in whole seconds until CreateRole or UpdatePlayerInfo sets it;
		// for example 12345678 ms becomes "12345".
		roleCTime = String.valueOf( System.currentTimeMillis() / 1000 );
		// KEEP_SCREEN
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		// Sets the orientation only when it is not already landscape, so an activity already in
		// landscape does not request it again.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        	//强制为横屏 
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        }
		mSharedPreferences = getSharedPreferences("com.zheasou.xmb",  Activity.MODE_PRIVATE);
	}
	
	@Override
	protected void onDestroy()
	{
		// Runs before super.onDestroy so the last login time is stored while the activity is still
		// intact.
		SaveLastLoginTime();
		super.onDestroy();
        // The receiver is registered only in Init; if Init never ran there is none to unregister.
        try {
            unregisterReceiver(unityBroadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
		Print( "\ufffd\ufffd\ufffd\u067c\ufffd\ufffd\ufffd-----------------" );
	}

	@Override
	public void Init()
	{
		Print("CommanBaseActivity.Init");
		// 通知初始化网络状态
		GetNetState();
		// 收集MobileInfo
		GetMobileInfo();
		
		// 初始化广播监听
        IntentFilter filter = new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );
        registerReceiver( unityBroadcastReceiver, filter );
        
		// 开始服务
		Intent service = new Intent( this, PullService.class );
		// Uses the runtime class name, so a subclass of this activity passes its own name to
		// PullService.
		service.putExtra( "mainActivityName", this.getClass().getName() );
		startService( service );
	}
	
	@Override
	public void Login()
	{
		Print("CommanBaseActivity.Login");
	}
	
	public void Login( String extra )
	{
		Print("CommanBaseActivity.LoginBylatform");
	}
	
	public static interface OnSureExitListener
	{
		/** 确定了退出,不可阻止退出 */
		public void onSureExit();
	}
	
	public GameBaseActivity.OnSureExitListener exitListener;// 退出监听器
	
	public void ShowCenter()
	{
		Print("CommanBaseActivity.ShowCenter");
		// The center button only tells the game ON_LOGOUT, with no payload.
		U3DInterface.SendMessage( MessageType.ON_LOGOUT, null );
		Print("CommanBaseActivity.ShowCenter11111111");
	}
	
	public void SwitchUser()
	{
		Print("CommanBaseActivity.SwitchUser");
	}
	
	public void LoginOut()
	{
		Print("CommanBaseActivity.LoginOut");
	}
	
	public void CreateRole( String info )
	{
		Print( "CommanBaseActivity.CreateRole--" + info );
		// Expects at least nine space-separated tokens in the order assigned below; fewer throws
		// ArrayIndexOutOfBoundsException, and a name that contains a space shifts every later
		// field. For example "1001 Hero 5 2 S2 300 1 Red 1600" sets roleId "1001", roleName "Hero"
		// and roleCTime "1600".
		String[] fields = info.split( " " );
		roleId = fields[ 0 ];// 角色ID
		roleName = fields[ 1 ];// 角色名称
		roleLevel = fields[ 2 ];// 角色角色等级
		zoneId = fields[ 3 ];// 区域ID
		zoneName = fields[ 4 ];// 区域名称
		balance = fields[ 5 ];// 角色拥有游戏币（元宝）
		vip = fields[ 6 ];// 角色vip
		partyName = fields[ 7 ];// 阵营名
		roleCTime = fields[ 8 ];// 创建时间
	}
	
	public void UpdatePlayerInfo( String info )
	{
		Print( "CommanBaseActivity.UpdatePlayerInfo--" + info );
		// Parses the same nine-token layout as CreateRole and overwrites every role field.
		String[] fields = info.split( " " );
		roleId = fields[ 0 ];// 角色ID
		roleName = fields[ 1 ];// 角色名称
		roleLevel = fields[ 2 ];// 角色角色等级
		zoneId = fields[ 3 ];// 区域ID
		zoneName = fields[ 4 ];// 区域名称
		balance = fields[ 5 ];// 角色拥有游戏币（元宝）
		vip = fields[ 6 ];// 角色vip
		partyName = fields[ 7 ];// 阵营名
		roleCTime = fields[ 8 ];// 创建时间
	}
	
	public void UpdateLevel( int grade )
	{
		Print( "CommanBaseActivity.UpdateLevel:" + grade + "," + roleName );
		// 提交角色扩展信息
		roleLevel = String.valueOf( grade );
	}
	
	/** 打开图册 */
	public void OpenAlbum()
	{
		Print( "CommanBaseActivity.--OpenAlbum" );
		Intent intent=new Intent(Intent.ACTION_PICK,
		        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the value onActivityResult checks for to know the pick came from here.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // 从本地选择完成
	    if( requestCode == 1 && resultCode == RESULT_OK && null != data ){
	    	// The queried DATA path is used only to name the copy; the bytes themselves are read
	    	// from the content URI.
	    	Uri originalUri = data.getData();
	    	String[] proj = { MediaStore.Images.Media.DATA };
	    	ContentResolver resolver = getContentResolver();
	    	//好像是andorid多媒体数据库的封装接口，具体的看Android文档 
	    	Cursor cursor = resolver.query(originalUri, proj, null, null,null);
	    	//将光标移至开头
	    	cursor.moveToFirst();
	    	//获得图片路径列的索引值
	    	int columnIndex = cursor.getColumnIndex(proj[0]);
	    	//最后根据索引值获取图片路径
	    	String path = cursor.getString(columnIndex);
	    	cursor.close();
	    	
	    	Log.e( "lylx", "上传头像地址 : " + path );
	    	
	    	// The file name is the last path segment of the queried path, for example "IMG_1.jpg"
	    	// from "/sdcard/DCIM/IMG_1.jpg". It is written into the pictures directory.
	    	String fileDest = mcontext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+File.separator+path.split("\\/")[path.split("\\/").length-1];
	    	FileInputStream fis = null;
	    	try {
	    		// copyFile takes this stream and closes it through its try-with-resources.
	    		fis = (FileInputStream) mcontext.getContentResolver().openInputStream(originalUri);
		    	// The game hears OnOpenAlbum with the destination path only when the copy
		    	// succeeded; on failure nothing is sent.
		    	if (copyFile(path, fileDest,fis)) {
		    		Log.e( "lylx", "上传头像 androidQ 图片保存成功" );
		    		U3DInterface.Call("OnOpenAlbum", fileDest);
		            File file2 = new File(fileDest);
		            Log.e( "lylx", "file2:"+file2.exists()+"   "+file2.canRead() );
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	    }
	}
	
/**
 * Copies in 1024-byte chunks until read returns -1. It returns true only when the whole loop and
 * the closing finish without an exception; any exception is printed and the result stays false.
 * The first parameter is not read.
 */
public boolean copyFile(String old, String newPath,FileInputStream fis) {
	boolean copied = false;
    try (InputStream inStream = fis; FileOutputStream fs = new FileOutputStream(newPath)) {
        byte[] buffer = new byte[1024];
        int length;
        // 文件写入
        while ((length = inStream.read(buffer)) != -1) {
            fs.write(buffer, 0, length);
        }
        Log.e( "lylx", "copyFile:  finish " );
        inStream.close();
        fs.flush();
        fs.close();
        copied = true;
       
    }catch (Exception e) {
        e.printStackTrace();
    }
    return copied;
}
	 
	 
	/**
	 * 退出游戏提示框
	 */
	protected boolean isOpenExit = false;
	
	@Override
	public void Exit()
	{
		// Keeps a second exit dialog from opening while one is showing or about to show. The flag
		// is set before the dialog is posted and cleared only by the cancel button, because
		// confirming ends the process.
		if( !isOpenExit )
		{
			isOpenExit = true;
			Print( "CommanBaseActivity.Exit" );
			// Dialogs have to be built on the UI thread, so the builder runs in a Runnable posted
			// to UnityPlayer.currentActivity.
			UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
				
				@Override
				public void run()
				{
					new AlertDialog.Builder( GameBaseActivity.this )
							.setTitle( "提示" )
							.setMessage( "確定要退出遊戲嗎?" )
							.setCancelable( false )
							.setPositiveButton( "確定",
									new DialogInterface.OnClickListener() {
										
										public void onClick(
												DialogInterface dialog,
												int which )
										{
											// The listener runs before the dialog closes and the
											// process exits, so its work happens while the app is
											// still alive.
											if( exitListener != null )
											{
												exitListener.onSureExit();
											}
											dialog.dismiss();
											// android native 退出
											System.exit( 0 );
										}
									} )
							.setNegativeButton( "取消",
									new DialogInterface.OnClickListener() {
										
										public void onClick(
												DialogInterface dialog,
												int which )
										{
											dialog.dismiss();
											isOpenExit = false;
										}
									} ).create().show();
				}
			} );
		}
	}
	
	@Override
	public void Pay( String orderData )
	{
		Print( "CommanBaseActivity.Pay: " + orderData );
	}
	
	String dialogData;
	
	@Override
	public void PopupDialog( String value )
	{
		// Keeps the text of the most recent call; the click handler sets it back to null.
		dialogData = value;
		final String data = value;
		// 获取Dialog上下文 
		final Activity currentActivity = UnityPlayer.currentActivity;
		currentActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run()
			{
				// Each dialog uses the text of its own call. Token 0 is the button label and token 1
				// is the message, so the message cannot contain spaces.
				String[] datas = data.split( " " );
				// 创建对话款
				String value = datas[ 0 ];
				String msg = datas[ 1 ];
				GameBaseActivity.Print( "CommanBaseActivity.PopupDialog: " + value + "-" + msg );
				String title = "提示ʾ";
				// With setCancelable(false) only the button closes the dialog, and each click
				// sends ON_CLICK_RETRY to the game.
				final AlertDialog dialog = new AlertDialog.Builder( currentActivity ).setTitle( title ).setCancelable(
						false ).setMessage(
						msg ).setPositiveButton( value,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick( DialogInterface dialog,
									int which )
							{
								GameBaseActivity.Print( "CommanBaseActivity.PopupDialog: onClick" );
								dialog.dismiss();
								// 要求重试
								U3DInterface.SendMessage( MessageType.ON_CLICK_RETRY, "" );
								dialogData = null;
							}
						} ).create();
				// 重新设置dialog的类型使之成为系统级别的dialog
				// Only with the overlay right, which 6.0 leaves to the user; 8.0 refuses TYPE_SYSTEM_ALERT.
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays( currentActivity ) )
				{
					dialog.getWindow().setType( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
							? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT );
				}
				dialog.show();
			}
		} );
	}
	
	private void GetMobileInfo()
	{
		// 手机信息
		String phoneModel = Build.MODEL;
		// 安卓版本
		String androidVersion = Build.VERSION.RELEASE;
		// 手机mac地址
		String mac = null;
		WifiManager wifiMgr = ( ( WifiManager )
				getSystemService( Context.WIFI_SERVICE ) );
		WifiInfo wifiInfo = ( null == wifiMgr ? null : wifiMgr
				.getConnectionInfo() );
		if( null != wifiInfo )
		{
			mac = wifiInfo.getMacAddress();
		}
		
		// 型号~系统版本~mac地址~可用内存~设备ID
		String mobileInfo = 
				phoneModel + "~" 
				+ androidVersion + "~" 
				+ getWifiMacAddress() + "~" 
				+ GetAvailMemory() + "~" 
				+ IMEI;
		U3DInterface.SendMessage( MessageType.ON_GET_PHONE_INFO, mobileInfo );
	}
	
		
	/** 设备ID */
	public String IMEI = "0";
	/** mac 地址 */
	public String MAC = "";
    
    /** 获取MAC地址 */
    private String getWifiMacAddress(){
        try {
            // Only the interface named wlan0 is formatted. Any exception is swallowed, and then
            // the method returns whatever MAC already held, which starts as "".
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
     
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    MAC =  "";
                }
     
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two lowercase hex digits and a colon, with negative bytes
                    // shown unsigned. For example, bytes 0x0A and 0xAB give "0a:ab:", and trimming
                    // the last character leaves "0a:ab".
                    res1.append(String.format( "%02x:", b ) );
                }
     
                if (res1.length() > 0) {
                	// 删除最后一位":"
                    res1.deleteCharAt(res1.length() - 1);
                }
                MAC =  res1.toString();
            }
        } catch (Exception ex) {
        	 
        }
        return MAC;
    }
	
	/**
	 * Connectivity broadcasts call GetNetState only when the state changes. No network, or
	 * background data turned off, counts as type -1.
	 */
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
        	GameBaseActivity.Print( "CommanBaseActivity.onReceive" + intent.getAction() );
        	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo info = cm.getActiveNetworkInfo();
        	// 无网络或后台数据关闭
        	if( info == null || !cm.getBackgroundDataSetting() )
        	{
        		// 记录之前信息
        		if( lastType != -1 )
        		{
        			lastType = -1;
        			// 已接收通知
        			GetNetState();
        		}
        		
        	}else{
        		// For example, a switch from wifi (type 1) to mobile (type 0) stores 0 and
        		// reports; a second broadcast that still shows mobile reports nothing.
        		if( lastType != info.getType() )
        		{
        			// 记录最新网络状态
        			lastType = info.getType();
        			// 已接收通知
        			GetNetState();
        		}
        	}
        }
    };
    
    // 网络状态-之前值
    int lastType = -1;
    /** 获取网络状态 */
    public String GetNetState()
  	{
  		ConnectivityManager connectivity = ( ConnectivityManager ) getSystemService( Context.CONNECTIVITY_SERVICE );
  		// Stays the string "null" when there is no connected network, for network types other than
  		// mobile and wifi, and for mobile subtypes not listed below.
  		String netState = "null";
  		if( connectivity != null )
  		{
  			NetworkInfo activeNetworkinfo = connectivity.getActiveNetworkInfo();
  			if ( activeNetworkinfo != null
          && activeNetworkinfo.isConnected()
          && activeNetworkinfo.getState()
                  == NetworkInfo.State.CONNECTED )
      {
      	// Mobile subtypes map to "2g", "3g" or "4g" by the cases below; wifi maps to "wifi".
      	switch( activeNetworkinfo.getType() )
      	{
      		case ConnectivityManager.TYPE_MOBILE:
      		{
      			switch( activeNetworkinfo.getSubtype() )
      			{
      				case TelephonyManager.NETWORK_TYPE_GPRS:
      				case TelephonyManager.NETWORK_TYPE_EDGE:
      				case TelephonyManager.NETWORK_TYPE_CDMA:
      					netState = "2g";
      					break;
      				case TelephonyManager.NETWORK_TYPE_UMTS:
      				case TelephonyManager.NETWORK_TYPE_EVDO_0:
      				case TelephonyManager.NETWORK_TYPE_EVDO_A:
      				case TelephonyManager.NETWORK_TYPE_HSDPA:
      				case TelephonyManager.NETWORK_TYPE_EVDO_B:
      					netState = "3g";
      					break;
      				case TelephonyManager.NETWORK_TYPE_LTE:
      					netState = "4g";
      					break;
      			}
      			break;
      		}
      		case ConnectivityManager.TYPE_WIFI:
      		{
      			netState = "wifi";
      			break;
      		}
      	}
      }
  		}
  		Print( "CommanBaseActivity.GetNetState: " + netState );
  		// Every call reports to the game, whether it comes from Init or the receiver and whether
  		// or not the value changed.
  		U3DInterface.SendMessage( MessageType.ON_CHANGE_NET_STATE, netState );
  		return netState;
  	}
    
	@Override
	public void ShieldPush( String shield )
	{
		Print( "CommanBaseActivity.ShieldPush: " + shield );
		if( PullService.GetInstance() != null )
		{
			// "true" in any letter case turns push off, so IsPush gets false; any other text turns
			// it on. Nothing happens if the service has no instance.
			PullService.GetInstance().IsPush( !shield.equalsIgnoreCase( "true" ) );
		}
	}
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	// 在后台着
		PullService.isAppOnBackground = true;
		SaveLastLoginTime();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// 重新到前台
		PullService.isAppOnBackground = false;
    }
    @Override
    protected void onPause()
    {
    	super.onPause();
    }

    
    /**
     * 保存登录时间
     */
    private void SaveLastLoginTime()
    {
		// When the service is running it is told directly. Otherwise it is started with the
		// current time in milliseconds as lastLoginTime.
		if( PullService.GetInstance() != null )
		{
			PullService.GetInstance().SaveLastLoginTime();
		}else{
			Intent service = new Intent( this, PullService.class);
			service.putExtra( "lastLoginTime",System.currentTimeMillis());
			startService( service );
		}
	}
	
	/** 获取手机可用内存 */
    private long GetAvailMemory()
	{
		// 获取android当前可用内存大小  
		ActivityManager am = ( ActivityManager ) getSystemService( ACTIVITY_SERVICE );
		// Free memory in whole MB, for example 2147483648 bytes / 1048576 = 2048.
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		am.getMemoryInfo( mi );  
		// 以MB为单位
		return mi.availMem/(1024*1024);  
	}
    
    /** 获取手机总内存 */
    private long GetTotalMemory()
    {
    	long totalMemorySize = 0;
        String dir = "/proc/meminfo";
        try {
           FileReader fr = new FileReader(dir);
           BufferedReader br = new BufferedReader(fr, 8192);
           // Reads only the first line of /proc/meminfo, such as "MemTotal: 3891234 kB". Splitting
           // on whitespace puts the kB value in temps[1], and 3891234 / 1024 gives 3800. Any
           // exception leaves the result at 0.
           String memoryLine = br.readLine();
           String[] temps = memoryLine.split("\\s+");
            for(String temp : temps){
                // The whole first line serves as the log tag, and each token is logged under it.
                Log.i(memoryLine,temp + "\t");
            }
            totalMemorySize = Integer.parseInt(temps[1])/1024;
           br.close();
        } catch (Exception e) {
          
        } 
        return totalMemorySize;
    }
	
	/**
	 * 得到meta的值
	 */
	public static String getManifestMeta( Context ctx, String key )
	{
		try
		{
			PackageManager packageManager = ctx.getPackageManager();
			ApplicationInfo info = packageManager.getApplicationInfo(
					ctx.getPackageName(),
					PackageManager.GET_META_DATA );
			Bundle metaData = info.metaData;
			
			Object obj = metaData.get( key );
			if( obj == null )
			{
				Print( "not found meta key = " + key );
				return null;
			}
			else
			{
				return obj.toString();
			}
			
		}
		
		catch( PackageManager.NameNotFoundException e )
		{
			Print( "NameNotFoundException : not found meta key = " + key );
			return null;
		}
		
	}
	
	/** 设置剪贴板上的内容 */
	protected void setClipboard(final String data)
	{
		// Posts to the UI thread, so the clipboard is set after this method returns, not during
		// the call.
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run()
			{
                ClipboardManager cmb = ( ClipboardManager ) getSystemService( CLIPBOARD_SERVICE );
                cmb.setPrimaryClip( ClipData.newPlainText( "data", data ) );
            }
        } );
	}
	
	public void onBeginSpeaking() {
		Print("\ufffd\u01b4\ufffd\u0476\ufffd\ufffdSDK----\ufffd\u0238\ufffd\ufffd\ufffd\ufffd\u05a7\ufffd\ufffd");
	}
	public void onStopSpeaking() {
		Print("\ufffd\u01b4\ufffd\u0476\ufffd\ufffdSDK----\ufffd\u0238\ufffd\ufffd\ufffd\ufffd\u05a7\ufffd\ufffd");
	}
	
	/** 获取assets目录下文件内容 */
	public String getFromAssets(String fileName)
	{
		try
		{
			InputStream inputReader = getResources().getAssets().open( fileName );
			// The buffer is sized by available() and filled by a single read, then decoded as
			// UTF-8. Any exception is printed and "" is returned instead.
			byte[] buffer = new byte[ inputReader.available() ];
			inputReader.read( buffer );
			inputReader.close();
			return new String( buffer, "UTF-8" );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return "";
	}
}
