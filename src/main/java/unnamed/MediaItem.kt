package unnamed

/**
 * A row of the album grid: type 1 is a section header holding its title, type 2 an image.
 */
class MediaItem(val data: Any, val type: Int)
