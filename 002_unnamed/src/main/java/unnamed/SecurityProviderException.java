/*
 * A checked exception with one static code shared class-wide.
 */
package unnamed;

public class SecurityProviderException extends Exception {

    public static int code;
}
