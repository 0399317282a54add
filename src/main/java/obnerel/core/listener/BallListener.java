package obnerel.core.listener;

import obnerel.core.beans.BallInfo;

/** Receives the signed-in user's info; show tells whether the pre-login offer applies. */
public interface BallListener {
    void ball(BallInfo ballInfo);

    void ball(BallInfo ballInfo, Boolean show);
}
