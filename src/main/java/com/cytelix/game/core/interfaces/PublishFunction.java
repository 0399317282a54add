/*
 * Declares the same operation names as GameFunction in callback style. Each call takes the
 * Activity, an SDKParam input, a success Consumer that receives an SDKParam, and a failure
 * Consumer that receives a String message. Outcomes are delivered through these consumers rather
 * than return values, because every method is void.
 */
package com.cytelix.game.core.interfaces;

import android.app.Activity;

import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;

public interface PublishFunction {
    /**
     * The consumers are passed with each call, so every operation carries its own pair of outcome
     * handlers.
     */
    void init(final Activity context, final SDKParam param,
                   final Consumer<SDKParam> success,
                   final Consumer<String> failure);

    void login(final Activity context, final SDKParam param,
                    final Consumer<SDKParam> success,
                    final Consumer<String> failure);

    void logout(final Activity context, final SDKParam param,
                     final Consumer<SDKParam> success,
                     final Consumer<String> failure);

    void pay(final Activity context, final SDKParam param,
                  final Consumer<SDKParam> success,
                  final Consumer<String> failure);

    void exit(final Activity context, final SDKParam param,
                   final Consumer<SDKParam> success,
                   final Consumer<String> failure);

    void execute(Activity context, SDKParam param,
                  final Consumer<SDKParam> success,
                  final Consumer<String> failure);

    void role(final Activity context, final SDKParam param,
                   final Consumer<SDKParam> success,
                   final Consumer<String> failure);
}
