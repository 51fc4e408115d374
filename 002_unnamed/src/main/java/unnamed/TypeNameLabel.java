/*
 * Draw2d label for a type that shows only the part after the last dot, with the full qualified
 * name as tooltip; "a.b.Type" shows "Type", and a name without a dot shows whole because
 * lastIndexOf gives -1. It is bordered, hidden when not enabled, and colored from ColorRegistry by
 * foregroundKey with blue passed as second argument.
 */
package unnamed;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;

public class TypeNameLabel extends Label {
	private static String foregroundKey;

	static {
		// XOR-decode the color key
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 123;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		foregroundKey = new String(chars).intern();
	}
	
	public TypeNameLabel(String qualifiedName, boolean enabled){
		setVisible(enabled);
		setBorder(new LineBorder(1));
		setForegroundColor(ColorRegistry.get(foregroundKey,ColorConstants.blue));

 		setText(qualifiedName.substring(qualifiedName.lastIndexOf('.')+1));
		setToolTip(new Label(qualifiedName));
	}
}
