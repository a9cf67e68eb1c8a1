// Stand-in for the ShareSDK sharing service, which can't be had here: it only records that it
// was started.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
        Log.i("ShareSDK", "sharing stand-in started for " + appContext.getPackageName());
    }
}
