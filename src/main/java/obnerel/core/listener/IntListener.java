package obnerel.core.listener;

/** The index picked in a list dialog. */
public interface IntListener {
    void whichCheck(int which);
}
