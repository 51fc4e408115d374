/*
 * Holds one global static debug flag, which starts as false.
 */
package unnamed;

public class Config {
    public static boolean debugMode;
}
