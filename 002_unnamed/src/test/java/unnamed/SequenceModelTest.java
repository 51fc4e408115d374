/*
 * Tests SequenceModel on traces written as short step strings. build turns the steps into linked
 * StackJoinPoints and a model, as the plug-in does. The tests check call and return pairing,
 * lifeline event lists, walking between calls, activation bar layout, rebuilding with the cache
 * on, rewriting caller and callee, and adding supertypes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.evvelix.aspect.CallSignature;
import com.evvelix.aspect.ISequenceJoinPoint;
import com.evvelix.aspect.StackJoinPoint;
import java.util.*;
import org.junit.jupiter.api.Test;

class SequenceModelTest {

    /** A.main calls B.run, which calls C.work; then A calls C.work: positions 0..7. */
    static final String[] TRACE = {"A>A.main", "A>B.run", "B>C.work", "<", "<", "A>C.work", "<", "<"};

    /** Builds a model as the plug-in does; "X>Y.m" is a call from X to Y.m, "<" the return of the open call. */
    static SequenceModel build(String... steps) {
        List jps = new ArrayList();
        // Holds calls not yet returned. A "<" pops the innermost one, so an unmatched "<" throws
        // on the empty deque.
        Deque<StackJoinPoint> open = new ArrayDeque<>();
        // Insertion order keeps lifelines in the order in which their classes first appear.
        Set<String> classes = new LinkedHashSet<>();
        for (int i = 0; i < steps.length; i++) {
            StackJoinPoint jp;
            if (steps[i].equals("<")) {
                StackJoinPoint c = open.pop();
                // The return reuses the call's signature, classes and unique call code, and the
                // two are linked to each other.
                jp = new StackJoinPoint(i, true, c.getCallSignature(), c.getThisClass(), c.getTargetClass(),
                        null, 0, c.getUniqueCallCode(), 0, "t", 0, null);
                c.setMatchingJoinPoint(jp);
                jp.setMatchingJoinPoint(c);
                // Times are the step index times ten, so the call at step 5 starts at 50 and ends
                // at 60, when step 6 returns it.
                c.setEndTime(i * 10);
                jp.setNestedLevel(c.getNestedLevel());
            } else {
                // A>B.run splits into A, B and run: the caller, the callee class and the method.
                String[] p = steps[i].split("[>.]");
                String[] none = new String[0];
                jp = new StackJoinPoint(i, false, new CallSignature(p[2], p[1], 1, "void", none, none, none),
                        p[0], p[1], null, 0, 100 + i, 0, "t", 0, null);
                // The level is the number of calls open before this one, so main is 0, run is 1
                // and the work it calls is 2.
                jp.setNestedLevel(open.size());
                jp.setStartTime(i * 10);
                open.push(jp);
                classes.add(p[0]);
                classes.add(p[1]);
            }
            jps.add(jp);
        }
        SequenceModel model = new SequenceModel(jps);
        for (String c : classes) model.addTypeNode(new DiagramElement(c));
        model.rebuildCallNodes();
        return model;
    }

    static CallNode[] calls(SequenceModel m) {
        return (CallNode[]) m.getCallNodes().toArray(new CallNode[0]);
    }

    static List<CallNode> list(CallNode... c) {
        return Arrays.asList(c);
    }

    @Test
    void buildsCallsReturnsAndLifelines() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        assertEquals(8, c.length);
        String names = "";
        for (CallNode n : c) names += (n.isReturn() ? "<" : ">") + n.getMethodName() + n.getLevel() + " ";
        assertEquals(">main0 >run1 >work2 <work2 <run1 >work1 <work1 <main0 ", names);
        int[][] pairs = {{0, 7}, {1, 4}, {2, 3}, {5, 6}};
        for (int[] p : pairs) {
            assertSame(c[p[1]], c[p[0]].getMatch());
            assertSame(c[p[0]], c[p[1]].getMatch());
        }
        assertEquals("B", c[2].getCaller().getName());
        assertEquals("C", c[2].getCallee().getName());
        // A return runs back from the callee to the caller, so c[3] starts at C and ends at B.
        assertEquals("C", c[3].getStart().getName());
        assertEquals("B", c[3].getEnd().getName());
        CallEvents a = m.findTypeNode("A").getCallEvents(), b = m.findTypeNode("B").getCallEvents(),
                cc = m.findTypeNode("C").getCallEvents();
        // A self-call such as A.main, and its return, count as both outgoing and incoming for A.
        // Returns count as outgoing for the callee and incoming for the caller.
        assertEquals(list(c[0], c[1], c[5], c[7]), a.getOutgoing());
        assertEquals(list(c[0], c[4], c[6], c[7]), a.getIncoming());
        assertEquals(list(c[2], c[4]), b.getOutgoing());
        assertEquals(list(c[1], c[3]), b.getIncoming());
        assertEquals(list(c[3], c[6]), cc.getOutgoing());
        assertEquals(list(c[2], c[5]), cc.getIncoming());
    }

    @Test
    void walksCalls() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        assertSame(c[2], m.nextCall(c[1]));
        assertNull(m.nextCall(c[7]));
        assertSame(c[0], m.previousCall(c[1]));
        assertNull(m.previousCall(c[0]));
        assertSame(c[1], m.findParentCall(c[2]));
        assertSame(c[0], m.findParentCall(c[5]));
        assertNull(m.findParentCall(c[0]));
        // Asking for the parent of a return throws.
        assertThrows(RuntimeException.class, () -> m.findParentCall(c[3]));
        // From main's return, the calls one level below main are run and the second work.
        assertEquals(list(c[1], c[5]), list(m.getSameLevelCalls(c[7])));
        assertEquals(list(c[2]), list(m.getSameLevelCalls(c[1])));
        assertEquals(0, m.getSameLevelCalls(c[2]).length);
        // a callback into A is not on main's level
        SequenceModel back = build("A>A.main", "A>B.run", "B>A.back", "<", "<", "<");
        assertEquals(list(calls(back)[1]), list(back.getSameLevelCalls(calls(back)[0])));
        // the chain goes into the last-started sibling, down to a call without sub-calls
        assertEquals(list(c[1], c[5]), m.getCallChain(c[0]));
        assertEquals(list(c[2]), m.getCallChain(c[4]));
        // callsInRange lists the nodes strictly between a call and its return; c[3] directly
        // follows c[2], so c[2]'s range is empty.
        assertEquals(list(c[1], c[2], c[3], c[4], c[5], c[6]), list(m.callsInRange(c[0])));
        assertEquals(0, m.callsInRange(c[2]).length);
        // a filtered sibling is left out of the chain
        c[5].setFiltered(true);
        assertEquals(list(c[2]), m.getCallChain(c[0]));
        c[2].setFiltered(true);
        c[3].setVisible(false);
        // Here callsInRange leaves out the filtered c[2] but keeps the hidden c[3], while
        // callsWithinSpan gives only c[2].
        assertEquals(list(c[3]), list(m.callsInRange(c[1])));
        assertEquals(list(c[2]), list(m.callsWithinSpan(c[1])));
    }

    @Test
    void recomputeLayoutGivesActivationBarsInShownPositions() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        m.recomputeLayout();
        // Bars are start-end pairs in shown positions: with all eight calls shown, A runs from 0
        // to 7.
        assertEquals("0-7", bars(m, "A"));
        assertEquals("1-4", bars(m, "B"));
        assertEquals("2-3 5-6", bars(m, "C"));
        c[5].setVisible(false);
        c[6].setVisible(false);
        m.recomputeLayout();
        // With c[5] and c[6] hidden, main's return moves from position 7 to 5.
        assertEquals("0-5", bars(m, "A"));
        assertEquals("1-4", bars(m, "B"));
        assertEquals("2-3", bars(m, "C"));
        // with every call of C hidden, C has no shown return, and no bars
        c[2].setVisible(false);
        c[3].setVisible(false);
        m.recomputeLayout();
        // Hiding c[2] and c[3] as well shifts run's return to position 2 and main's to 3.
        assertEquals("0-3", bars(m, "A"));
        assertEquals("1-2", bars(m, "B"));
        assertEquals("", bars(m, "C"));
    }

    @Test
    void rebuildDropsAReturnWithoutItsCallAndRenewsTheCachedCalls() {
        SequenceModel m = build(TRACE);
        m.setCacheEnabled(true);
        CallNode first = calls(m)[0];
        StackJoinPoint call = (StackJoinPoint) m.getJoinPoints().get(2);
        // A return with unique code 1 and no call before it is dropped, so the rebuild still
        // yields eight nodes.
        m.getJoinPoints().add(0, new StackJoinPoint(99, true, call.getCallSignature(), "B", "C", null, 0, 1, 0, "t", 0, null));
        m.rebuildCallNodes();
        CallNode[] c = calls(m);
        assertEquals(8, c.length);
        // With the cache on, the first node after the rebuild is a new object, not the earlier
        // one.
        assertNotSame(first, c[0]);
    }

    @Test
    void changingCallerAndCalleeRewritesTheRecordedCall() {
        SequenceModel m = build(TRACE);
        CallNode[] c = calls(m);
        ISequenceJoinPoint jp = (ISequenceJoinPoint) m.getJoinPoints().get(2);
        // setCallee rewrites only the target class of the recorded join point, and setCaller only
        // its this class.
        m.setCallee(c[2], m.findTypeNode("A"));
        assertEquals("B", jp.getThisClass());
        assertEquals("A", jp.getTargetClass());
        m.setCaller(c[2], m.findTypeNode("C"));
        assertEquals("C", jp.getThisClass());
        assertEquals("A", jp.getTargetClass());
    }

    /**
     * Lists a lifeline's bars as start-end pairs joined by spaces; it is empty when the lifeline
     * has none.
     */
    static String bars(SequenceModel m, String type) {
        String s = "";
        for (Object o : m.findTypeNode(type).getCallEvents().getNodes())
            s += (s.isEmpty() ? "" : " ") + ((NodeModel) o).getStart() + "-" + ((NodeModel) o).getEnd();
        return s;
    }

    interface Shape {}
    interface Round extends Shape {}
    static class Base {}
    /**
     * Circle extends Base and implements Round, which extends Shape: one superclass, one interface
     * and one super-interface.
     */
    static class Circle extends Base implements Round {}

    @Test
    void loadSupertypesAddsSuperclassAndInterfaces() {
        SequenceModel m = new SequenceModel(new ArrayList());
        DiagramElement circle = new DiagramElement(Circle.class);
        m.addTypeNode(circle);
        m.loadSupertypes(circle);
        DiagramElement base = m.findTypeNode(Base.class.getName()), round = m.findTypeNode(Round.class.getName()),
                shape = m.findTypeNode(Shape.class.getName());
        assertTrue(m.getTypeNodes().containsAll(List.of(circle, base, round, shape)));
        // An interface extending another gives an InheritanceRelation, and a class implementing
        // one an ImplementationRelation. The lists compare new relations through Relation's
        // class-and-endpoint equality.
        assertEquals(List.of(new InheritanceRelation(circle, base), new ImplementationRelation(circle, round)),
                circle.getOutgoing());
        assertEquals(List.of(new InheritanceRelation(circle, base)), base.getIncoming());
        assertEquals(List.of(new InheritanceRelation(round, shape)), round.getOutgoing());
        assertEquals(List.of(new ImplementationRelation(circle, round)), round.getIncoming());
        assertEquals(List.of(new InheritanceRelation(round, shape)), shape.getIncoming());
        int types = m.getTypeNodes().size();
        // Loading the supertypes of a second Circle element adds no lifeline, because each
        // supertype already has one.
        m.loadSupertypes(new DiagramElement(Circle.class));
        assertEquals(types, m.getTypeNodes().size());
    }
}
