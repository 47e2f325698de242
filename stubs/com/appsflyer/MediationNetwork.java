/*
 * Small working replacement for AppsFlyer's mediation networks (see AppsFlyerLib).
 */
package com.appsflyer;

public enum MediationNetwork {
    APPLOVIN_MAX
}
