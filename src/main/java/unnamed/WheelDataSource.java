package unnamed;

import com.hp.hpl.sparta.ParseSource;

/**
 * Marker type joining the wheel to ParseSource; it adds no members.
 */
public abstract interface WheelDataSource
  extends ParseSource
{}
