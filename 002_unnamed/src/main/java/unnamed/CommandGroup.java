package unnamed;

/**
 * The calls filtered together as one group of a call: undo shows them all again.
 */
public class CommandGroup extends HideCallsCommand
{
	private static final long serialVersionUID = 1L;

	public CommandGroup(CallNode[] nodes)
	{
		super(nodes);
	}
}
