package unnamed;

import javax.security.sasl.SaslException;

public interface SaslMechanismFactory {
    SaslClientHolder createClient() throws SaslException;
    String[] getMechanismNames();
}
