package com.cytelix.game.serial;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs steps one after another; each step calls next() when it is done, now or from a callback.
 */
public class Concat {

    public interface Function {
        void run(Concat concat);
    }

    private final List<Function> mSteps = new ArrayList<>();
    private int mIndex = 0;

    public static Concat create() {
        return new Concat();
    }

    public Concat concat(Function... steps) {
        if (steps != null) {
            for (Function step : steps) {
                if (step != null) {
                    mSteps.add(step);
                }
            }
        }
        return this;
    }

    public void next() {
        Function step;
        synchronized (this) {
            if (mIndex >= mSteps.size()) {
                return;
            }
            step = mSteps.get(mIndex++);
        }
        step.run(this);
    }
}
