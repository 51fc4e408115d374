/*
 * One matching method in a trace file. It keeps its element, name, parameter types and timestamp,
 * and MatchComparator orders matches by that timestamp.
 */
package unnamed;

public class MatchNode {
    
    public static int debugLevel;
    
    private ElementNode node;
    
    private String name;
    
    private String[] parameterTypes;
    
    private long timestamp;
    
    public MatchNode(ElementNode node, String name,
            String[] parameterTypes, String[] exceptionTypes,
            long timestamp, int modifiers) {
        this.node = node;
        this.name = name;
        this.parameterTypes = parameterTypes;
        this.timestamp = timestamp;
    }
    
    public ElementNode getNode() {
        return node;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public String getElementName() {
        return name;
    }
    
    public String getText() {
        // Builds name(params): run with {int, String} gives run(int, String), and an empty array
        // gives run(). A null array throws NullPointerException.
        return name + "(" + String.join(", ", parameterTypes) + ")";
    }
}
