// Stand-in for the HT SDK's one-key login through another app: starts that app and reads its answer.
package obnerel.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.listener.AccountListener;

public class KyzhLoginUtils {
    private static final int REQUEST_LOGIN_BY_APP = 0x4b5a;

    public static void loginByApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(KyzhSpDatas.PACKGAE_NAME);
        if (intent == null) {
            Toast.makeText(activity, "未安装登录应用", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_LOGIN_BY_APP);
    }

    public static void getLoginByAppUid(Activity activity, int requestCode, int resultCode, Intent data, AccountListener listener) {
        if (requestCode != REQUEST_LOGIN_BY_APP) {
            return;
        }
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(token)) {
            listener.error("登录失败");
            return;
        }
        KyzhSpDatas.TOKEN = token;
        KyzhSpDatas.UID = data.getStringExtra("uid");
        listener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
    }
}
