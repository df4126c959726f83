package app.bluetooth.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The command queue sends one command at a time: the next goes when the answer is in, or after 2 s without one. */
@RunWith(RobolectricTestRunner.class)
public class CommandQueueTest {
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    private List<String> run(String... calls) throws InterruptedException {
        lines.clear();
        for (String call : calls) host.run(call);
        return new ArrayList<>(lines);
    }

    @Test
    public void anAnswerReleasesTheNextCommand() throws Exception {
        run("M1.connectDevice \"F0:0D:00:00:00:01\"", "wait 1200");
        assertEquals(List.of("resolve M1.getPowerInfo {\"power\":87,\"status\":0}", "resolve M1.checkFirmwareVersion \"1.4.2\""),
                run("M1.getPowerInfo", "M1.checkFirmwareVersion", "wait 300"));
    }

    @Test
    public void withoutAnAnswerTheNextCommandGoesAfterTwoSeconds() throws Exception {
        run("M1.connectDevice \"F0:0D:00:00:00:01\"", "wait 1200");
        // a frame whose sum is wrong: the watch drops it and answers nothing
        CommandQueue.InstanceHolder.getInstance().queueCommand(new byte[]{(byte) 0xBA, 0x20, 0, 5, 0, 1, 0, 7, 4, 0, 0x40, 0, 0});
        assertEquals(List.of(), run("M1.getPowerInfo", "wait 1500"));
        assertEquals(List.of("resolve M1.getPowerInfo {\"power\":87,\"status\":0}"), run("wait 800"));
    }

    @Test
    public void anAnswerWithMoreToComeHoldsTheNextCommandTillItsLastPart() throws Exception {
        run("M1.connectDevice \"F0:0D:00:00:00:01\"", "wait 1200");
        CommandQueue queue = CommandQueue.InstanceHolder.getInstance();
        // a frame the watch drops (its sum is wrong), then its answer as if the watch had sent one
        queue.queueCommand(new byte[]{(byte) 0xBA, 0x20, 0, 5, 0, 1, 0, 7, 4, 0, 0x40, 0, 0});
        run("M1.getPowerInfo");
        queue.onDataReceived(new byte[]{(byte) 0xBA, 0x40, 0, 4, 0, 0, 0, 7, 4, 0, 0x40, 0});
        assertEquals(List.of(), run("wait 300"));
        queue.onDataReceived(new byte[]{(byte) 0xBA, 0x20, 0, 4, 0, 0, 0, 7, 4, 0, 0x40, 0});
        assertEquals(List.of("resolve M1.getPowerInfo {\"power\":87,\"status\":0}"), run("wait 300"));
    }
}
