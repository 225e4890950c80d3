// Stand-in for Realm's object proxy interface, named by its shrunk name.
// The in-memory Realm makes no proxies, so no object implements it.
package unnamed;

public interface baw {
}
