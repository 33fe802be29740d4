package com.zhwq.mu;

/**
 * The calls that Unity makes on UnityPlayer.currentActivity, the running game activity.
 */
public interface ISDK
{
	/** 初始化：网络状态、手机信息、推送服务 */
	void Init();
	
	/** 登录 */
	void Login();
	
	/** 退出游戏 */
	void Exit();
	
	/** 支付 */
	void Pay( String orderData );
	
	/** 弹出对话框，"按钮 内容" */
	void PopupDialog( String value );
	
	/** 屏蔽推送，"true" 为屏蔽 */
	void ShieldPush( String shield );
}
