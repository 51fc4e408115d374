/*
 * The plug-in activator: constructing it stores the instance that getDefault returns, which is
 * null before then. It also loads images and formats today's date in the default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in's activator.
 */
public class UMLDiagramPlugin extends AbstractUIPlugin {

    public static int debugLevel;

    private static UMLDiagramPlugin plugin;

    public UMLDiagramPlugin() {
        plugin = this;
    }

    public static UMLDiagramPlugin getDefault() {
        return plugin;
    }

    public ImageDescriptor getImageDescriptor(String key) {
        // The leading slash resolves the key from the classpath root, not from this class's
        // package.
        return ImageDescriptor.createFromFile(UMLDiagramPlugin.class, "/" + key);
    }

    /** Today as the digits yyyyMMdd. */
    public String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
