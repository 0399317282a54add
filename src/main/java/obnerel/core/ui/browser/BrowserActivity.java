/*
 * Starts the web view screen through Dctivity.dynamicIntent, with the page address in the
 * userAgentUrl extra.
 */
package obnerel.core.ui.browser;

import android.content.Context;
import android.content.Intent;

import com.cytelix.game.app.Dctivity;
import com.cytelix.game.plugin.channel.selfgame.app.WebViewActivity;

/** Opens a web page (agreements) in the SDK's web view screen. */
public class BrowserActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = Dctivity.dynamicIntent(context, WebViewActivity.class);
        intent.putExtra("userAgentUrl", url);
        // A non-activity context has no task to join, so starting an activity from it needs a new
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
