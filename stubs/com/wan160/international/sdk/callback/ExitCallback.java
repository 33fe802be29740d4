// Stand-in for the publisher SDK: called when the player leaves the game.
package com.wan160.international.sdk.callback;

public interface ExitCallback {
    void onExit();
}
