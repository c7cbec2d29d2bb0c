// Stand-in for Tink's EngineFactory: builds a JCA engine, from the given provider if any.
package security;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface EngineFactory {
    Object newInstance(Provider provider) throws GeneralSecurityException;
}
