package com.bigun.aesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelix.game.app.Dctivity;
import com.cytelix.game.bus.SDKEventKey;
import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.bus.Subscribe;
import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;
import com.cytelix.union.common.AEListener;
import com.cytelix.union.common.AESDK;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.sdk.ui.data.model.CouponList;
import com.ixtalor.sdk.ui.data.model.GameDiscountList;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;
import com.ixtalor.sdk.ui.data.model.TicketType;
import com.ixtalor.sdk.ui.game.adapter.GameDiscountListAdapter;
import com.ixtalor.sdk.ui.order.RebateOrderDetailFragment;
import com.ixtalor.sdk.ui.ticket.adapter.CouponListAdapter;

import obnerel.HTListener;
import obnerel.channel.HTB3rdChannel;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.http.request.LoginRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.AccountListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.ui.login.KyzhLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The example host under Robolectric: sets the host game's channel parameters, opens the launcher, then reads lines
 * from standard input (see README) and plays the game's and the player's part, printing each callback the game
 * receives, each toast and each screen that opens or closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {
    /** System property holding the stand-in server's origin. */
    static final String HOST = "example.host";
    /** System property set when the game runs under the HT host, which reaches the SDK through HTB3rdChannel. */
    static final String HT = "example.ht";
    /** System property holding the stand-in server itself (an object of the class loader outside Robolectric's). */
    static final String SERVER = "example.server";
    /** System property holding JSON merged into the init answer before the game starts (start flag --init). */
    static final String INIT = "example.init";
    /** The package of the box app that the host stands in for: it answers the HT login screen's one-key login. */
    private static final String BOX = "com.bigun.aesdk.example.box";
    private static final String END = new String("end of input");

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> paused = new ArrayList<>();
    /** The screens started for a result, with their request codes. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The screen waiting for a system pick (a picture from the gallery), and its request code. */
    private Activity picker;
    private int pickCode;
    private Application app;
    private int toasts;
    private SDKEventReceiver single;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setParams();
        drawInSoftware();
        if (System.getProperty(INIT) != null) {
            server(new String[]{"server", "init", System.getProperty(INIT)});
        }
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (Boolean.getBoolean(HT)) {
            GameActivity.ht = new HTB3rdChannel();
        }
        launch(new Intent(app, aaee.channel.AESActivity.class));
        idleFor(3000);
        BlockingQueue<String> input = readLines();
        String line;
        while ((line = nextLine(input)) != END) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    /** Standard input's lines, read on another thread (see nextLine); END follows the last line. */
    private BlockingQueue<String> readLines() {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.out.println("error: " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    /** The next line of input; while it is awaited, the main thread's time passes on, so the SDK's answers arrive. */
    private String nextLine(BlockingQueue<String> lines) throws InterruptedException {
        String line;
        while ((line = lines.poll(50, TimeUnit.MILLISECONDS)) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screens();
            printToasts();
        }
        return line;
    }

    /** The host game's manifest meta-data. */
    private void setParams() {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("com.cytelix.game.host", System.getProperty(HOST));
        info.metaData.putString("bigun.sactivity", GameActivity.class.getName());
        info.metaData.putString("HT_Request_Permissions", "1");
        info.metaData.putString("com.cytelix.game.package.id", "1001");
        info.metaData.putString("com.cytelix.game.id", "1");
        info.metaData.putString("hd_pkgid", "2001");
        info.metaData.putString("func_onekey_login", "1");
        info.metaData.putString("A3011PromoteId", "1");
        info.metaData.putString("A3011PromoteAccount", "example");
        info.metaData.putString("A3011GameId", "1");
        info.metaData.putString("A3011GameName", "example");
        info.metaData.putString("A3011AccessKey", "example");
        info.metaData.putString("A3011IpAddress", "127.0.0.1");
    }

    /**
     * The host's windows draw in software, as with android:hardwareAccelerated="false" in a manifest: under native
     * graphics a circular reveal (a RenderNodeAnimator) of a hardware-accelerated window never ends, so the dialogs
     * waiting for it would never close; {@code shot} draws in software anyway. The game's GameActivity, which the host
     * declares, is added first: Robolectric would add it only at its launch, drawing in hardware.
     */
    private void drawInSoftware() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, GameActivity.class));
        for (ActivityInfo activity : shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).activities) {
            activity.flags &= ~ActivityInfo.FLAG_HARDWARE_ACCELERATED;
        }
    }

    private void command(String[] w) throws Exception {
        switch (w[0]) {
            case "init": game().init(); break;
            case "login": AESDK.login(GameActivity.printing("login")); break;
            case "pay": AESDK.pay(order(w[1]), GameActivity.printing("pay")); break;
            case "role": AESDK.reportData(role(w[1])); break;
            case "logout": AESDK.loginOut(); break;
            case "exit": AESDK.exit(GameActivity.printing("exit")); break;
            case "ht": ht(w); break;
            case "kyzh": kyzh(); break;
            case "single": single(w); break;
            case "server": server(w); break;
            case "xt": xt(w); break;
            case "tap": tap(find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0)); break;
            case "type": editText(find(w[1], 0)).setText(w.length > 2 ? w[2] : ""); break;
            case "pull": pull((SwipeRefreshLayout) find(w[1], 0)); break;
            case "swipe": swipe(find(w[1], 0)); break;
            case "press": press(String.join(" ", Arrays.copyOfRange(w, 1, w.length))); break;
            case "floater": floater(w.length > 1 ? w[1] : "tap"); break;
            case "back": back(); break;
            case "screen": screen(); break;
            case "shot": shot(w[1]); break;
            case "pick": pick(w[1]); break;
            case "crash": crash(String.join(" ", Arrays.copyOfRange(w, 1, w.length))); break;
            case "wait": idleFor((long) (Double.parseDouble(w[1]) * 1000)); break;
            default: System.out.println("unknown command: " + w[0]);
        }
    }

    private GameActivity game() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof GameActivity) {
                return (GameActivity) c.get();
            }
        }
        throw new IllegalStateException("the game activity is not open");
    }

    static Map<String, String> order(String fen) {
        Map<String, String> order = role("3");
        order.put("order_id", "cp" + System.currentTimeMillis());
        order.put("product_id", "gem" + fen);
        order.put("product_name", fen + " gems");
        order.put("product_des", fen + " gems");
        order.put("product_amount", fen);
        order.put("buy_count", "1");
        order.put("notify_url", "");
        order.put("ext", "example");
        return order;
    }

    static Map<String, String> role(String type) {
        Map<String, String> role = new HashMap<>();
        role.put("report_type", type);
        role.put("cpuser_id", "player1");
        role.put("server_id", "1");
        role.put("server_name", "S1");
        role.put("role_id", "1001");
        role.put("role_name", "Hero");
        role.put("role_level", "10");
        role.put("role_sex", "1");
        role.put("role_power", "100");
        role.put("vip_level", "0");
        role.put("role_ticket_count", "0");
        role.put("role_money_count", "0");
        role.put("role_profession_id", "1");
        role.put("role_profession_name", "Knight");
        role.put("union_id", "0");
        role.put("union_name", "");
        role.put("create_role_time", String.valueOf(System.currentTimeMillis() / 1000));
        return role;
    }

    /** The HT host's calls, through HTB3rdChannel. */
    private void ht(String[] w) {
        HTB3rdChannel ht = GameActivity.ht;
        if (ht == null) {
            System.out.println("start with --ht to run the game under the HT host");
            return;
        }
        switch (w[1]) {
            case "init": game().init(); break;
            case "login": ht.login(htPrinting("ht login")); break;
            case "pay": ht.pay(htOrder(w.length > 2 ? w[2] : ""), htPrinting("ht pay")); break;
            case "role": ht.reportData(htRole(w[2]), htPrinting("ht role")); break;
            case "logout": ht.loginOut(); break;
            case "exit": ht.exit(htPrinting("ht exit")); break;
            default: System.out.println("unknown ht call: " + w[1]);
        }
    }

    static HTListener htPrinting(String name) {
        AEListener printing = GameActivity.printing(name);
        return printing::onFinish;
    }

    private static Map<String, String> htRole(String type) {
        Map<String, String> role = new HashMap<>();
        role.put("reportType", type);
        role.put("serverId", "1");
        role.put("serverName", "S1");
        role.put("roleId", "1001");
        role.put("roleName", "Hero");
        role.put("roleLevel", "10");
        return role;
    }

    /** An HT order of the given amount in yuan. */
    private static Map<String, String> htOrder(String yuan) {
        Map<String, String> order = htRole("3");
        order.put("cpOrderId", "cp" + System.currentTimeMillis());
        order.put("money", yuan);
        order.put("buyCount", "1");
        order.put("productId", "gem" + yuan);
        order.put("productName", yuan + " yuan of gems");
        order.put("productDes", yuan + " yuan of gems");
        order.put("ext", "example");
        return order;
    }

    /** A single-player game's calls to DroidSdk.Game (function singlePlayGame), printing the events the game hears. */
    private void single(String[] w) {
        SDKParam param = new SDKParam().setFunction("singlePlayGame").put("singlePlayGame.way", w[2]);
        if (single != null) {
            DroidSdk.Game.unregisterSDKEventReceiver(single);
        }
        single = new SDKEventReceiver() {
            @Subscribe(SDKEventKey.ON_LOGIN_SUCC)
            void login(String uid, String token) {
                heard("login success {uid=" + uid + ", token=" + token + "}");
            }

            @Subscribe(SDKEventKey.ON_LOGIN_FAILED)
            void loginFailed(String message) {
                heard("login failure " + message);
            }

            @Subscribe(SDKEventKey.ON_EXECUTE_SUCC)
            void executed(SDKParam result) {
                heard("execute success " + result);
            }

            @Subscribe(SDKEventKey.ON_EXECUTE_FAILED)
            void executeFailed(SDKParam result, String message) {
                heard("execute failure " + message + " " + result);
            }

            private void heard(String event) {
                System.out.println("callback single " + event);
                DroidSdk.Game.unregisterSDKEventReceiver(this);
            }
        };
        DroidSdk.Game.registerSDKEventReceiver(single);
        switch (w[1]) {
            case "login": DroidSdk.Game.login(game(), param); break;
            case "execute": DroidSdk.Game.execute(game(), param); break;
            default: System.out.println("unknown single call: " + w[1]);
        }
    }

    /**
     * The HT host opens its login screen with an account listener; its server is the stand-in server, and a box app
     * (answered by the host, see box) is installed.
     */
    private void kyzh() throws Exception {
        KyzhSpDatas.BASEURL = System.getProperty(HOST);
        KyzhSpDatas.PACKGAE_NAME = BOX;
        ComponentName box = new ComponentName(BOX, BOX + ".LoginActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(box);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(box, launcher);
        KyzhLib.accountListener = new AccountListener() {
            @Override
            public void success(String token, String uid) {
                System.out.println("callback kyzh success {uid=" + uid + ", token=" + token + "}");
            }

            @Override
            public void error(String error) {
                System.out.println("callback kyzh failure " + error);
            }
        };
        game().startActivity(new Intent(game(), KyzhLoginActivity.class));
    }

    /** The backend operator's part (see README): the init and heart-beat answers, coupons, gifts, coins, sessions. */
    private void server(String[] w) {
        switch (w[1]) {
            case "init":
            case "heartbeat": {
                Map<String, Object> data = backend(w[1].equals("init") ? "initData" : "heartBeatData");
                data.putAll(json(w));
                System.out.println("server " + w[1] + " answer merges " + data);
                break;
            }
            case "coupon":
            case "gift": {
                List<Map<String, Object>> items = backend(w[1] + "s");
                Map<String, Object> item = json(w);
                item.putIfAbsent("id", items.size() + 1L);
                items.add(item);
                System.out.println("server " + w[1] + "s " + items);
                break;
            }
            case "coins": {
                Map<String, Map<String, Object>> users = backend("users");
                Map<String, Object> user = users.get(w[2]);
                if (user == null) {
                    throw new IllegalArgumentException("no account " + w[2]);
                }
                user.put("coins", ((Number) user.getOrDefault("coins", 0)).intValue() + Integer.parseInt(w[3]));
                System.out.println("server coins credited to " + w[2] + ": " + user.get("coins"));
                break;
            }
            case "forget-tokens":
                backend("forgetTokens");
                System.out.println("server forgot every token");
                break;
            default: System.out.println("unknown server setting: " + w[1]);
        }
    }

    /** The JSON object from the line's third word on (numbers without a fraction read as whole numbers). */
    private static Map<String, Object> json(String[] w) {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        return gson.fromJson(String.join(" ", Arrays.copyOfRange(w, 2, w.length)),
                new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** A member of the stand-in server, which Start runs outside Robolectric's class loader. */
    @SuppressWarnings("unchecked")
    private static <T> T backend(String member) {
        return (T) ReflectionHelpers.callInstanceMethod(System.getProperties().get(SERVER), member);
    }

    /** The XT UI parts, with items built from the line. */
    private void xt(String[] w) {
        Gson gson = new Gson();
        switch (w[1]) {
            case "rebate": {
                RebateApplyList order = gson.fromJson("{status:" + w[2] + ",gameName:'Example',title:'First top-up rebate',"
                        + "rechargeMoney:'648',adminRemarks:'checked',showAdminRemarks:true,updateTime:'2026-12-17 10:00',"
                        + "nickname:'player1',gameServer:'S1',roleName:'Hero',roleId:'1001',createTime:'2026-12-16 09:00',"
                        + "btOrderNumber:'BT1001',applyProp:'100 gems',remarks:'thanks'}", RebateApplyList.class);
                final RebateOrderDetailFragment fragment = RebateOrderDetailFragment.with(order);
                fragment.setOnBackCallback(() -> {
                    System.out.println("callback xt back");
                    game().getFragmentManager().popBackStack();
                });
                fragment.setOnResubmitApplyCallback(data -> System.out.println("callback xt resubmit " + data.getBtOrderNumber()));
                game().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
                break;
            }
            case "coupons": {
                CouponListAdapter adapter = new CouponListAdapter();
                adapter.setType(w.length > 2 ? TicketType.valueOf(w[2].toUpperCase()) : TicketType.UNUSED);
                adapter.setDataChanged(gson.fromJson("[{amount:'10',startFee:'100',name:'Spring coupon',range:'All games',"
                        + "endTime:'2027-03-31'},{amount:'30',startFee:'300',name:'Summer coupon',range:'Example',"
                        + "endTime:'2027-06-30'}]", new TypeToken<List<CouponList>>() { }.getType()));
                showList(adapter);
                break;
            }
            case "discounts": {
                final GameDiscountListAdapter adapter = new GameDiscountListAdapter();
                adapter.setDataChanged(gson.fromJson("[{amount:'5',isReceive:0,threshold:'50',name:'Weekend discount',"
                        + "range:'Example',endTime:'2027-01-31',timeLimit:'7'},{amount:'20',isReceive:1,threshold:'200',"
                        + "name:'Welcome discount',range:'All games',endTime:'2027-02-28',timeLimit:'30'}]",
                        new TypeToken<List<GameDiscountList>>() { }.getType()));
                adapter.setOnReceiveDiscountCallback(item -> {
                    System.out.println("callback xt receive " + item.first + " " + item.second.getName());
                    adapter.setDiscountReceiveStatus(item.first);
                });
                showList(adapter);
                break;
            }
            default: System.out.println("unknown xt part: " + w[1]);
        }
    }

    private void showList(BaseAdapter adapter) {
        ListView list = new ListView(game());
        list.setAdapter(adapter);
        Dialog dialog = new Dialog(game());
        dialog.setContentView(list);
        dialog.show();
    }

    /** Runs the main looper while the SDK's network calls come back, then opens and closes screens. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            boolean idle = main.isIdle();
            main.idleFor(Duration.ofMillis(50));
            boolean changed = screens();
            quiet = idle && !changed ? quiet + 1 : 0;
            Thread.sleep(50);
        }
        printToasts();
    }

    private void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screens();
        }
        settle();
    }

    /** Launches the activities the SDK started and closes the finished ones; true when a screen changed. */
    private boolean screens() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (!paused.remove(c.get())) {
                    c.pause();
                }
                c.stop().destroy();
                System.out.println("closed: " + name(c.get()));
                handResult(c.get(), i);
                if (top && !stack.isEmpty()) {
                    paused.remove(top().get());
                    top().resume();
                }
                changed = true;
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            launch(intent);
            changed = true;
        }
        return changed;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void launch(Intent intent) {
        int requestCode = requestCode(intent);
        ComponentName component = intent.getComponent();
        if (component == null) {
            System.out.println("intent to the system: " + intent.getAction() + " " + intent.getDataString());
            if (requestCode >= 0 && Intent.ACTION_PICK.equals(intent.getAction())) {
                picker = top().get();
                pickCode = requestCode;
            }
            return;
        }
        if (component.getPackageName().equals(BOX)) {
            box(requestCode);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && !paused.contains(top().get())) {
                top().pause();
                paused.add(top().get());
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            stack.add(c);
            if (requestCode >= 0) {
                requestCodes.put(c.get(), requestCode);
            }
            c.setup();
            System.out.println("screen: " + name(c.get()));
        } catch (ClassNotFoundException e) {
            System.out.println("no such activity: " + component.getClassName());
        }
    }

    /** The request code the intent was started with, or -1 when not for a result. */
    private int requestCode(Intent intent) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            if (started.intent == intent) {
                return started.requestCode;
            }
        }
        return -1;
    }

    /** A finished screen's result goes to onActivityResult of the screen below, which started it for a result. */
    private void handResult(Activity finished, int below) {
        Integer requestCode = requestCodes.remove(finished);
        if (requestCode != null && below > 0) {
            shadowOf(stack.get(below - 1).get()).callOnActivityResult(requestCode,
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** Answers the waiting system pick with this picture file, as a gallery does. */
    private void pick(String file) {
        if (picker == null) {
            System.out.println("no screen waits for a picture");
            return;
        }
        Activity waiting = picker;
        picker = null;
        shadowOf(waiting).callOnActivityResult(pickCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())));
    }

    /**
     * The game's main thread throws. The host does the system's part: the default uncaught-exception handler (the
     * SDK's CrashHandler), then the services it started (CrashService, in its own process on a device).
     */
    private void crash(String message) throws Exception {
        try {
            new Handler(Looper.getMainLooper()).post(() -> {
                throw new IllegalStateException(message);
            });
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** The box app's part in a one-key login: it signs in to the HT account service and answers with that account. */
    private void box(int requestCode) {
        String token = KyzhSpDatas.TOKEN;
        String uid = KyzhSpDatas.UID;
        boolean verified = KyzhSpDatas.IDCARD_VERIFY;
        LoginRequest.guestLogin(top().get(), new GuestLoginListener() {
            @Override
            public void success() {
            }

            @Override
            public void error(String userName) {
            }
        });
        Intent answer = new Intent().putExtra("token", KyzhSpDatas.TOKEN).putExtra("uid", KyzhSpDatas.UID);
        // the box app runs in a process of its own: the game's HT session stays as it was
        KyzhSpDatas.TOKEN = token;
        KyzhSpDatas.UID = uid;
        KyzhSpDatas.IDCARD_VERIFY = verified;
        System.out.println("box app: answers with HT account " + answer.getStringExtra("uid"));
        shadowOf(top().get()).callOnActivityResult(requestCode, Activity.RESULT_OK, answer);
    }

    private static String name(Activity activity) {
        String dynamic = activity.getIntent().getStringExtra(Dctivity.DYNAMIC);
        String name = activity.getClass().getSimpleName();
        return dynamic == null ? name : name + " " + dynamic.substring(dynamic.lastIndexOf('.') + 1);
    }

    private void printToasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            if ((text == null || text.isEmpty()) && toast.getView() != null) {
                StringBuilder texts = new StringBuilder();
                texts(toast.getView(), texts, false);
                text = texts.toString().trim();
            }
            System.out.println("toast: " + text);
        }
    }

    /** The windows on screen (activities, dialogs, pop-ups, floaters), the front one last. */
    private static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(ExampleHost.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> shown = new ArrayList<>();
        for (View root : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            if (root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The n-th shown view with this id name, searching from the front window. */
    private View find(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        int wanted = id;
        List<View> found = shownViews(view -> view.getId() == wanted);
        if (id == 0 || found.size() <= n) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return found.get(n);
    }

    /** The shown views that match, searching from the front window. */
    private static List<View> shownViews(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), match, found);
        }
        return found;
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), match, found);
            }
        }
    }

    /** A touch on the view; an input layout's touch goes to its label (a code button), or else its icon (a drop-down). */
    private static void tap(View view) {
        if (view instanceof InputLayout) {
            InputLayout input = (InputLayout) view;
            view = input.textView().isShown() || !input.imageView().isShown() ? input.textView() : input.imageView();
        }
        view.performClick();
    }

    /** The view itself when it is an EditText, else the first EditText inside it (an input layout), or null. */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pulls the list down from its top; the layout refuses the pull while it is refreshing. */
    private static void pull(SwipeRefreshLayout layout) {
        float[] from = centre(layout);
        from[1] -= layout.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        touch(layout, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        slide(layout, down, from[0], from[1], from[0], from[1] + 200 * layout.getResources().getDisplayMetrics().density);
        // The release starts the spinner's animation; when it ends, the spinner's view tells the layout, which then
        // calls its refresh listener. Robolectric runs the animation but skips that call: the host makes it.
        View spinner = ReflectionHelpers.getField(layout, "mCircleView");
        Animation animation = spinner.getAnimation();
        if (animation != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(animation.getDuration() + 50));
            ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        }
    }

    /** Finger drags up the list until it can scroll no further; its load-more runs when the scroll rests at the end. */
    private static void swipe(View list) {
        float[] at = centre(list);
        float reach = list.getHeight() * 0.4f;
        for (int i = 0; i < 50 && (i == 0 || list.canScrollVertically(1)); i++) {
            long down = SystemClock.uptimeMillis();
            touch(list, down, MotionEvent.ACTION_DOWN, at[0], at[1] + reach);
            slide(list, down, at[0], at[1] + reach, at[0], at[1] - reach);
        }
    }

    /**
     * A touch on the shown view with this text, from the front window: a view's, or a link's in a text. In a window, a
     * view that takes the touch itself (a button) goes before a text that only its parent takes (a dialog's title).
     */
    private static void press(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (press(windows.get(i), text, true) || press(windows.get(i), text, false)) {
                return;
            }
        }
        throw new IllegalArgumentException("no text " + text + " on screen");
    }

    private static boolean press(View view, String text, boolean own) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                && (!own || view.isClickable())) {
            click(view);
            return true;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().equals(text)) {
                    link.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (press(group.getChildAt(i), text, own)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The touch goes to the first clickable view from this one outwards; a list row's is its list's item click. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** The player's touches on the floater: a tap, a drag onto the drop zone, or a flip of the device (its gravity sensor). */
    private void floater(String touch) {
        View floater = shown("Floater");
        if (floater == null && !touch.equals("flip")) {
            throw new IllegalStateException("no floater on screen");
        }
        switch (touch) {
            case "tap": {
                float[] at = centre(floater);
                long down = SystemClock.uptimeMillis();
                touch(floater, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
                touch(floater, down, MotionEvent.ACTION_UP, at[0], at[1]);
                break;
            }
            case "drag": {
                float[] from = centre(floater);
                long down = SystemClock.uptimeMillis();
                touch(floater, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
                // The drop zone shows once the finger moves.
                from[1] += 20 * floater.getResources().getDisplayMetrics().density;
                touch(floater, down, MotionEvent.ACTION_MOVE, from[0], from[1]);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                float[] to = centre(shown("CloseView"));
                slide(floater, down, from[0], from[1], to[0], to[1]);
                break;
            }
            case "flip": {
                Sensor gravity = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                for (float z : new float[] {-9.8f, 9.8f}) {
                    shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                            .setSensor(gravity).setValues(new float[] {0, 0, z}).build(), gravity);
                }
                break;
            }
            default: System.out.println("unknown floater touch: " + touch);
        }
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The first shown view of the class with this simple name, from the front window, or null. */
    private static View shown(String className) {
        List<View> found = shownViews(view -> view.getClass().getSimpleName().equals(className));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The view's centre on the screen. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A finger's event at a point of the screen, given to the view as its window gives it (in the view's coordinates). */
    private static void touch(View view, long downTime, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The finger that is down moves to the point in ten steps a frame apart, rests there (so nothing flings), lifts. */
    private static void slide(View view, long downTime, float x0, float y0, float x1, float y1) {
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(view, downTime, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(view, downTime, MotionEvent.ACTION_UP, x1, y1);
    }

    private void back() {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            System.out.println("nothing on screen");
            return;
        }
        View front = windows.get(windows.size() - 1);
        if (!stack.isEmpty() && top().get().getWindow().getDecorView() == front) {
            // Robolectric's onBackPressed finishes the activity at once: pop its fragments first, as Android does.
            if (!top().get().getFragmentManager().popBackStackImmediate()) {
                top().get().onBackPressed();
            }
            return;
        }
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void screen() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            StringBuilder out = new StringBuilder();
            texts(root, out, true);
            System.out.println("window " + (windows.size() - i) + " " + windowName(root) + ":" + out);
        }
    }

    private String windowName(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) {
                return name(c.get());
            }
        }
        return root.getClass().getSimpleName();
    }

    /** The texts in the view, with their id names; only those on screen when shownOnly. */
    private void texts(View view, StringBuilder out, boolean shownOnly) {
        if (shownOnly && !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText()
                    : "(" + text.getHint() + ")";
            if (value != null && value.length() > 0) {
                String id = view.getId() > 0 ? idName(view.getId()) : "-";
                out.append("\n  ").append(id).append(": ").append(value);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, shownOnly);
            }
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    private void shot(String file) throws Exception {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
