package obnerel.core.base;

/**
 * The HT SDK's process-wide session values, filled by the host's init and by the sign-in service's
 * answers.
 */
public class KyzhSpDatas {
    /** Show the country-code picker on the SMS login page. */
    public static boolean showGuoji;
    /** The signed-in account has passed the real-name check. */
    public static boolean IDCARD_VERIFY;
    /** The pre-login account has passed the real-name check. */
    public static boolean showVerify;

    public static String TOKEN = "";
    public static String UID = "";
    public static String PRE_TOKEN = "";
    public static String USERNAME = "";
    public static String PASSWORD = "";
    /** Origin of the HT service, no trailing slash. */
    public static String BASEURL = "";
    /** Package of the app that offers one-key login; empty hides that entry. */
    public static String PACKGAE_NAME = "";
}
