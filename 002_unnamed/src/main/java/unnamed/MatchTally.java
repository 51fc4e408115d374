/*
 * Totals the call count and time for one call node. Tallies are identified by the node's
 * signature, so tallies with equal signatures match in hash-based collections, and counts and
 * totals then grow through the add methods.
 */
package unnamed;

public class MatchTally {
    
    private final static long serialVersionUID = 0x0000000000000001L;
    
    private CallNode source;
    
    private int count;
    
    private long total;
    
    public MatchTally(CallNode source) {
        boolean raw = CallNode.debugMode;
        this.source = source;
        this.count = source.getCallCount();
        
        long time = source.getElapsedTime();
        
        // With more than one call the elapsed time is multiplied by the count; otherwise it is
        // kept as is. For example, count 3 with elapsed time 40 gives a total of 120, and count 1
        // gives 40.
        if (!raw) {
            if (this.count > 1) {
                this.total = time * count;
                if (!raw) {
                    return;
                }
            }
        }
        
        this.total = time;
    }
    
    public CallNode getSource() {
        return source;
    }
    
    @Override
    public boolean equals(Object obj) {
        MatchTally other = (MatchTally) obj;
        boolean equal = source.getSignature()
                .equals(other.getSource().getSignature());
        if (!CallNode.debugMode) {
            if (equal) {
                return true;
            }
            equal = false;
        }
        return equal;
    }
    
    @Override
    public int hashCode() {
        return source.getSignature().hashCode();
    }
    
    public void addCount(int increment) {
        this.count += increment;
    }
    
    public int getCount() {
        return count;
    }
    
    public void addTotal(long increment) {
        this.total += increment;
    }
    
    public long getTotal() {
        return total;
    }
}
