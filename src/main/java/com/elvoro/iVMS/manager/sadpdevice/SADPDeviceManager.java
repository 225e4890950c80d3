package com.elvoro.iVMS.manager.sadpdevice;

import com.videogo.device.SADPDevice;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.SadpDeviceStore;

/**
 * Process-wide list of SADP devices, matched to each other by their MAC address.
 */
public class SADPDeviceManager implements SadpDeviceStore {
    private static SADPDeviceManager instance;
    private final ArrayList<SADPDevice> devices = new ArrayList<>();

    private Object lock = new Object();

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public synchronized static SadpDeviceStore getInstance() {
        if (instance == null) {
            instance = new SADPDeviceManager();
        }
        return instance;
    }

    @Override
    public final void addDevice(SADPDevice sadpDevice) {
        synchronized (lock) {
            this.devices.add(sadpDevice);
        }
    }

    /** Copies the new values onto a known device with the same key; true if one was found. */
    @Override
    public final boolean containsDevice(SADPDevice sadpDevice) {
        synchronized (lock) {
            for (SADPDevice known : devices) {
                // Only the first device with the same key is updated; a null MAC on a stored device
                // throws.
                if (known.macAddress.equals(sadpDevice.macAddress)) {
                    known.ipAddress = sadpDevice.ipAddress;
                    known.port = sadpDevice.port;
                    known.gateway = sadpDevice.gateway;
                    known.subnetMask = sadpDevice.subnetMask;
                    known.activated = sadpDevice.activated;
                    known.dhcpStatus = sadpDevice.dhcpStatus;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final void removeDevice(SADPDevice sadpDevice) {
        synchronized (lock) {
            if (sadpDevice == null) {
                return;
            }
            Iterator<SADPDevice> it = devices.iterator();
            while (it.hasNext()) {
                SADPDevice next = it.next();
                if (sadpDevice.macAddress.equals(next.macAddress)) {
                    // Safe to remove through the list and not the iterator only because the method
                    // returns right away.
                    this.devices.remove(next);
                    return;
                }
            }
        }
    }

    @Override
    public final ArrayList<SADPDevice> getDevices() {
        synchronized (lock) {
            // Returns a shallow copy taken under the lock so callers can iterate while the list
            // changes; the device objects are shared.
            return (ArrayList<SADPDevice>) devices.clone();
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            this.devices.clear();
        }
    }

    @Override
    public final boolean hasDevice(SADPDevice sadpDevice) {
        // Like the other methods this iterates under the lock.
        synchronized (lock) {
            for (SADPDevice device : this.devices) {
                if (device.macAddress.equals(sadpDevice.macAddress)) {
                    return true;
                }
            }
            return false;
        }
    }
}
