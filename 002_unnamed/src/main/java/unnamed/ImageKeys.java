/*
 * String constants for icon files, each a path under icons/ relative to the plug-in root; loading
 * the images is left to the caller.
 */
package unnamed;

/**
 * The plug-in paths of the action images.
 */
public class ImageKeys {
    public static final String ENABLE_ON_STATE = "icons/enable_on_state.gif";
    public static final String EXECUTE_COMMAND = "icons/execute_command.gif";
    public static final String ORDER_SWAP = "icons/order_swap.gif";
    public static final String PRINT = "icons/print.gif";
    public static final String SHOW_DIAGRAM = "icons/show_diagram.gif";
}
