/*
 * Receives ad lifecycle events from the ad managers: load, show, close, reward, and failures with
 * code and message.
 */
package com.obmevel.sdklibrary;

public interface VideoListener {
    void videoLoadSuccess();
    void videoLoadFailed(int errCode, String errMsg);
    void videoShowed();
    void videoShowFailed(int errCode, String errMsg);
    void videoClosed();
    void videoEarnedReward(int amount, String rewardType);


}
