// Stand-in for the publisher SDK: the answer to init.
package com.wan160.international.sdk.callback;

public interface InitCallback {
    void onSuccess();

    void onError(String info);
}
