package unnamed;

import com.videogo.constant.Config;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Wraps another hostname verifier and runs a host allow-list check before it, so the delegate is
 * consulted only for hosts that pass. The three void overloads report a refused host with an
 * SSLException, while the SSLSession overload returns false.
 */
public final class WhitelistHostnameVerifier implements X509HostnameVerifier {

    private X509HostnameVerifier delegate;

    public WhitelistHostnameVerifier(X509HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    private static boolean isHostAllowed(String host) {
        // While LocalInfoManager.cachedUser is non-empty, every host passes this step and only the
        // delegate decides.
        if (!LocalInfoManager.cachedUser.isEmpty()) {
            return true;
        }

        boolean allowed = false;
        if (host != null) {
            String[] allowedHosts = Config.TRUSTED_HOSTS;
            for (String allowedHost : allowedHosts) {
                // Matching is by substring: a host passes if it contains any entry of
                // Config.TRUSTED_HOSTS anywhere in it, and a null host never passes.
                if (host.contains(allowedHost)) {
                    allowed = true;
                    break;
                }
            }
        }
        return allowed;
    }

    @Override
    public final void verify(String host, SSLSocket socket) throws IOException {
        if (!isHostAllowed(host)) {
            throw new SSLException("host name is not match: ".concat(String.valueOf(host)));
        }
        this.delegate.verify(host, socket);
    }

    @Override
    public final void verify(String host, X509Certificate certificate) throws SSLException {
        if (!isHostAllowed(host)) {
            throw new SSLException("host name is not match: ".concat(String.valueOf(host)));
        }
        this.delegate.verify(host, certificate);
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        if (!isHostAllowed(host)) {
            throw new SSLException("host name is not match: ".concat(String.valueOf(host)));
        }
        this.delegate.verify(host, cns, subjectAlts);
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        // The delegate is not called for a host that fails the list.
        return isHostAllowed(host) && delegate.verify(host, session);
    }
}
