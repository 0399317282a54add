// Stand-in for the HT account service's SMS calls: codes issued and checked in memory; the "SMS" is a toast.
package obnerel.core.http.request;

import android.app.Activity;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import obnerel.core.beans.PhoneCode;
import obnerel.core.listener.CountryNumListener;
import obnerel.core.listener.StringListener;

public class SmsRequest {
    public static final int LOGIN_BY_PHONE = 1;

    /** code token → {phone, code} */
    private static final Map<String, String[]> issued = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void getPhoneCode(Activity activity, CountryNumListener listener) {
        String[][] regions = {{"+86", "中国大陆"}, {"+852", "中国香港"}, {"+853", "中国澳门"}, {"+886", "中国台湾"}};
        ArrayList<PhoneCode> codes = new ArrayList<>();
        for (String[] region : regions) {
            PhoneCode code = new PhoneCode();
            code.code = region[0];
            code.name = region[1];
            codes.add(code);
        }
        listener.getNumData(codes);
    }

    public static void sendSms(Activity activity, String phone, String country, int type, StringListener listener) {
        if (!phone.matches("\\d{5,15}")) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String token = UUID.randomUUID().toString();
        issued.put(token, new String[]{phone, code});
        Toast.makeText(activity, "验证码已发送：" + code, Toast.LENGTH_SHORT).show();
        listener.token(token);
    }

    /** A code checks once, for the number it was sent to. */
    static boolean check(String token, String phone, String code) {
        String[] sent = issued.get(token);
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(code)) {
            return false;
        }
        issued.remove(token);
        return true;
    }
}
