/*
 * Runs the inherited hide-calls command, then, after both execute and undo, refreshes the call's
 * root and marks that call dirty so the change is seen.
 */
package unnamed;

public class ModelCommand extends HideCallsCommand
{
	private static final long serialVersionUID = 1L;
	private CallNode call;

	public ModelCommand(CallNode[] children, CallNode call)
	{
		super(children, false, true, true, true);
		this.call = call;
	}
	
    public void execute()
    {
        super.execute();
        this.call.getRoot().refresh();
        this.call.setDirty(true);
    }

	public void undo()
	{
		super.undo();
        this.call.getRoot().refresh();
        this.call.setDirty(true);
	}
	
}
