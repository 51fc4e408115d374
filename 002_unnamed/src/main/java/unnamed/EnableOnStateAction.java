/*
 * Selection action that runs an ApplyCommand on the sequence model and labels itself according to
 * the model's full-trace setting. Its id and both label texts come from a static string table that
 * the class initializer builds before any instance exists, so the constructor and calculateEnabled
 * can index it directly.
 */
package unnamed;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.part.WorkbenchPart;

public class EnableOnStateAction extends SelectionAction {
    
    private SequenceModel model;
    
    public EnableOnStateAction(
            WorkbenchPart part, SequenceModel model) {
        super(part);
        this.model = model;
        // Entry 0 of the table is the action id; entries 1 and 2 are the two labels chosen in
        // calculateEnabled.
        setId(strings[0]);
        setImageDescriptor(UMLDiagramPlugin.getDefault()
                .getImageDescriptor(ImageKeys.ENABLE_ON_STATE));
    }
    
    @Override
    public void run() {
        execute(new ApplyCommand(model));
    }
    
    @Override
    protected boolean calculateEnabled() {
        // The action is enabled in every case and only its text varies. It takes the second table
        // entry when the model is in full-trace mode and debugMode is off, and the third entry
        // otherwise.
        boolean purity = Options.debugMode;
        if (!purity) {
            if (model.isFullTrace()) {
                setText(strings[1]);
                if (!purity) {
                    return true;
                }
            }
        }
        setText(strings[2]);
        return true;
    }
    private static String[] strings;
    // decodes the string table
    static {
        // Each of the three entries is built the same way: its characters are XORed in place, one
        // per outer pass, and the result is interned and stored at the next index of ss.
        String[] ss = new String[3];
        char[] cs = "".toCharArray();
        int length = cs.length;
        int index = 0;
        char[] chars = cs;
        boolean check;
        // For two or more characters the loop starts with check true, so the first pass only tests
        // whether index has reached length. For a single character it starts false and decodes
        // index 0 right away.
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
                    // The key cycles every five characters by index. In a seven-character entry,
                    // indexes 0 to 4 take the five keys in order and indexes 5 and 6 reuse the
                    // first two.
                    switch (index % 5) {
                        case 0:
                            key = 89;
                            break;
                        case 1:
                            key = 37;
                            break;
                        case 2:
                            key = 46;
                            break;
                        case 3:
                            key = 105;
                            break;
                        default:
                            key = 55;
                            break;
                    }
                    buf[pos] = (char) (c ^ key);
                    index++;
                    // With a positive length this break ends the inner loop after exactly one
                    // character, so each outer pass decodes a single position before check is set
                    // again.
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
        // Interning makes the stored string the shared canonical instance for equal text.
        String s = new String(chars).intern();
        ss[0] = s;
        cs = "".toCharArray();
        length = cs.length;
        index = 0;
        chars = cs;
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
                            key = 89;
                            break;
                        case 1:
                            key = 37;
                            break;
                        case 2:
                            key = 46;
                            break;
                        case 3:
                            key = 105;
                            break;
                        default:
                            key = 55;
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
        String s1 = new String(chars).intern();
        ss[1] = s1;
        cs = "".toCharArray();
        length = cs.length;
        index = 0;
        chars = cs;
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
                            key = 89;
                            break;
                        case 1:
                            key = 37;
                            break;
                        case 2:
                            key = 46;
                            break;
                        case 3:
                            key = 105;
                            break;
                        default:
                            key = 55;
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
        String s2 = new String(chars).intern();
        ss[2] = s2;
        // The array is published to the static field only after all three entries are filled.
        strings = ss;
    }
    
}
