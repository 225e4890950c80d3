/*
 * Wraps one Image in a single field that Java reads directly.
 */
package unnamed

import com.videogo.filesmgt.Image

class ImageHolder(@JvmField val image: Image)
