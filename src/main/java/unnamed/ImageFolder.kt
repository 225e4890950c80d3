/*
 * Named album holding its images, which LocalMediaLoader fills and edits.
 */
package unnamed

import com.videogo.filesmgt.Image

class ImageFolder(@JvmField var name: String?, @JvmField var images: MutableList<Image>?)
