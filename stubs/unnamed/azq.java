// Stand-in for Realm's model interface, named by its shrunk name (Realm needs its native library).
// The in-memory Realm (io.realm.Realm here) stores objects of classes that implement it.
package unnamed;

public interface azq {
}
