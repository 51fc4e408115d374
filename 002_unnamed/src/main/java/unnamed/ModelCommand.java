package unnamed;

public class ModelCommand extends HideCallsCommand
{
	private static final long serialVersionUID = 1L;
	private CallNode model;

	public ModelCommand(CallNode[] children, CallNode model)
	{
		super(children, false, true, true, true);
		this.model = model;
	}
	
    public void execute()
    {
        super.execute();
        this.model.getRoot().refresh();
        this.model.setDirty(true);
    }

	public void undo()
	{
		super.undo();
        this.model.getRoot().refresh();
        this.model.setDirty(true);
	}
	
}
