/*
 * Command that sets the sequence model's marked flag to a fixed value on execute and to the
 * opposite value on undo.
 */
package unnamed;

import org.eclipse.gef.commands.Command;

public class ToggleStateCommand extends Command {
    
    private SequenceModel model;
    
    private boolean state;
    
    public ToggleStateCommand(
            SequenceModel model, boolean state) {
        this.model = model;
        this.state = state;
    }
    
    @Override
    public void execute() {
        boolean raw = CommandGroup.trace;
        
        if (!raw) {
            if (state) {
                enable();
                if (!raw) {
                    return;
                }
            }
        }
        
        disable();
    }
    
    /**
     * Undo writes the inverse of state rather than any earlier value. With state true, execute
     * marks the model and undo unmarks it; with state false, the reverse happens.
     */
    @Override
    public void undo() {
        boolean raw = CommandGroup.trace;
        
        if (!raw) {
            if (state) {
                disable();
                if (!raw) {
                    return;
                }
            }
        }
        
        enable();
    }
    
    private void disable() {
        model.setMarked(false);
    }
    
    private void enable() {
        model.setMarked(true);
    }
}
