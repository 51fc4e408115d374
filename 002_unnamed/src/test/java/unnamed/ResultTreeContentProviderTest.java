/*
 * Feeds a SearchResults into the content provider and walks the tree it gives: projects, then
 * their trace files, then the matches. The results hold three method hits in one trace of p1 and a
 * class hit in p2.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.evvelix.traces.db.search.SearchResults;
import org.junit.jupiter.api.Test;

class ResultTreeContentProviderTest {

    @Test
    void buildsSortedTreeFromSearchResults() {
        SearchResults results = new SearchResults();
        String[] none = new String[0];
        results.addMethod("p1", "/p1/a.trace", "com.A", "late", new String[] {"int"}, none, 30L, 1);
        results.addMethod("p1", "/p1/a.trace", "com.A", "first", new String[] {"String", "long"}, none, 5L, 1);
        results.addMethod("p1", "/p1/a.trace", "com.B", "mid", none, none, 10L, 1);
        results.addClass("p2", "/p2/b.trace", "com.C");
        ResultTreeContentProvider provider = new ResultTreeContentProvider(null);

        Object[] projects = provider.getElements(results);
        assertEquals(2, projects.length);
        // Project order is not fixed, so p1 is picked by its label.
        TreeNode p1 = (TreeNode) projects["p1".equals(((TreeNode) projects[0]).getDisplayName()) ? 0 : 1];
        TreeNode p2 = (TreeNode) projects["p1".equals(((TreeNode) projects[0]).getDisplayName()) ? 1 : 0];
        assertEquals("p2", p2.getDisplayName());
        assertNull(provider.getParent(p1));

        Object[] files = provider.getChildren(p1);
        assertEquals(1, files.length);
        assertEquals("/p1/a.trace", ((TreeNode) files[0]).getDisplayName());
        assertSame(p1, provider.getParent(files[0]));

        Object[] matches = provider.getChildren(files[0]);
        String[] labels = new String[matches.length];
        for (int i = 0; i < matches.length; i++) {
            labels[i] = ((TreeNode) matches[i]).getDisplayName();
            assertSame(files[0], provider.getParent(matches[i]));
        }
        // Matches are sorted by the number passed to addMethod, 5, 10 then 30, not by name:
        // first(String, long), mid(), late(int).
        assertArrayEquals(new String[] {"first(String, long)", "mid()", "late(int)"}, labels);
        assertEquals("first", ((ElementNode) matches[0]).getDiagram().getElementName());
        // A match node has no children, while a project does.
        assertFalse(provider.hasChildren(matches[0]));

        Object[] classes = provider.getChildren(provider.getChildren(p2)[0]);
        assertEquals(1, classes.length);
        assertEquals("com.C", ((TreeNode) classes[0]).getDisplayName());
        // A class hit has no diagram element; a method hit has one named after the method.
        assertNull(((ElementNode) classes[0]).getDiagram());
        assertTrue(provider.hasChildren(p2));
    }
}
