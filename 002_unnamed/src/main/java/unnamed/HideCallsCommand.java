/*
 * Undoable GEF command that hides call nodes by clearing their visibility or, when flagged, by
 * marking them filtered. execute goes through each node, its linked call and, when recursing, its
 * sub-calls through nested disabled commands, and records what it changed in affected. undo goes
 * through affected, first undoing any child command stored on a node, then restoring the node.
 * Only an enabled command fires the model refresh and moves the selection.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.gef.commands.Command;

public class HideCallsCommand extends Command implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static boolean trace;
	/**
	 * Set to null at the end of execute, after which getOwner reads affected and pickPrimary
	 * returns null.
	 */
	private CallNode[] nodes;
	/**
	 * Raw list of the CallNode objects this command changed, in the order undo restores them.
	 */
	private ArrayList affected = new ArrayList();
	private boolean recurse = true;
	private boolean refreshAfter = true;
	private boolean enabled = true;
	/**
	 * When true the filtered mark is set and cleared instead of visibility, and isAffected accepts
	 * every node.
	 */
	private boolean flagged = false;

	public HideCallsCommand(
		CallNode[] nodes,
		boolean enabled,
		boolean recurse,
		boolean refreshAfter,
		boolean flagged)
	{
		this.nodes			= nodes;
		this.enabled		= enabled;
		this.recurse		= recurse;
		this.refreshAfter	= refreshAfter;
		this.flagged		= flagged;
		if (trace) ModelElement.count++;
	}

	public HideCallsCommand(CallNode[] nodes)
	{
		for (int i = 0; i < nodes.length; i++) {
			this.affected.add(nodes[i]);
		}
		enabled = false;
		flagged = true;
		if (ModelElement.count != 0) {
			trace = !trace;
		}

	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * A visible node needs hiding; a flagged command acts on every node, hidden or not.
	 */
	private boolean isAffected(CallNode node)
	{
		return flagged || node.isVisible();
	}

	private void applyFlag(CallNode node)
	{
		if (flagged)
			node.setFiltered(true);
		else
			node.setVisible(false);
	}

	private void clearFlag(CallNode node)
	{
		if (flagged)
			node.setFiltered(false);
		else
			node.setVisible(true);
	}

	/**
	 * Model of the first node, taken from nodes while they are set, else from affected; null when
	 * both are empty.
	 */
	protected SequenceModel getOwner()
	{
		SequenceModel owner = null;
		if (nodes != null)
			if (nodes.length > 0)
				return nodes[0].getModel();

		if (affected.size() > 0) {
			CallNode node = (CallNode) affected.get(0);
			owner = node.getModel();
		}

		return owner;
	}

	
    public void execute()
    {
        // Returns at once on a second run, because the first run set nodes to null.
        if (nodes == null)
            return;
        
        if (nodes.length == 0)
            return;
        
        SequenceModel model = getOwner();
        CallNode next = null;
        
        if (enabled) 
        {
            // The next selection is chosen before anything is hidden, while the nodes still have
            // their current visibility.
            next = pickPrimary();
        }
        
        for (int x = 0 ; ; x++) 
        {
            if (x < nodes.length) 
            {
                if (isAffected(nodes[x])) 
                {
                    applyFlag(nodes[x]);
                    affected.add(nodes[x]);
                }
        
                // The linked call goes through the same visibility test and change as the node.
                CallNode child = nodes[x].getLinkedCall();
                
                if (child != null) 
                {
                    if (isAffected(child)) 
                    {
                        applyFlag(child);
                        affected.add(child);
                    }
                }
                    
                if (recurse) 
                {
                    CallNode subNodes[] = nodes[x].getSubCalls();
                    if (subNodes.length > 0) 
                    {
                        // Sub-calls use a disabled command without a refresh, so only the
                        // top-level command refreshes and selects. The command is stored on the
                        // node so undo can reverse it; a node that was hidden already is not in
                        // affected and keeps its own, so the sub-calls go into affected instead.
                        HideCallsCommand command = new HideCallsCommand(	subNodes, 
                                        false, 
                                        true, 
                                        false, 
                                        flagged);
                        command.execute();
                        if (affected.contains(nodes[x]))
                            nodes[x].setChildCommand(command); 
                        else
                            affected.addAll(command.affected);
                    }
                }
            }
            else 
                break;
        }

        if (refreshAfter)
            refreshOwner();

        if (enabled)
        {
            model.fireRefresh();
            if (next != null)
                next.setSelected(true);
        }
        
        // Later execute calls return at once; undo relies only on affected.
        nodes = null;
    }

	protected void refreshOwner()
	{
		// Throws NullPointerException when neither nodes nor affected holds a node.
		getOwner().markAllTypes();
	}

	// Chooses the call to select once the nodes have been hidden.
	protected CallNode pickPrimary()
	{
		if (nodes == null)
			return null;

		if (nodes.length == 0)
			return null;

		CallNode next        = null;
		SequenceModel model  = getOwner();
	    
		// Default: the last node is the one whose neighbour gets selected.
		next = nodes[nodes.length - 1];
	    
		switch (nodes.length)
		{
	    
			case 2:
				// With exactly two nodes at one position, nodes[1] is tried if nodes[0] is a
				// start, else nodes[0]; if that one is not a root, the other of the two is used.
				if (nodes[0].getPosition() == nodes[1].getPosition()) {
					boolean firstIsStart = nodes[0].isStart();
					next = firstIsStart ? nodes[1] : nodes[0];
					
					if (!next.isRoot()) {
						firstIsStart = nodes[0].isStart();
						next = firstIsStart ? nodes[0] : nodes[1];
					}
				}
				break;
	    
			default:
				break;
		}
	    
		CallNode found;
		// A hidden candidate is made visible only for the nextCall lookup and hidden again, and
		// this branch never falls back to previousCall.
		if (!next.isVisible()) 
		{
			next.setVisible(true);
			found = model.nextCall(next);
			next.setVisible(false);
			return found;
		}
		found = model.nextCall(next);
	    
		// previousCall is tried when nextCall gives null; found can still be null, and execute
		// then selects nothing.
		if (found == null)
			found = model.previousCall(next);
	    
		return found; 
	}

	public void undo()
	{
		// Empty when execute changed nothing or undo has already run.
		if (affected.size() == 0)
			return;

		SequenceModel model = 
			((CallNode) affected.get(0)).getModel();

		for (int n = 0; ; n++) 
		{
			
			if (n < affected.size()) 
			{
				CallNode node = (CallNode) affected.get(n);

				// Locked nodes keep their hidden or filtered state.
				if (!node.isLocked()) 
				{
					// The sub-calls' nested command is undone before its parent node is restored.
					if (node.getChildCommand() != null)
						node.getChildCommand().undo();

					DiagramElement start = node.getStart();
					DiagramElement end 	= node.getEnd();
					
					// A node whose start or end has been removed is skipped; the loop still
					// advances because n is incremented.
					if (start.isRemoved()) 
						continue;
					if (end.isRemoved())
						continue;
					
                    clearFlag(node);
					
					// An expanded node also uncollapses its start and end elements.
					if (node.isExpanded()) 
					{
						if (start.isCollapsed()) 
						{
							start.setCollapsed(false);
						}
						if (end.isCollapsed()) 
						{
							end.setCollapsed(false);
						}
					}
				}
			}
			else
				break;
		}

		if (enabled)
		{
			model.fireRefresh();
			// The first affected node gets the selection back.
			if (affected.get(0) != null)
				((CallNode) affected.get(0)).setSelected(true);
		}		
		

		// Emptying affected makes a repeated undo return at once.
		affected.clear();
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
