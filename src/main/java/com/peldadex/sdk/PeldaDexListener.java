/*
 * Callback through which the game learns how a recharge ended.
 */
package com.peldadex.sdk;

public interface PeldaDexListener {

    /**
     * code: 1 充值完成, -1 取消
     */
    void onRechargeResult(int code, PeldaDexOrder order);
}
