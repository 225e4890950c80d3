/*
 * toString always throws a RuntimeException with the message "Stub!".
 */
package unnamed;

public final class StubObject {
    
    @Override
    public final String toString() {
        throw new RuntimeException("Stub!");
    }
}
