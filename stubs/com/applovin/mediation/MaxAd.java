/*
 * Plain stand-in for AppLovin MAX's ad (an ad service, not rebuilt here): what its callbacks report.
 */
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();
    String getNetworkName();
    String getAdUnitId();
    MaxAdFormat getFormat();
    String getPlacement();
    String getNetworkPlacement();
}
