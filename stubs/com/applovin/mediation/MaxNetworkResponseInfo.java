/*
 * Plain stand-in for AppLovin MAX's answer of one mediated network (an ad service, not rebuilt
 * here).
 */
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    MaxError getError();
    String getMediatedNetwork();
    String getAdLoadState();
    long getLatencyMillis();
}
