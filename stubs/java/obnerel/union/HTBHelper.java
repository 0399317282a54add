// Stand-in for the HT host SDK's server calls (obnerel.union.HTBHelper): channel login and order.
package obnerel.union;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import obnerel.HTListener;

public class HTBHelper {
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

    /** Signs the channel account in to the host: needs uid, token and pkgid; answers the uid and token. */
    public static void channelLogin(Map<String, String> params, HTListener listener) {
        String uid = params.get("uid");
        String token = params.get("token");
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(params.get("pkgid"))) {
            listener.onFinish(result, false);
            return;
        }
        result.put("uid", uid);
        result.put("token", token);
        listener.onFinish(result, true);
    }

    /** Creates a host order for the package: answers a new order id in "oid". */
    public static void chOrder(Map<String, String> payParams, String pkgid, HTListener listener) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(pkgid) || TextUtils.isEmpty(payParams.get("money"))) {
            listener.onFinish(result, false);
            return;
        }
        result.put("oid", "HT" + pkgid + System.currentTimeMillis() + ORDER_SEQ.incrementAndGet());
        result.put("cpOrderId", payParams.get("cpOrderId"));
        listener.onFinish(result, true);
    }
}
