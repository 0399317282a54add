package com.bigun.aesdk.example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start as a person runs it: a line at a time, reading what the game receives before the next one. */
public class StartTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PipedOutputStream lines;

    @Test
    public void initLoginByTypingAndPayment() throws Exception {
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        lines = new PipedOutputStream();
        boolean[] ok = new boolean[1];
        System.setIn(new PipedInputStream(lines));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        System.setProperty(ExampleHost.INIT, "{notice:'今晚十点停服维护'}");
        Thread start = new Thread(() -> ok[0] = Start.run(0, 1, 1));
        try {
            start.start();
            await("callback init success");
            send("wait 3\npress 关闭\nwait 1\nscreen\n"); // a dialog on the game's screen closes on its button
            await("> screen\\Rwindow 1 GameActivity:");
            send("login\ntap btnOpenMobileRegisterPageInFirstLoginPage\ntype edtMobileRegisterPhone 13700000001\n"
                    + "tap edtMobileRegisterPhoneCheckCode\n");
            String code = await("SMS to 13700000001 \\S+: (\\d+)");
            send("type edtMobileRegisterPhoneCheckCode " + code + "\ntype edtMobileRegisterPassword secret123\n"
                    + "tap btnMobileRegister\n");
            await("callback login success \\{uid=\\d+, token=\\w+}");
            send("pay 600\n");
            await("screen: Dctivity PayActivity");
            send("tap btnDoAlipay\n");
            await("screen: Dctivity H5PayActivity");
            send("back\nwait 5\nback\npress 取消订单\n"); // the loading dialogs close, so back reaches the pay
            // screen, which asks before it cancels the order
            await("closed: Dctivity PayActivity");
            // One start a JVM (the SDK's statics outlive it). The HT host's login screen: a one-key login closes it;
            // (its agreement box stays ticked) an account saved by its login is chosen from the drop-down; a link opens.
            send("kyzh\ntap cblogin\ntap linAppLogin\n");
            await("callback kyzh success \\{uid=\\d+, token=\\w+}");
            await("closed: KyzhLoginActivity");
            send("kyzh\ntap btRegister\ntype etRegister hero01\ntype etRegisterPassword pass01\n"
                    + "type etRegisterPassword2 pass01\ntap btAccountRegister\n");
            await("(?s)(callback kyzh success.*){2}");
            send("kyzh\ntype etAccount hero01\ntype etAccountPassword pass01\ntap btAccountLogin\n");
            await("(?s)(callback kyzh success.*){3}");
            send("kyzh\ntap ivAccountDelete\npress hero01\nscreen\npress 用户协议\n");
            await("etAccount: hero01");
            await("screen: Dctivity WebViewActivity");
            send("single login guest\n");
            await("callback single login success \\{uid=\\d+, token=\\w+}");
            send("crash boom at level 3\n");
            await("error report: \\{\"error\":\"java.lang.IllegalStateException: boom at level 3");
        } finally {
            lines.close();
            start.join(60_000);
            System.clearProperty(ExampleHost.INIT);
            System.setIn(stdin);
            System.setOut(stdout);
            System.out.println(printed.toString("UTF-8"));
        }
        assertTrue(ok[0]);
    }

    private void send(String text) throws IOException {
        lines.write(text.getBytes(UTF_8));
        lines.flush();
    }

    /** Waits until the start has printed a line matching the pattern; returns its first group, if any. */
    private String await(String regex) throws Exception {
        Matcher matcher = Pattern.compile(regex).matcher("");
        long end = System.currentTimeMillis() + 120_000;
        while (!matcher.reset(printed.toString("UTF-8")).find()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("never printed: " + regex);
            }
            Thread.sleep(100);
        }
        return matcher.groupCount() > 0 ? matcher.group(1) : null;
    }
}
