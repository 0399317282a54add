package com.bigun.aesdk.example;

import com.bigun.aesdk.server.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the stand-in server on loopback and, under Robolectric (the host), the example game, which then
 * reads the game's calls and a player's touches from standard input. Flags: --port N, --ql N, --qp N (the init
 * answer's login and pay routing: 1 = the self-publish screens, anything else = the third-party channel), --ht (the
 * game runs under the HT host and inits through HTB3rdChannel), --self (a self-publish build: example/run leaves
 * AE3rdChannel off the class path, so AEChannelManager falls back to AEDefaultChannel).
 */
public class Start {

    public static void main(String[] args) {
        int port = 0;
        int ql = 0;
        int qp = 0;
        for (int i = 0; i < args.length; i += 2) {
            if (args[i].equals("--ht")) {
                System.setProperty(ExampleHost.HT, "true");
                i--;
                continue;
            }
            if (args[i].equals("--init")) {
                System.setProperty(ExampleHost.INIT, args[i + 1]);
                continue;
            }
            if (args[i].equals("--self")) {
                if (Start.class.getResource("/aaee/channel/AE3rdChannel.class") != null) {
                    throw new IllegalArgumentException("--self: start through example/run, which leaves out AE3rdChannel");
                }
                i--;
                continue;
            }
            int value = Integer.parseInt(args[i + 1]);
            switch (args[i]) {
                case "--port": port = value; break;
                case "--ql": ql = value; break;
                case "--qp": qp = value; break;
                default: throw new IllegalArgumentException("unknown flag " + args[i]);
            }
        }
        System.exit(run(port, ql, qp) ? 0 : 1);
    }

    /** Runs the example host until the end of standard input. */
    public static boolean run(int port, int ql, int qp) {
        StandInServer server = StandInServer.start(port);
        server.setRoute(ql, qp);
        System.setProperty(ExampleHost.HOST, server.url());
        System.getProperties().put(ExampleHost.SERVER, server);
        System.out.println("stand-in server: " + server.url());
        // The system's last handler of an uncaught exception ends the game's process on a device; the host only says so.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("the game's process ended: " + e));
        try {
            Result result = JUnitCore.runClasses(ExampleHost.class);
            for (Failure failure : result.getFailures()) {
                System.out.println(failure.getTrace());
            }
            return result.wasSuccessful();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
            server.stop();
        }
    }
}
