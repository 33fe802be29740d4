// Stand-in for the publisher SDK: the answers to login and logout.
package com.wan160.international.sdk.callback;

import com.wan160.international.sdk.bean.UserInfo;

public interface UserCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginError(String info);

    void onLogout();
}
