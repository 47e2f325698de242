/*
 * Plain stand-in for AppLovin MAX's waterfall report (an ad service, not rebuilt here).
 */
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
