package obnerel.core.listener;

/** The outcome of an account sign-in: success flag and the service's message. */
public interface LoginListener {
    void login(Boolean login, String message);
}
