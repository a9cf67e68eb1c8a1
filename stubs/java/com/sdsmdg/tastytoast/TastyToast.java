// Stand-in for the TastyToast library, which no registry here serves: a plain Toast with the text.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    /**
     * The type (success, warning, ...) picks the library's styling; the stand-in shows plain text.
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length);
    }
}
