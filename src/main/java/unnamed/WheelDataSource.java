package unnamed;

/**
 * Marker type joining the wheel to DataSource; it adds no members.
 */
public abstract interface WheelDataSource
  extends DataSource
{}
