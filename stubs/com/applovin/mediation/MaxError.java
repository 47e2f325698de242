/*
 * Plain stand-in for AppLovin MAX's error (an ad service, not rebuilt here).
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();
    String getMessage();
    MaxAdWaterfallInfo getWaterfall();
}
