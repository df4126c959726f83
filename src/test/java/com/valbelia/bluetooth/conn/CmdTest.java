/*
 * Checks that a Cmd built to need a response but no acknowledgement reports that none is required.
 */
package com.valbelia.bluetooth.conn;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A command answers for the flags it was built with. */
public class CmdTest {
    @Test
    public void aCommandBuiltWithoutAckNeedsNone() {
        assertFalse(Cmd.builder("ping {}".getBytes()).setNeedsResponse(true).setAckRequired(false).build().isAckRequired());
    }
}
