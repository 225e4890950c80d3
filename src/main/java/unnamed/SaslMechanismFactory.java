package unnamed;

import com.videogo.security.sasl.SaslException;

public interface SaslMechanismFactory {
    SaslClientHolder createClient() throws SaslException;
    String[] getMechanismNames();
}
