/*
 * Declares a base view marker and a presenter that attaches to and detaches from one typed view.
 */
package com.cytelix.game.plugin.channel.selfgame.component;

public interface Contract {

    interface View {

    }

    interface Presenter<V extends View> {

        V view();

        void attach(V view);

        void detach();
    }
}
