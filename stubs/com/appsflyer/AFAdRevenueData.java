/*
 * Small working replacement for AppsFlyer's ad revenue record (see AppsFlyerLib).
 */
package com.appsflyer;

/**
 * Fields here have no getters, unlike AppsFlyer's record, whose values can be read back.
 */
public final class AFAdRevenueData {
    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currency;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork,
                           String currency, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currency = currency;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return monetizationNetwork + " via " + mediationNetwork + " " + revenue + " " + currency;
    }
}
