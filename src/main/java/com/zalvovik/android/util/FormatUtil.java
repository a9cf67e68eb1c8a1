/*
 * Formats byte counts and dates for display, and parses yyyy-MM-dd text back into epoch
 * milliseconds. Size formatting reads unit labels from string resources, so it needs a Context;
 * formatSize supplies the application context.
 */
package com.zalvovik.android.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalvovik.android.R;
import com.zalvovik.android.application.WhatsAppCleaner;
import com.zalvovik.android.entity.FormattedSize;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FormatUtil
 */

public class FormatUtil {

    /**
     * A new SimpleDateFormat is made on each call because instances are not thread-safe. The
     * timestamp is in milliseconds, and the date follows the device time zone.
     */
    public static String formatDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(timeStamp);
    }

    public static String formatSize(long size) {
        return formatSizeInfo(WhatsAppCleaner.getAppContext(), size).result;
    }

    /**
     * Divides by 1024 while the value exceeds 900 and stops at gigabytes, so 950 bytes becomes
     * 0.93 kilobytes and 1,500,000 becomes 1.43 megabytes. The format uses %.2f below 10, %.1f
     * below 100 and %.0f above that, with the default locale's separators.
     */
    @SuppressLint("DefaultLocale")
    public static FormattedSize formatSizeInfo(Context context, long size) {
        int unit = R.string.byteShort;
        float sizeResult = size;
        if (sizeResult > 900) {
            unit = R.string.kilobyteShort;
            sizeResult = sizeResult / 1024;
        }
        if (sizeResult > 900) {
            unit = R.string.megabyteShort;
            sizeResult = sizeResult / 1024;
        }
        if (sizeResult > 900) {
            unit = R.string.gigabyteShort;
            sizeResult = sizeResult / 1024;
        }
        String value;
        if (sizeResult < 1) {
            value = String.format("%.2f", sizeResult);
        } else if (sizeResult < 10) {
            value = String.format("%.2f", sizeResult);
        } else if (sizeResult < 100) {
            value = String.format("%.1f", sizeResult);
        } else {
            value = String.format("%.0f", sizeResult);
        }

        FormattedSize fz = new FormattedSize();
        fz.value = value;
        fz.suffix = context.getString(unit);
        fz.result = context.getResources().getString(R.string.fileSizeSuffix, value, context.getString(unit));
        return fz;
    }

    /**
     * Expects yyyy-MM-dd text and returns local midnight of that day in epoch milliseconds.
     */
    public static long parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date temp = null;
        try {
            temp = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        assert temp != null;
        return temp.getTime();
    }
}
