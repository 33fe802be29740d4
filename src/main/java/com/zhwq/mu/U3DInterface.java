package com.zhwq.mu;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages to the Unity game object that listens for the SDK.
 */
public class U3DInterface
{
	/** 接收消息的 Unity 对象 */
	public static final String GAME_OBJECT = "SDKManager";
	
	/** 发送消息给 Unity, null 作为 "" */
	public static void SendMessage( String type, String msg )
	{
		Call( type, msg );
	}
	
	/** 调用 Unity 对象的方法 */
	public static void Call( String method, String arg )
	{
		UnityPlayer.UnitySendMessage( GAME_OBJECT, method, arg == null ? "" : arg );
	}
}
