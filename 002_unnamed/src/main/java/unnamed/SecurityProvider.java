/*
 * Shared abstract provider; getInstance lazily creates a DefaultSecurityProvider only while
 * SecurityProviderException.code is zero, otherwise returning the current instance, possibly null.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class SecurityProvider {
	static private SecurityProvider instance;
	
	static public final synchronized SecurityProvider getInstance() throws SecurityProviderException 
	{
		if (SecurityProviderException.code == 0)
			if (instance == null)
				instance = new DefaultSecurityProvider();
		
		return instance;
	}

	abstract public String transform(String hash);

	
	abstract public int getVersion();
	
	abstract public boolean isSupported() throws GeneralSecurityException;
}
