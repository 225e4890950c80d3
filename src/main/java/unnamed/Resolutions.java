/*
 * Screen and camera preview sizes that ViewfinderRect reads to place and scale its framing
 * rectangle.
 */
package unnamed;

import android.graphics.Point;

final class Resolutions {
    Point screenResolution;
    Point cameraResolution;
}
