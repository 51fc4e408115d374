package unnamed;

import org.eclipse.gef.commands.Command;

/**
 * Marks the last call of a chain complete.
 */
public class CompleteNodeCommand extends Command
{
	private CallNode node;

	public CompleteNodeCommand(CallNode node)
	{
		this.node = node;
	}

	public void execute()
	{
		node.setComplete(true);
	}

	public void undo()
	{
		node.setComplete(false);
	}
}
