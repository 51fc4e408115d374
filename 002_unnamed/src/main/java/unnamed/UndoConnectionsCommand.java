/*
 * Command that strips recorded edits and the compound command from every unlinked call node of a
 * sequence model, then optionally has the model fire its finish notification; it cannot be undone.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;

public class UndoConnectionsCommand extends Command {
	private SequenceModel diagram;
	private boolean refreshAfter;
	public UndoConnectionsCommand(SequenceModel diagram, boolean refreshAfter) {
		this.diagram = diagram;
		this.refreshAfter = refreshAfter;
	}

	/**
	 * Linked nodes are ignored; any other node with a non-null edits array or compound counts as
	 * connected.
	 */
	private boolean hasConnections(ArrayList callNodes) {
		for (int i = 0; i < callNodes.size(); i++){
			CallNode callNode = (CallNode)callNodes.get(i);
			if (callNode.isLinked())
				continue;
			if (callNode.getEdits() != null)
				return true;
			if (callNode.getCompound() != null)
				return true;
		}
		return false;
	}
	protected ArrayList getItems() {
		return diagram.getCallNodes();
	}
	public void execute() {
		while (true){
			// undo the edits of unlinked call nodes until no unlinked one has connections left
			ArrayList callNodes = getItems();
			if (!hasConnections(callNodes))
				break;
			for (int i = 0; i < callNodes.size(); i++){
				CallNode callNode = (CallNode)callNodes.get(i);
				if (callNode.isLinked())
					continue;
				if (callNode.getEdits() != null){
					EditCommand[] edits = callNode.getEdits();
					for (int k = 0; k < edits.length; k++){
						EditCommand edit = edits[k];
						// Only edits whose owner is disabled are disabled and undone, yet the
						// whole edits array is dropped afterwards either way.
						if (!edit.getOwner().isEnabled()){
							edits[k].setEnabled(false);
							edits[k].undo();
						}
					}
				}
				callNode.setEdits(null);
				if (callNode.getCompound() != null){
					callNode.getCompound().setEnabled(false);
					callNode.getCompound().undo();
				}
				callNode.setCompound(null);
				// The following node is flagged even when this node had nothing to undo.
				CallNode nextNode = callNode.getNext();
				if (nextNode != null)
					callNode.getNext().setFlagged(true);
			}
		}
		if (refreshAfter){
			diagram.fireFinish();
		}
	}
	
	public boolean canUndo() {
		return false;
	}
}
