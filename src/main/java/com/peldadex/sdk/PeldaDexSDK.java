/*
 * Process-wide entry point for the game. init stores the application and the recharge listener,
 * hands the report configs to ReportSDK, and starts the visitor ID, device and analytics parts.
 * onRechargeResult later forwards each result to the stored listener. Calling init again replaces
 * the stored application, listener and configs.
 */
package com.peldadex.sdk;

import android.app.Application;

import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.device.DeviceUtils;

public class PeldaDexSDK {

    private static final PeldaDexSDK sInstance = new PeldaDexSDK();

    private Application mApplication;
    private PeldaDexListener mListener;

    public static PeldaDexSDK getInstance() {
        return sInstance;
    }

    public void init(Application application, ReportConfigs configs, PeldaDexListener listener) {
        // DeviceUtils reads the application in its static block: keep it before anything else
        mApplication = application;
        // The listener may be null, as the tests pass it.
        mListener = listener;
        PeldaDexVisitorID.init(application);
        ReportSDK.getInstance().init(configs);
        DeviceUtils.init(application);
        Analytics.init(application);
    }

    public Application getApplication() {
        return mApplication;
    }

    public void onRechargeResult(int code, PeldaDexOrder order) {
        // With no listener, results are dropped without notice.
        if (mListener != null) {
            mListener.onRechargeResult(code, order);
        }
    }
}
