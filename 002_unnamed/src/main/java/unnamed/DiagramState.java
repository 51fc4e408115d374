package unnamed;

import java.io.Serializable;

class DiagramState implements Serializable {
    
    private final static long serialVersionUID =
            0x0000000000000001L;
    
    /**
     * The owning store.
     * 
     */private final LayoutStore owner;
    
    /**
     * The edit commands.
     * 
     */private EditCommand[] items;
    
    /**
     * The primary command group.
     * 
     */private CommandGroup primary;
    
    /**
     * The secondary command group.
     * 
     */private CommandGroup secondary;
    
    /**
     * The flag.
     * 
     */private boolean flagged;
    
    /**
     * Constructor.
     * 
     */private DiagramState(LayoutStore owner) {
        this.owner = owner;
    }
    
    DiagramState(LayoutStore owner, LayoutStoreAccess access) {
        this(owner);
    }
    
    /**
     * Gets the edit commands.
     * 
     */EditCommand[] getItems() {
        return items;
    }
    
    /**
     * Sets the edit commands.
     * 
     */void setItems(EditCommand[] items) {
        this.items = items;
    }
    
    /**
     * Gets the primary command group.
     * 
     */CommandGroup getPrimary() {
        return primary;
    }
    
    /**
     * Sets the primary command group.
     * 
     */void setPrimary(CommandGroup primary) {
        this.primary = primary;
    }
    
    /**
     * Gets the secondary command group.
     * 
     */CommandGroup getSecondary() {
        return secondary;
    }
    
    /**
     * Sets the secondary command group.
     * 
     */void setSecondary(CommandGroup secondary) {
        this.secondary = secondary;
    }
    
    /**
     * Gets the flag.
     * 
     */boolean isFlagged() {
        return flagged;
    }
    
    /**
     * Sets the flag.
     * 
     */void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
