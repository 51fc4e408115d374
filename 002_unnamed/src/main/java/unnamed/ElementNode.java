/*
 * Tree node for one element under a file node, holding a label, child element nodes and an
 * optional attached match node that supplies its display text.
 */
package unnamed;

import java.util.ArrayList;

public class ElementNode implements TreeNode {
    
    private FileNode parent;
    
    private MatchNode diagram;
    
    private String label;
    
    private ArrayList children =
            new ArrayList();
    
    public ElementNode(FileNode parent, String label) {
        this.parent = parent;
        this.label = label;
    }
    
    public Object getParent() {
        return parent;
    }
    
    public void setDiagram(MatchNode diagram) {
        this.diagram = diagram;
    }
    
    public MatchNode getDiagram() {
        return diagram;
    }
    
    public Object[] getChildren() {
        return children.toArray(
                new ElementNode[children.size()]);
    }
    
    /**
     * Hands out the backing list itself, so entries added through it appear in later getChildren
     * arrays.
     */
    public ArrayList getChildList() {
        return children;
    }
    
    public String getLabel() {
        return label;
    }
    
    /**
     * At debug level zero with no match node attached, the plain label is shown; otherwise the
     * attached node's text is used.
     */
    public String getDisplayName() {
        int level = MatchNode.debugLevel;
        
        if (level == 0) {
            if (diagram == null) {
                return label;
            }
        }
        
        return diagram.getText();
    }
    
    public void addChild(ElementNode child) {
        children.add(child);
    }
}
