package obnerel.core.beans;

/** The signed-in user's info, as the HT service returns it. */
public class BallInfo {
    public User user;

    public static class User {
        /** "1" when the account has passed the real-name check. */
        public String idcard_verify;
    }
}
