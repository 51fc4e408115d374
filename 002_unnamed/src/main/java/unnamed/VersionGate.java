/*
 * Decides whether the current date reported by the plugin is past a limit built by the class
 * initializer, comparing both as whole numbers.
 */
package unnamed;

public class VersionGate {
	private static String limit;
	
	// 文字列を復号する。
	static {
		char[] cs = "".toCharArray();
		int length = cs.length;
		int index = 0;
		char[] chars = cs;
		boolean check;
		if (length <= 1)
			check = false;
		else
			check = true;
		while (true) {
			if (!check) {
				char[] buf = chars;
				int pos = index;
				while (true) {
					char c = buf[pos];
					int key;
					switch (index % 5) {
					case 0:
						key = 40;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 121;
						break;
					case 3:
						key = 14;
						break;
					default:
						key = 4;
						break;
					}
					buf[pos] = (char) (c ^ key);
					index++;
					if (length != 0)
						break;
					buf = chars;
					pos = length;
				}
				check = true;
				continue;
			}
			if (length <= index)
				break;
			check = false;
		}
		limit = new String(chars).intern();
	}
	
	public static boolean isExpired() {
		long today = Long.parseLong(
				UMLDiagramPlugin.getDefault().getCurrentDate());
		// Both strings must parse as decimal longs, or Long.parseLong throws
		// NumberFormatException.
		long limitNumber = Long.parseLong(limit);
		
		boolean beyond = today > limitNumber;
		
		// At debug level zero only a later day counts, so today 7 against limit 7 is not expired.
		// At any other level, every day except the limit itself counts as expired.
		if (UMLDiagramPlugin.debugLevel == 0) {
			return beyond;
		}
		
		return today != limitNumber;
	}
}
