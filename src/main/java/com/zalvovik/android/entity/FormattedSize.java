/*
 * Output of FormatUtil.formatSizeInfo: the number text, the unit text, and both joined through a
 * string resource.
 */
package com.zalvovik.android.entity;

public class FormattedSize {
    public String value;
    public String suffix;
    public String result;

    @Override
    public String toString() {
        return "FormattedSize{" +
                "value='" + value + '\'' +
                ", suffix='" + suffix + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
