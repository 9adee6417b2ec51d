/*
 * Opens a URL in whichever app handles a view intent for it.
 */
package com.renbenix.energybook.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static void openUrlWithViewIntent(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
