/*
 * Process-wide singleton that remembers a FAQ address set by the game and opens it in
 * CommonWebActivity on request.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.peldadex.sdk.activity.CommonWebActivity;

public class PeldaDexPrivacy {

    private static final PeldaDexPrivacy sInstance = new PeldaDexPrivacy();

    private String mFAQUrl;

    public static PeldaDexPrivacy getInstance() {
        return sInstance;
    }

    /**
     * FAQ 页面地址, 由游戏设置
     */
    public void setFAQUrl(String url) {
        mFAQUrl = url;
    }

    public void openFAQ(Activity activity) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // mFAQUrl is passed as it stands, so a call made before setFAQUrl sends an extra holding
        // null.
        intent.putExtra(CommonWebActivity.WEB_FORWARD_TRAGET, mFAQUrl);
        activity.startActivity(intent);
    }
}
