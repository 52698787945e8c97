/*
 * Builds the activity-page address from the session token and the caller's entry id and type, and
 * opens it in WebViewActivity under the "URL" extra. The constructor keeps nothing, so instances
 * hold no state.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalbetro.sdk.manager.ChannelManager;
import com.melnetix.ui.activity.WebViewActivity;

public class ActActivityUtils {
    /**
     * from：android 来源
     * token：用户当前登录的token
     * entryId：入口id
     * entryType: 入口类型
     */
    public static final String act_url = "https://api.game-portal.example/view/activityPage/global.html?from=android&token=%s&entryId=%s&entryType=%s";

    public ActActivityUtils(Context context, ChannelManager channelManager) {

    }

    public void openActPage(Activity context, String entryId, String entryType) {

        // The three %s in act_url are filled in order with token, entryId and entryType;
        // String.format writes a null value as "null".
        String actUrl = String.format(act_url, SessionUtils.getInstance().getJFToken(), entryId, entryType);
        Log.d("ZALBETRO_MANAGER", String.format("打开活动 entryId = %s, entryType = %s", entryId, entryType));
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", actUrl);
        context.startActivity(intent);

    }
}
