package obnerel.core.listener;

/** The outcome of a guest sign-in. */
public interface GuestLoginListener {
    void success();

    void error(String userName);
}
