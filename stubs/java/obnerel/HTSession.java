// Stand-in for the HT host SDK's session state (obnerel.HTSession).
package obnerel;

import android.app.Activity;
import android.app.Application;

public class HTSession {
    public static Application application;
    public static Activity activity;
    public static InitData initData = new InitData();

    /** The host's init answer; login_status "2" bars the game's sign-in. */
    public static class InitData {
        public String login_status = "";
    }
}
