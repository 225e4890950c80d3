/*
 * Contract for handling an array of callback data, rejecting unsupported callbacks.
 */
package unnamed;

import javax.security.auth.callback.UnsupportedCallbackException;

import java.io.IOException;

public interface CallbackHandler {
    void handle(CallbackData[] callbacks) throws IOException, UnsupportedCallbackException;
}
