/*
 * Mutable settings the game fills in before PeldaDexSDK.init: app ID and version, user ID, channel
 * and sub-channel numbers, a log switch, and the address that ReportUtils posts to.
 */
package com.peldadex.sdk;

public class ReportConfigs {

    /**
     * In the test reports, appId arrives as gameid, appVersion as gamepublish_sdk_ver and
     * appUserId as u8userid.
     */
    private String appId;
    private String appVersion;
    private String appUserId;
    /**
     * The channel numbers arrive as sdk_channelID and sdk_subchannelID, as strings: 7 becomes "7".
     */
    private int channelId;
    private int subChannelId;
    /**
     * False unless set; DeviceUtilsTest relies on this default to find no device identifier in the
     * log.
     */
    private boolean logEnable;
    private String reportUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(int subChannelId) {
        this.subChannelId = subChannelId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /**
     * 上报服务器地址, 由游戏设置
     */
    public String getReportUrl() {
        // Null unless set, which makes reportCustom fail inside its try block, so the event is
        // only logged.
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
