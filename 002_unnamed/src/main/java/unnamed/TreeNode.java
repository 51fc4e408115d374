/*
 * Node of a displayed tree: its parent, children and label.
 */
package unnamed;

public interface TreeNode {
    
    public Object getParent();
    
    public Object[] getChildren();
    
    public String getDisplayName();
}
