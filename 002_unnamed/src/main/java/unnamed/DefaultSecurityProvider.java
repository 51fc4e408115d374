/*
 * SecurityProvider that turns a string into the lowercase hex SHA-256 digest of its UTF-8 bytes
 * and reports version 1. isSupported checks whether the runtime offers the algorithm.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class DefaultSecurityProvider extends SecurityProvider {

    private static final String ALGORITHM = "SHA-256";

    public String transform(String hash) {
        try {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            // The 32-byte digest becomes 64 lowercase hex characters.
            return HexFormat.of().formatHex(
                    digest.digest(hash.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java SE platform must provide SHA-256, so this path is not expected; the
            // checked exception is rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public int getVersion() {
        return 1;
    }

    public boolean isSupported() throws GeneralSecurityException {
        try {
            MessageDigest.getInstance(ALGORITHM);
            return true;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
