package obnerel.core.listener;

/** The outcome of a sign-in, reported to the host. */
public interface AccountListener {
    void success(String token, String uid);

    void error(String error);
}
