/*
 * Singleton that keeps the ReportConfigs given by PeldaDexSDK.init; getConfigs returns null until
 * then, and ReportUtils reads the report address from it.
 */
package com.peldadex.sdk;

public class ReportSDK {

    private static final ReportSDK sInstance = new ReportSDK();

    private ReportConfigs mConfigs;

    public static ReportSDK getInstance() {
        return sInstance;
    }

    public void init(ReportConfigs configs) {
        mConfigs = configs;
    }

    public ReportConfigs getConfigs() {
        return mConfigs;
    }
}
