/*
 * Supplies a JFace tree viewer with search results arranged as projects, files and diagram
 * matches. For a SearchResults root it builds the whole tree in one pass from nested maps keyed by
 * project name, file name and diagram name. Below the root, each TreeNode answers for its own
 * children and parent, so later requests do not read the maps again.
 */
package unnamed;

import com.evvelix.traces.db.search.SearchResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ResultTreeContentProvider implements ITreeContentProvider {
	private final EvveLixSearchResultPage resultPage;
	ResultTreeContentProvider(EvveLixSearchResultPage resultPage){
		this.resultPage = resultPage;
	}
	/**
	 * Top-level elements equal the input's children, so a SearchResults input yields its projects.
	 */
	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object[] getChildren(Object seed) {
		// Starts empty so an input that is neither SearchResults nor a TreeNode yields an empty
		// array, not null.
		Object[] results = new Object[]{};
		if (seed instanceof SearchResults){
			// top node given - return projects found
			HashMap projectsMap = ((SearchResults)seed).getProjectsMap();
			// Arrays are sized from the map sizes and filled in HashMap key order, so projects and
			// files appear in no fixed order.
			ProjectNode[] projects = new ProjectNode[projectsMap.size()];
			int pcount = 0;
			for (Iterator pit = projectsMap.keySet().iterator(); pit.hasNext();){
				// add project
				String projectName = (String)pit.next();
				HashMap filesMap = (HashMap)projectsMap.get(projectName);
				FileNode[] files = new FileNode[filesMap.size()];
				ProjectNode project = new ProjectNode(projectName, files);
				int fcount = 0;
				for (Iterator fit=filesMap.keySet().iterator(); fit.hasNext();){
					// add file
					String fileName = (String)fit.next();
					HashMap diagramsMap = (HashMap)filesMap.get(fileName);
					FileNode file = new FileNode(project, fileName);
					ArrayList diagrams = new ArrayList();
					for (Iterator dit=diagramsMap.keySet().iterator(); dit.hasNext();){
						// add class diagram
						String diagramName = (String)dit.next();
						ArrayList matches = (ArrayList)diagramsMap.get(diagramName);
						int mcount = 0;
						if (matches != null && matches.size() > 0){
							// The match list length must be a multiple of five; a list of ten
							// entries gives two MatchNodes, each wrapping its own new ElementNode
							// with the same diagram name.
							while (mcount < matches.size()){
								// each match is stored as five consecutive entries
								String methodName = (String)matches.get(mcount++);
								String[] parameterTypes = (String[])matches.get(mcount++);
								String[] exceptionTypes = (String[])matches.get(mcount++);
								Long timestamp = (Long)matches.get(mcount++);
								Integer modifiers = (Integer)matches.get(mcount++);
								ElementNode diagram = new ElementNode(file, diagramName);
								MatchNode matchNode = new MatchNode(diagram, methodName, parameterTypes, exceptionTypes, timestamp.longValue(), modifiers.intValue());
								diagrams.add(matchNode);
							}
						}else{
							// no match group for this diagram
							file.addChild(new ElementNode(file, diagramName));							
						}
					}
					// after all matches are found, sort them and attach them to the file
					if (diagrams.size() > 0){
						// Sorting spans all matches of the file across its diagrams; each match's
						// ElementNode is then linked back to it and added after the diagrams
						// without matches, which were added inside the loop.
						Collections.sort(diagrams, new MatchComparator(this));						
						for (int i=0; i<diagrams.size(); i++){
							MatchNode match = (MatchNode)diagrams.get(i);
							ElementNode diagram = match.getNode();
							diagram.setDiagram(match);
							file.addChild(diagram);
						}
					}
					files[fcount++] = file;
				}
				projects[pcount++] = project;
			}
			results = projects;
		}
		else if (seed instanceof TreeNode){
			results = ((TreeNode)seed).getChildren();
		}
		return results;
	}

	public Object getParent(Object element) {
		Object parent = null;
		if (element == null){
			parent = null;
		}
		else if (element instanceof SearchResults){
			parent = null;
		}
		else if (element instanceof TreeNode){
			parent = ((TreeNode)element).getParent();
		}
		return parent;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof SearchResults){
			// A root counts as expandable when it has any project, even one whose file map is
			// empty.
			return ((SearchResults)element).getProjectsMap().size() > 0;
		}
		else if (element instanceof TreeNode){
			TreeNode node = (TreeNode)element;
			Object[] children = node.getChildren();			
			// A null children array is treated as a leaf.
			if (children == null)
				return false;
			return node.getChildren().length > 0;
		}
		return false;
	}

}
