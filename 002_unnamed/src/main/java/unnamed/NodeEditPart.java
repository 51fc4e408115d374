/*
 * Builds the figure for one sequence-diagram node as a narrow bar whose height spans the node's
 * start to end rows and whose width grows with the number of nodes enclosing it. The parent must
 * be a DiagramPart, since createFigure casts to it and reads its bounds and call events.
 */
package unnamed;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class NodeEditPart extends AbstractGraphicalEditPart {
	public NodeModel getNodeModel(){
		return (NodeModel)getModel();
	}
	protected IFigure createFigure() {
		boolean enabled = DebugFlags.enabled;
		DiagramPart contentPart = (DiagramPart)getParent();
		org.eclipse.draw2d.geometry.Rectangle bounds = 
			contentPart.getFigure().getBounds();
		org.eclipse.draw2d.geometry.Rectangle abs = new org.eclipse.draw2d.geometry.Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		NodeModel nodeModel = getNodeModel();
		int eventHeight = 45;
		// Each event row is 45 pixels high and row 0 sits one row below the parent's top: with
		// abs.y 10 and start 2, absStart is 10 + 45*3 = 145.
		int absStart = abs.y+eventHeight*(nodeModel.getStart()+1);
		int absEnd = abs.y+eventHeight*(nodeModel.getEnd()+1);
		// Two enclosing nodes give a width of 6*3 = 18, and absX centres the bar on abs.x, 9
		// pixels to its left.
		int width = 6*(countPrecedingNodes(contentPart.getCallEvents(),
			nodeModel)+1);
		int absX = abs.x-(width/2);
		org.eclipse.draw2d.geometry.Rectangle absChildBounds =
			new org.eclipse.draw2d.geometry.Rectangle(
				absX, absStart, width, (absEnd-absStart));
		IFigure figure = new BorderedFigure(absChildBounds);
		if (enabled)
			ModelElement.count++;
		return figure;
	}
	
	/**
	 * Get number of nodes that start before and end after given node
	 * @return number of nodes that start before and end after given node
	 */
	private int countPrecedingNodes(CallEvents callEvents, NodeModel nodeModel) {
		List nodes = callEvents.getNodes();
		int precedingCount = 0;
		for (int ind = 0; ind < nodes.size(); ind++){
			NodeModel other = (NodeModel)nodes.get(ind);
			// Both comparisons are strict, so a node sharing a start or end with this one, itself
			// included, is not counted.
			if (other.getStart() < nodeModel.getStart() && other.getEnd() > nodeModel.getEnd()){
				precedingCount++;
			}
		}
		return precedingCount;
	}
	
	protected void createEditPolicies() {
	}
}
