package unnamed;

import org.eclipse.gef.commands.Command;

/**
 * Switches the diagram between the full trace and the shown calls.
 */
public class ApplyCommand extends Command
{
	private SequenceModel model;

	public ApplyCommand(SequenceModel model)
	{
		this.model = model;
	}

	public void execute()
	{
		model.setFullTrace(!model.isFullTrace());
		model.fireChange();
	}

	public void undo()
	{
		execute();
	}
}
