/*
 * Plain stand-in for AppLovin MAX's SDK configuration (an ad service, not rebuilt here): what
 * initialize hands its listener.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
