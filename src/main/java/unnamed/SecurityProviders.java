/*
 * Instantiates the service classes that installed java.security providers list under property keys
 * starting with a given prefix. getProviderInstances walks every provider's keys, reads each
 * matching property as a class name and builds it through newProviderService with that provider's
 * class loader. Classes that can't be loaded or created are logged and skipped.
 */
package unnamed;

import javax.security.sasl.SaslException;

import java.security.Provider;
import java.security.Security;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;

public final class SecurityProviders {
    
    /**
     * Falls back to the system class loader when the provider's loader is null, as for a
     * bootstrap-loaded class. The class is initialized and created through its no-argument
     * constructor, and any of the three reflection failures becomes a SaslException naming the
     * class.
     */
    private static Object newProviderService(final String className, final Provider provider) throws SaslException {
        ClassLoader systemClassLoader;
        if ((systemClassLoader = provider.getClass().getClassLoader()) == null) {
            systemClassLoader = ClassLoader.getSystemClassLoader();
        }
        try {
            return Class.forName(className, true, systemClassLoader).newInstance();
        }
        catch (IllegalAccessException ex) {
            throw new SaslException("auth.31" + className, ex);
        }
        catch (ClassNotFoundException ex) {
            throw new SaslException("auth.31" + className, ex);
        }
        catch (InstantiationException ex) {
            throw new SaslException("auth.31" + className, ex);
        }
    }
    
    public static Collection<?> getProviderInstances(final String prefix) {
        final Collection<Object> instances = new HashSet<Object>();
        final Provider[] providers = Security.getProviders();
        // An empty set is returned when no providers are installed.
        if (providers == null || providers.length == 0) {
            return instances;
        }
        final HashSet<String> loadedNames = new HashSet<String>();
        for (int i = 0; i < providers.length; ++i) {
            final String name = providers[i].getName();
            final Enumeration<Object> keys = providers[i].keys();
            while (keys.hasMoreElements()) {
                final String key = (String)keys.nextElement();
                if (key.startsWith(prefix)) {
                    final String property = providers[i].getProperty(key);
                    try {
                        // Deduplicates on provider name plus class name, so two keys in one
                        // provider naming the same class give one instance, while the same class
                        // in two providers gives two.
                        if (loadedNames.add(name.concat(property))) {
                            instances.add(newProviderService(property, providers[i]));
                        }
                    }
                    catch (SaslException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return instances;
    }
}
