/*
 * Payload of a VersionResult: version name and number, size, upTime, text, download URL and md5,
 * with a link back to the owning result.
 */
package com.zalvovik.android.network.model;

public class VersionData {

    /**
     * Left out of toString because VersionResult.toString prints data, and printing this back-link
     * would recurse without end.
     */
    final VersionResult versionResult;
    public String versionName;
    public long size;
    public long upTime;
    public String text;
    public int version;
    public String downloadUrl;
    public String md5;


    public VersionData(VersionResult versionResult) {
        this.versionResult = versionResult;
    }

    @Override
    public String toString() {
        return "VersionData{" +
                "versionName='" + versionName + '\'' +
                ", size=" + size +
                ", upTime=" + upTime +
                ", text='" + text + '\'' +
                ", version=" + version +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
