package unnamed;

import java.io.Serializable;

class DiagramState implements Serializable {
    
    private final static long serialVersionUID =
            0x0000000000000001L;
    
    /**
     * 親ストア。
     * 
     */private final LayoutStore owner;
    
    /**
     * 編集コマンド配列。
     * 
     */private EditCommand[] items;
    
    /**
     * 主コマンド群。
     * 
     */private CommandGroup primary;
    
    /**
     * 副コマンド群。
     * 
     */private CommandGroup secondary;
    
    /**
     * フラグ。
     * 
     */private boolean flagged;
    
    /**
     * コンストラクタ。
     * 
     */private DiagramState(LayoutStore owner) {
        this.owner = owner;
    }
    
    DiagramState(LayoutStore owner, LayoutStoreAccess access) {
        this(owner);
    }
    
    /**
     * 編集コマンド配列を取得する。
     * 
     */EditCommand[] getItems() {
        return items;
    }
    
    /**
     * 編集コマンド配列を設定する。
     * 
     */void setItems(EditCommand[] items) {
        this.items = items;
    }
    
    /**
     * 主コマンド群を取得する。
     * 
     */CommandGroup getPrimary() {
        return primary;
    }
    
    /**
     * 主コマンド群を設定する。
     * 
     */void setPrimary(CommandGroup primary) {
        this.primary = primary;
    }
    
    /**
     * 副コマンド群を取得する。
     * 
     */CommandGroup getSecondary() {
        return secondary;
    }
    
    /**
     * 副コマンド群を設定する。
     * 
     */void setSecondary(CommandGroup secondary) {
        this.secondary = secondary;
    }
    
    /**
     * フラグを取得する。
     * 
     */boolean isFlagged() {
        return flagged;
    }
    
    /**
     * フラグを設定する。
     * 
     */void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
