/*
 * Root node of the result tree. A project has no parent, and getChildren returns the very file
 * array it was given, not a copy.
 */
package unnamed;

public class ProjectNode implements TreeNode {
    
    private String name;
    
    private FileNode[] files;
    
    public ProjectNode(String name, FileNode[] files) {
        this.name = name;
        this.files = files;
    }
    
    public Object getParent() {
        return null;
    }
    
    public Object[] getChildren() {
        return files;
    }
    
    public String getDisplayName() {
        return name;
    }
}
