// Stand-in for the publisher SDK: the answer to pay.
package com.wan160.international.sdk.callback;

public interface PayCallback {
    void onSuccess();

    void onError(String info);
}
