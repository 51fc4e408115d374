package unnamed;

import org.eclipse.gef.commands.Command;

/**
 * Marks a chain of calls as the new order after the target call, which gets the selection.
 */
public class ReorderCommand extends Command
{
	private CallNode[] calls;
	private CallNode target;

	public ReorderCommand(CallNode[] calls, CallNode target)
	{
		this.calls = calls;
		this.target = target;
	}

	public void execute()
	{
		setFlagged(true);
		target.setSelected(true);
	}

	public void undo()
	{
		setFlagged(false);
	}

	private void setFlagged(boolean flagged)
	{
		for (int i = 0; i < calls.length; i++)
			calls[i].setFlagged(flagged);
		target.getModel().fireRefresh();
	}
}
