package unnamed;

/**
 * Deprecated owner that exposes its LifecycleRegistry rather than only a Lifecycle.
 */
@Deprecated
public interface LifecycleRegistryOwner extends LifecycleOwner {
    LifecycleRegistry getRegistry();
}
