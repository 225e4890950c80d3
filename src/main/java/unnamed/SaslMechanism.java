/*
 * Contract for one SASL mechanism: answers challenges and says whether it responds first.
 */
package unnamed;

import javax.security.sasl.SaslException;

public interface SaslMechanism {
    byte[] evaluateChallenge(byte[] challenge) throws SaslException;
    boolean hasInitialResponse();
}
