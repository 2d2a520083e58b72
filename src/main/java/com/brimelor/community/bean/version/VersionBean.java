/*
 * Carries one version record as plain strings through getters and setters: build number, update
 * notes, download address and a force-update flag.
 */
package com.brimelor.community.bean.version;

import com.brimelor.community.bean.Base_Bean;

/**
 * 版本信息
 */
public class VersionBean extends Base_Bean {

    /*版本号*/
    private String buildNo;
    /*更新说明*/
    private String describe;
    /*下载地址*/
    private String downloadUrl;
    /*是否强制更新*/
    private String forceUpdate;

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The flag is text rather than a boolean, so any test on it has to compare strings.
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
