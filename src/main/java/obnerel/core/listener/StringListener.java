package obnerel.core.listener;

/** A token handed back by the service, such as the one of an issued SMS code. */
public interface StringListener {
    void token(String token);
}
