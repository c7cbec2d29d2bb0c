// Stand-in for a crypto-primitive factory.
package crypto;

import java.security.NoSuchAlgorithmException;
import javax.crypto.NoSuchPaddingException;

public interface CryptoFactory {
    Object create() throws NoSuchAlgorithmException, NoSuchPaddingException;
}
