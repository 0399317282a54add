// Stand-in for the HT account service's user-info call: answers for the pre-login token of this process.
package obnerel.core.http.request;

import android.app.Activity;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.listener.BallListener;

public class UserRequest {

    public static void getUserInfo(Activity activity, BallListener listener) {
        BallInfo info = new BallInfo();
        info.user = new BallInfo.User();
        info.user.idcard_verify = "1";
        listener.ball(info, LoginRequest.isSignedIn(KyzhSpDatas.PRE_TOKEN));
    }
}
