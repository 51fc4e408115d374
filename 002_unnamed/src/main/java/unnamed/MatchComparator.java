package unnamed;

import java.util.Comparator;

/**
 * Orders the matches of a trace file by their recorded timestamp,
 * i.e. in trace order.
 */
class MatchComparator implements Comparator {
    
    MatchComparator(ResultTreeContentProvider provider) {
    }
    
    public int compare(Object first, Object second) {
        long a = ((MatchNode) first).getTimestamp();
        long b = ((MatchNode) second).getTimestamp();
        return Long.compare(a, b);
    }
}
