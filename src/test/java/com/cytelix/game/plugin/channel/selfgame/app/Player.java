package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigun.aesdk.TestHost;
import com.bigun.aesdk.server.StandInServer;
import com.cytelix.game.Constants;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.channel.selfgame.InitManager;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.db.Sqlite;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;
import com.cytelix.union.common.AESession;

import org.joor.Reflect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A player of the tests: a game activity on the stand-in server, reaching the SDK's screens as DelegateGame opens them. */
final class Player {
    final StandInServer server;
    final Activity game;
    /** What the game received from its last login or pay call. */
    final List<SDKParam> succeeded = new ArrayList<>();
    final List<String> failed = new ArrayList<>();

    Player() {
        Application app = RuntimeEnvironment.getApplication();
        server = TestHost.install(app);
        AESession.init(app);
        Constants.attatchApplication(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Constants.setActivity(game);
        if (DelegateGame.defaultSdk() == null) {
            new DelegateGame();
        }
        boolean[] ready = new boolean[1];
        InitManager.getInstance().init(game, new InitManager.InitListener() {
            @Override
            public void success() {
                ready[0] = true;
            }

            @Override
            public void fail() {
            }
        });
        await(() -> ready[0]);
        DelegateGame.defaultSdk().init(game, new SDKParam(), param -> { }, error -> { });
        // a fresh device: no account saved by an earlier test (the database stays open between tests)
        Sqlite.database().getSqLiteOpenHelper().getWritableDatabase().delete("userTable", null, null);
    }

    Activity openLogin() {
        succeeded.clear();
        failed.clear();
        DelegateGame.defaultSdk().login(game, new SDKParam(), succeeded::add, failed::add);
        return launch(LoginActivity.class);
    }

    /** A mobile number no other test has used. */
    static String newMobile() {
        return "13" + String.format("%09d", Math.abs(System.nanoTime()) % 1000000000L);
    }

    /** Opens the pay screen for one product of the given price (yuan); a user must be logged in. */
    Activity openPay(String product, String amount) {
        return openPay(product, amount, PayActivity.class);
    }

    /** Opens the pay screen as the game does, drawn by the given class (PayActivity or PayActivity_backup). */
    Activity openPay(String product, String amount, Class<? extends Dctivity.Dynamic> screen) {
        succeeded.clear();
        failed.clear();
        PayParam param = new PayParam().setProductId("p1").setProductName(product).setProductAmount(amount)
                .setBuyCount(1).setOrderId("cp-" + System.nanoTime());
        DelegateGame.defaultSdk().pay(game, param, succeeded::add, failed::add);
        return launch(Dctivity.class, intent -> PayActivity.class.getName().equals(intent.getStringExtra(Dctivity.DYNAMIC))
                && intent.putExtra(Dctivity.DYNAMIC, screen.getName()) != null);
    }

    /** The game order the last pay button of the logged-in user created. */
    Map<String, Object> lastOrder() {
        String uid = AESession.getUserParam().getUserId();
        List<Map<String, Object>> games = new ArrayList<>();
        await(() -> {
            games.clear();
            synchronized (server.orders()) {
                server.orders().values().stream().filter(o -> "game".equals(o.get("kind")) && uid.equals(o.get("uid")))
                        .forEach(games::add);
            }
            return !games.isEmpty();
        });
        return games.get(games.size() - 1);
    }

    /**
     * Registers a new account through the quick register of the first login page; returns the game's user. A saved
     * account's auto login is cancelled first ("other login"), so that it cannot win the race.
     */
    UserParam quickRegister() {
        Activity login = openLogin();
        tap(login, "btnOpenNameLoginPage");
        tap(login, "btnQuickRegisterInFirstLoginPage");
        await(() -> !succeeded.isEmpty() || advance(500));
        return (UserParam) succeeded.get(0);
    }

    /** Launches the screen of the given class once it was started (dropping the others started meanwhile). */
    Activity launch(Class<? extends Dctivity.Dynamic> screen) {
        return launch(Dctivity.class, intent -> screen.getName().equals(intent.getStringExtra(Dctivity.DYNAMIC)));
    }

    /** Launches the activity of the given type once an intent it takes was started (dropping the others meanwhile). */
    Activity launch(Class<? extends Activity> type, Predicate<Intent> takes) {
        Intent[] wanted = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())
                        && takes.test(intent)) {
                    wanted[0] = intent;
                }
            }
            return wanted[0] != null;
        });
        return type == Dctivity.class ? open(wanted[0]) : started(type, wanted[0]);
    }

    /** Starts the screen the intent names. */
    static Activity open(Intent intent) {
        return started(Dctivity.class, intent);
    }

    private static Activity started(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> true);
        return activity;
    }

    /** The first view under root showing exactly this text, or null. */
    private static View withText(View root, String text, boolean button) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (!button || root.hasOnClickListeners())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text, button);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the button (a view with a click listener) of the given text on the dialog shown under the tag. */
    static void tapOnAlert(Activity activity, String tag, String button) {
        await(() -> {
            activity.getFragmentManager().executePendingTransactions();
            DialogFragment alert = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return alert != null && alert.getView() != null && withText(alert.getView(), button, true) != null;
        });
        DialogFragment alert = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        withText(alert.getView(), button, true).performClick();
        await(() -> true);
    }

    /** The rows of a list, laid out. */
    static ViewGroup rows(Activity screen, String name) {
        ViewGroup list = (ViewGroup) view(screen, name);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** Pulls the list down, as far as its listener is concerned. */
    static void pull(Activity screen, String name) {
        ((SwipeRefreshLayout.OnRefreshListener) Reflect.on(view(screen, name)).get("mListener")).onRefresh();
        await(() -> true);
    }

    static View view(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View view = screen.findViewById(id);
        assertNotNull(name, view);
        return view;
    }

    static String text(Activity screen, String name) {
        View view = view(screen, name);
        return (view instanceof InputLayout ? ((InputLayout) view).editText() : (TextView) view).getText().toString();
    }

    static void type(Activity screen, String name, String text) {
        View view = view(screen, name);
        (view instanceof InputLayout ? ((InputLayout) view).editText() : (TextView) view).setText(text);
    }

    /** Taps the view (an InputLayout's label). */
    static void tap(Activity screen, String name) {
        View view = view(screen, name);
        (view instanceof InputLayout ? ((InputLayout) view).textView() : view).performClick();
        await(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main thread's work for a moment, for answers that change nothing visible. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Lets the given time pass on the main thread's clock; false, to be used inside await conditions. */
    static boolean advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return false;
    }
}
