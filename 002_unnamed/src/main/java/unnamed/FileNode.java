/*
 * Tree node for one trace file under a project. It keeps its parent project and an ordered list of
 * element children that addChild appends to.
 */
package unnamed;

import java.util.ArrayList;

public class FileNode implements TreeNode {
    
    private ProjectNode parent;
    
    private String name;
    
    private ArrayList children =
            new ArrayList();
    
    public FileNode(ProjectNode parent, String name) {
        this.parent = parent;
        this.name = name;
    }
    
    public Object getParent() {
        return parent;
    }
    
    public Object[] getChildren() {
        // Returns the children as an ElementNode array in insertion order; with no children the
        // array is empty, never null.
        return children.toArray(
                new ElementNode[children.size()]);
    }
    
    public String getDisplayName() {
        return name;
    }
    
    public void addChild(ElementNode child) {
        children.add(child);
    }
}
