/*
 * Base for activities driven by a presenter: onCreate builds one through createPresenter and
 * attaches this activity as its view, so getPresenter returns null until then.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.os.Bundle;

import com.cytelix.game.plugin.channel.selfgame.component.Contract;

public abstract class PresenterActivity<P extends Contract.Presenter>
        extends BaseActivity implements Contract.View {

    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attach(this);
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected abstract P createPresenter();
}
