/*
 * Holds a nullable payload of any kind together with an integer type tag, and equality compares
 * both.
 */
package unnamed

data class AlbumItem(val data: Any?, val type: Int)
