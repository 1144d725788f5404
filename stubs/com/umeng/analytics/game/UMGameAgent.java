// Stand-in for Umeng game analytics (not served in a form Maven can use): each event is logged
// under the tag "UMGameAgent" as "id map".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class UMGameAgent {
    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        Log.i("UMGameAgent", eventId + " " + map);
    }
}
