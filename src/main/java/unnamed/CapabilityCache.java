/*
 * Stores hub capability answers in eight maps keyed by device serial, and answers whether a kind
 * of wireless device can be added. Screens put an answer after fetching it and read it back by
 * serial; a missing entry reads as null, which every addable check treats as not addable. All map
 * access goes through methods synchronized on the one shared instance, so threads see the same
 * entries. Nothing is removed here; a later put for the same serial replaces the earlier answer.
 */
package unnamed;

import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.ConfigCapResp;
import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp;
import com.videogo.pre.http.bean.isapi.RangeResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The capabilities that an alarm hub reported, kept per device serial for the run of the process so
 * that the setting screens ask the hub once. A kind of wireless device can be added to a hub that
 * reported a capability for it with room for at least one (its id range's max above 0).
 */
public class CapabilityCache {

    /**
     * Created on the first getInstance call; the class lock taken by getInstance guards its
     * creation.
     */
    private static CapabilityCache instance;

    /**
     * Each map is keyed by device serial; HashMap also accepts a null serial as a key.
     */
    private final Map<String, ZoneCapInfo> zoneCaps = new HashMap<>();
    private final Map<String, OutputModuleCapResp> outputModuleCaps = new HashMap<>();
    private final Map<String, RepeaterCapResp> repeaterCaps = new HashMap<>();
    private final Map<String, SirenCapResp> sirenCaps = new HashMap<>();
    /**
     * outputCaps, remoteCtrlCaps, cardCaps and configCaps have no addable check; they are only
     * stored and fetched.
     */
    private final Map<String, OutputCapInfo> outputCaps = new HashMap<>();
    private final Map<String, RemoteCtrlCapInfo> remoteCtrlCaps = new HashMap<>();
    private final Map<String, CardCapInfo> cardCaps = new HashMap<>();
    private final Map<String, ConfigCapResp> configCaps = new HashMap<>();

    /**
     * Synchronized on the class, so two first callers cannot create two caches; every later call
     * still takes the lock.
     */
    public static synchronized CapabilityCache getInstance() {
        if (instance == null) {
            instance = new CapabilityCache();
        }
        return instance;
    }

    /**
     * Null when no zone capability was stored for the serial, or when null was stored.
     */
    public synchronized ZoneCapInfo getZoneCap(String deviceSerial) {
        return zoneCaps.get(deviceSerial);
    }

    /**
     * Replaces any earlier capability for the serial; storing null makes isZoneAddable false
     * again.
     */
    public synchronized void putZoneCap(String deviceSerial, ZoneCapInfo cap) {
        zoneCaps.put(deviceSerial, cap);
    }

    public synchronized OutputModuleCapResp getOutputModuleCap(String deviceSerial) {
        return outputModuleCaps.get(deviceSerial);
    }

    public synchronized void putOutputModuleCap(String deviceSerial, OutputModuleCapResp cap) {
        outputModuleCaps.put(deviceSerial, cap);
    }

    public synchronized RepeaterCapResp getRepeaterCap(String deviceSerial) {
        return repeaterCaps.get(deviceSerial);
    }

    public synchronized void putRepeaterCap(String deviceSerial, RepeaterCapResp cap) {
        repeaterCaps.put(deviceSerial, cap);
    }

    public synchronized SirenCapResp getSirenCap(String deviceSerial) {
        return sirenCaps.get(deviceSerial);
    }

    public synchronized void putSirenCap(String deviceSerial, SirenCapResp cap) {
        sirenCaps.put(deviceSerial, cap);
    }

    public synchronized OutputCapInfo getOutputCap(String deviceSerial) {
        return outputCaps.get(deviceSerial);
    }

    public synchronized void putOutputCap(String deviceSerial, OutputCapInfo cap) {
        outputCaps.put(deviceSerial, cap);
    }

    public synchronized RemoteCtrlCapInfo getRemoteCtrlCap(String deviceSerial) {
        return remoteCtrlCaps.get(deviceSerial);
    }

    public synchronized void putRemoteCtrlCap(String deviceSerial, RemoteCtrlCapInfo cap) {
        remoteCtrlCaps.put(deviceSerial, cap);
    }

    public synchronized CardCapInfo getCardCap(String deviceSerial) {
        return cardCaps.get(deviceSerial);
    }

    public synchronized void putCardCap(String deviceSerial, CardCapInfo cap) {
        cardCaps.put(deviceSerial, cap);
    }

    public synchronized ConfigCapResp getConfigCap(String deviceSerial) {
        return configCaps.get(deviceSerial);
    }

    public synchronized void putConfigCap(String deviceSerial, ConfigCapResp cap) {
        configCaps.put(deviceSerial, cap);
    }

    /**
     * False when no capability is held, when it has no id range, or when the range's max is 0 or
     * less; for example, max 32 gives true and max 0 gives false.
     */
    public synchronized boolean isZoneAddable(String deviceSerial) {
        ZoneCapInfo cap = zoneCaps.get(deviceSerial);
        return cap != null && hasRoom(cap.id);
    }

    public synchronized boolean isOutputModuleAddable(String deviceSerial) {
        OutputModuleCapResp cap = outputModuleCaps.get(deviceSerial);
        return cap != null && hasRoom(cap.id);
    }

    /** A repeater capability names no id range: a hub that reported one takes repeaters. */
    public synchronized boolean isRepeaterAddable(String deviceSerial) {
        return repeaterCaps.get(deviceSerial) != null;
    }

    public synchronized boolean isSirenAddable(String deviceSerial) {
        SirenCapResp cap = sirenCaps.get(deviceSerial);
        return cap != null && hasRoom(cap.id);
    }

    /** Whether any kind of wireless device can be added to the hub. */
    public boolean canAddDevice(String deviceSerial) {
        // Not synchronized itself; each check takes the lock on its own. The checks stop at the
        // first true, in the order zone, output module, repeater, siren.
        return isZoneAddable(deviceSerial) || isOutputModuleAddable(deviceSerial)
                || isRepeaterAddable(deviceSerial) || isSirenAddable(deviceSerial);
    }

    /**
     * Only the range's max decides; a null range counts as no room.
     */
    private static boolean hasRoom(RangeResp id) {
        return id != null && id.max > 0;
    }
}
