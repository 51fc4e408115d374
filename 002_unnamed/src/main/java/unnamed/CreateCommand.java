package unnamed;

import org.eclipse.gef.commands.Command;

/**
 * Lays the whole diagram out again and redraws it.
 */
public class CreateCommand extends Command
{
	private SequenceModel model;

	public CreateCommand(SequenceModel model)
	{
		this.model = model;
	}

	public void execute()
	{
		model.fireRefresh();
		model.recomputeLayout();
	}

	public boolean canUndo()
	{
		return false;
	}
}
