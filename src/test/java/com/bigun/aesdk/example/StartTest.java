package com.bigun.aesdk.example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start as a person runs it: lines in, what the game receives out. */
public class StartTest {

    @Test
    public void initLoginByTypingAndPayment() throws Exception {
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        PipedOutputStream lines = new PipedOutputStream();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        boolean[] ok = new boolean[1];
        System.setIn(new PipedInputStream(lines));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        Thread start = new Thread(() -> ok[0] = Start.run(0, 1, 1));
        try {
            start.start();
            lines.write(("login\ntap btnOpenMobileRegisterPageInFirstLoginPage\ntype edtMobileRegisterPhone 13700000001\n"
                    + "tap edtMobileRegisterPhoneCheckCode\n").getBytes(UTF_8));
            lines.flush();
            Matcher code = Pattern.compile("SMS to 13700000001 \\S+: (\\d+)").matcher("");
            long end = System.currentTimeMillis() + 120_000;
            while (!code.reset(printed.toString("UTF-8")).find() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            lines.write(("type edtMobileRegisterPhoneCheckCode " + code.group(1) + "\n"
                    + "type edtMobileRegisterPassword secret123\ntap btnMobileRegister\nwait 3\n"
                    + "pay 600\ntap btnDoAlipay\n").getBytes(UTF_8));
            lines.close();
            start.join(120_000);
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        String out = printed.toString("UTF-8");
        System.out.println(out);
        assertTrue(ok[0]);
        assertTrue(out.contains("callback init success"));
        assertTrue(out.matches("(?s).*callback login success \\{uid=\\d+, token=\\w+}.*"));
        assertTrue(out.contains("screen: Dctivity PayActivity"));
        assertTrue(out.contains("screen: Dctivity H5PayActivity"));
    }
}
