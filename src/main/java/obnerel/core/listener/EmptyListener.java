package obnerel.core.listener;

/** A bare notice with no data. */
public interface EmptyListener {
    void notice();
}
