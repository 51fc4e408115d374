/*
 * Exercises the edit commands against the eight-step TRACE model that SequenceModelTest.build
 * makes. It covers hiding and filtering calls with undo, toggling the model's mark, undoing edits
 * whose owning command is disabled, the filtering ModelCommand, and MatchTally's per-signature
 * count and time.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.SequenceModelTest.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class CommandsTest {

    /**
     * Gives one v or - per call for shown or hidden, then one f or . per call for filtered or not,
     * so eight calls give sixteen characters.
     */
    static String shown(CallNode[] c) {
        String s = "";
        for (CallNode n : c) s += n.isVisible() ? "v" : "-";
        for (CallNode n : c) s += n.isFiltered() ? "f" : ".";
        return s;
    }

    @Test
    void hideCallsHidesReturnAndSubCallsAndUndoShowsThem() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        // This is c[2], taken before hiding; the test then expects it selected even though it is
        // hidden too.
        CallNode next = m.nextCall(c[1]);
        HideCallsCommand hide = new HideCallsCommand(new CallNode[] {c[1]}, true, true, true, false);
        hide.execute();
        // Hiding run's call also hides its sub-call, that sub-call's return and its own return,
        // c[1] to c[4], and getCallNodes then lists only the shown calls.
        assertEquals("v----vvv........", shown(c));
        assertEquals(list(c[0], c[5], c[6], c[7]), m.getCallNodes());
        assertTrue(next.isSelected());
        // Collapsing B by hand checks that undo also clears the callee's collapsed state.
        c[1].getCallee().setCollapsed(true);
        hide.undo();
        assertEquals("vvvvvvvv........", shown(c));
        assertFalse(c[1].getCallee().isCollapsed());

        // flagged form: filters instead of hiding
        HideCallsCommand filter = new HideCallsCommand(new CallNode[] {c[1]}, true, true, true, true);
        filter.execute();
        assertEquals("vvvvvvvv.ffff...", shown(c));
        filter.undo();
        assertEquals("vvvvvvvv........", shown(c));
    }

    @Test
    void undoShowsOnlyWhatTheCommandHid() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        // inner hides work's call and its return, c[2] and c[3]. outer then newly hides only c[1]
        // and c[4], so its undo must bring back just those two.
        HideCallsCommand inner = new HideCallsCommand(new CallNode[] {c[2]}, true, true, true, false);
        inner.execute();
        // c[2] is already hidden: undoing outer must not show it
        HideCallsCommand outer = new HideCallsCommand(new CallNode[] {c[1], c[2]}, true, true, true, false);
        outer.execute();
        assertEquals("v----vvv........", shown(c));
        outer.undo();
        assertEquals("vv--vvvv........", shown(c));
        inner.undo();
        assertEquals("vvvvvvvv........", shown(c));
    }

    @Test
    void toggleStateMarksAndUnmarksWithUndo() {
        SequenceModel m = build(TRACE);
        ToggleStateCommand mark = new ToggleStateCommand(m, true);
        mark.execute();
        assertTrue(m.isMarked());
        mark.undo();
        assertFalse(m.isMarked());
        m.setMarked(true);
        ToggleStateCommand unmark = new ToggleStateCommand(m, false);
        unmark.execute();
        assertFalse(m.isMarked());
        unmark.undo();
        assertTrue(m.isMarked());
    }

    /**
     * The separate-thread timeout fails the test if execute does not return within ten seconds.
     */
    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void undoConnectionsUndoesEditsOfDisabledOwners() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        HideCallsCommand gone = new HideCallsCommand(new CallNode[] {c[2]}, true, true, true, false);
        // gone is disabled and live is not. Executing the command shows c[2], whose edit belongs
        // to gone, leaves c[5] hidden, clears c[1]'s edits and fires one model event.
        gone.setEnabled(false);
        HideCallsCommand live = new HideCallsCommand(new CallNode[] {c[5]}, true, true, true, false);
        c[2].setVisible(false);
        c[5].setVisible(false);
        c[1].setEdits(new EditCommand[] {new EditCommand(gone, c[2]), new EditCommand(live, c[5])});
        // a return is linked to its call: its edits are left to the call
        c[3].setEdits(new EditCommand[] {new EditCommand(gone, c[2])});
        int[] events = {0};
        m.addListener(e -> events[0]++);
        new UndoConnectionsCommand(m, true).execute();
        assertTrue(c[2].isVisible());
        assertFalse(c[5].isVisible());
        assertNull(c[1].getEdits());
        assertNotNull(c[3].getEdits());
        assertEquals(1, events[0]);
    }

    @Test
    void modelCommandFiltersGroupAndRefreshes() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        int[] events = {0};
        m.addListener(e -> events[0]++);
        // Filters c[1] and its range, c[2] to c[4]; execute and undo each fire one refresh event.
        ModelCommand cmd = new ModelCommand(new CallNode[] {c[1]}, c[2]);
        cmd.execute();
        assertEquals("vvvvvvvv.ffff...", shown(c));
        assertEquals(1, events[0]);
        cmd.undo();
        assertEquals("vvvvvvvv........", shown(c));
        assertEquals(2, events[0]);
    }

    @Test
    void matchTallyCountsCallsOfOneSignature() {
        CallNode[] c = calls(build(TRACE));
        c[2].setStartTime(10);
        c[2].setEndTime(15);
        c[2].setLoopCount(3);
        // c[2] ran from 10 to 15, which is 5 units, three times, giving count 3 and total 15.
        MatchTally tally = new MatchTally(c[2]);
        assertEquals(3, tally.getCount());
        assertEquals(15, tally.getTotal());
        tally.addCount(2);
        tally.addTotal(7);
        assertEquals(5, tally.getCount());
        assertEquals(22, tally.getTotal());
        // build stamps times as step index times ten, so c[5] spans 50 to 60.
        assertEquals(10, new MatchTally(c[5]).getTotal()); // run once: its elapsed time
        // Tallies compare by signature: c[2] and c[5] both call C.work, while c[1] calls B.run.
        assertEquals(tally, new MatchTally(c[5]));
        assertEquals(tally.hashCode(), new MatchTally(c[5]).hashCode());
        assertNotEquals(tally, new MatchTally(c[1]));
    }
}
