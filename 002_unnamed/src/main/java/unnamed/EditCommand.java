package unnamed;

import java.io.Serializable;

import org.eclipse.gef.commands.Command;

/**
 * The hiding of one call by its owning command; undo shows the call again and, while enabled,
 * refreshes the diagram.
 */
public class EditCommand extends Command implements Serializable
{
	private static final long serialVersionUID = 1L;
	private HideCallsCommand owner;
	private CallNode node;
	private boolean enabled = true;

	public EditCommand(HideCallsCommand owner, CallNode node)
	{
		this.owner = owner;
		this.node = node;
	}

	public HideCallsCommand getOwner()
	{
		return owner;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void undo()
	{
		node.setVisible(true);
		if (enabled)
			node.getModel().fireRefresh();
	}
}
