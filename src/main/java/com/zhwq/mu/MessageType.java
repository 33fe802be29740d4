package com.zhwq.mu;

/**
 * The messages sent to Unity: each value is the name of the method that receives it on the
 * game object that U3DInterface talks to.
 */
public interface MessageType
{
	/** 登录成功 */
	String ON_LOGIN = "OnLogin";
	/** 登出 */
	String ON_LOGOUT = "OnLogout";
	/** 点击重试 */
	String ON_CLICK_RETRY = "OnClickRetry";
	/** 手机信息 */
	String ON_GET_PHONE_INFO = "OnGetPhoneInfo";
	/** 网络状态改变 */
	String ON_CHANGE_NET_STATE = "OnChangeNetState";
}
