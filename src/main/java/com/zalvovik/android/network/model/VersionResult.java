/*
 * Response envelope of code, message and data; data starts as a VersionData pointing back here, so
 * it is non-null until reassigned.
 */
package com.zalvovik.android.network.model;

public class VersionResult {

    public int code;
    public String message;
    public VersionData data = new VersionData(this);

    @Override
    public String toString() {
        return "VersionResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
