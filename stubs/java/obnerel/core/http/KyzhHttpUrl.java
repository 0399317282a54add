// Stand-in for the HT account service's addresses (the agreement pages it serves).
package obnerel.core.http;

import obnerel.core.base.KyzhSpDatas;

public class KyzhHttpUrl {
    public static String yonghu = KyzhSpDatas.BASEURL + "/agreement/user.html";
    public static String yinsi = KyzhSpDatas.BASEURL + "/agreement/privacy.html";
    public static String ertong = KyzhSpDatas.BASEURL + "/agreement/children.html";
}
