package com.cytelix.game.analysis;

import com.cytelix.game.compat.LogCompat;

/**
 * The SDK's own analytics facade: logs how the init ended.
 */
public class Analysis {

    private static final Analysis sAnalysis = new Analysis();

    public static Analysis analysis() {
        return sAnalysis;
    }

    public void onInitEnd(boolean success) {
        LogCompat.d("analysis onInitEnd: " + success);
    }
}
