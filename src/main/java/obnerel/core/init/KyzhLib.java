package obnerel.core.init;

import obnerel.core.listener.AccountListener;

/** The HT SDK's entry state: the host sets the listener before it opens the login screen. */
public class KyzhLib {
    public static AccountListener accountListener;
}
