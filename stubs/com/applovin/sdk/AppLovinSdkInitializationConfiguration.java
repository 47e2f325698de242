/*
 * Plain stand-in for AppLovin MAX's initialization settings (an ad service, not rebuilt here). The
 * stand-in SDK needs neither the SDK key nor the mediation provider, so neither is kept.
 */
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {

    private AppLovinSdkInitializationConfiguration() {
    }

    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
