/*
 * A DomainCombiner that attaches one Subject's principals to the current protection domains.
 * combine rebuilds each non-null current domain with the same code source, permissions and class
 * loader but the subject's principals, then appends the assigned domains unchanged.
 */
package unnamed;

import javax.security.auth.AuthPermission;
import javax.security.auth.Subject;

import java.security.DomainCombiner;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Set;

public final class SubjectDomainCombiner implements DomainCombiner {
    public static final AuthPermission GET_SUBJECT_PERMISSION;
    
    public Subject subject;
    
    /**
     * A null subject is rejected with NullPointerException.
     */
    public SubjectDomainCombiner(final Subject subject) {
        super();
        if (subject == null) {
            throw new NullPointerException();
        }
        this.subject = subject;
    }
    
    @Override
    public final ProtectionDomain[] combine(final ProtectionDomain[] currentDomains, final ProtectionDomain[] assignedDomains) {
        int length = 0;
        if (currentDomains != null) {
            length = 0 + currentDomains.length;
        }
        if (assignedDomains != null) {
            length += assignedDomains.length;
        }
        if (length == 0) {
            return null;
        }
        final ProtectionDomain[] combined = new ProtectionDomain[length];
        int index = 0;
        if (currentDomains != null) {
            // Principals are read on every call, so changes to the subject's set show in the next
            // combine.
            final Set principals = this.subject.getPrincipals();
            final Principal[] principalArray = (Principal[])principals.toArray(new Principal[principals.size()]);
            for (index = 0; index < currentDomains.length; ++index) {
                if (currentDomains[index] != null) {
                    combined[index] = new ProtectionDomain(currentDomains[index].getCodeSource(), currentDomains[index].getPermissions(), currentDomains[index].getClassLoader(), principalArray);
                }
            }
        }
        if (assignedDomains != null) {
            // After the loop index equals currentDomains.length, or stays 0 when current is null,
            // so assigned domains follow directly.
            System.arraycopy(assignedDomains, 0, combined, index, assignedDomains.length);
        }
        return combined;
    }
    
    static {
        GET_SUBJECT_PERMISSION = new AuthPermission("getSubjectFromDomainCombiner");
    }
}
