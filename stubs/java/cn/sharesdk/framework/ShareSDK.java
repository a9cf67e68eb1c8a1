// Stand-in for the ShareSDK sharing service, which can't be had here: it only logs that it was
// started.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.i("ShareSDK", "sharing stand-in started for " + context.getPackageName());
    }
}
