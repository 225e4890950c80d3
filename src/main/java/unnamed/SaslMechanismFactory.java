/*
 * Creates SASL clients and lists the mechanism names it supports.
 */
package unnamed;

import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public interface SaslMechanismFactory {
    SaslClient createClient() throws SaslException;
    String[] getMechanismNames();
}
