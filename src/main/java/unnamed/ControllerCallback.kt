package unnamed

/**
 * Marker for the listeners that a player window component calls back; each kind of controller
 * has its own sub-interface (zoom, sound, record, capture ...).
 */
interface ControllerCallback
