// Stand-in for Tink's EngineFactory for ciphers: a Cipher for the transformation, from the given provider or the default.
package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class CryptoEngine {
    private final String transformation;

    public CryptoEngine(String transformation) {
        this.transformation = transformation;
    }

    public Cipher obtain(String provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (provider == null) {
            return Cipher.getInstance(transformation);
        }
        try {
            return Cipher.getInstance(transformation, provider);
        } catch (NoSuchProviderException e) {
            throw new NoSuchAlgorithmException(e);
        }
    }
}
