package unnamed;

/**
 * A camera linked to (type 1) or unlinked from (type 0) a zone: label is the camera's serial,
 * id the zone and index its channel.
 */
public class ZoneCameraLinkEvent {
    public String label;
    public int id;
    public int type;
    public int index;

    public ZoneCameraLinkEvent(String label, int id, int type, int index) {
        this.label = label;
        this.id = id;
        this.type = type;
        this.index = index;
    }
}
