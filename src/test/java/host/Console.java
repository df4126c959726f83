/*
 * Runs the Host as a line-driven console under Robolectric. main runs the session test through
 * JUnit so that Robolectric sets up the Android environment first. session then feeds each
 * standard-input line to the Host and prints every line the Host produces.
 */
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The console: starts the host under Robolectric, then runs one call a line of standard input
 * until its end (README.md lists the lines it takes).
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
    /**
     * The exit status is 0 only when the session test passed. Otherwise every failure's trace goes
     * to standard error first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        // Each line is flushed straight away, so a process reading the output sees each answer as
        // it is printed.
        Host host = new Host(line -> {
            System.out.println(line);
            System.out.flush();
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at the end of input. Host.run prints problems as error lines instead of
        // throwing them, so one bad line doesn't end the session.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
    }
}
