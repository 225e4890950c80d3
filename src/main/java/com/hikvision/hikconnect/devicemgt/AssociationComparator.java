/*
 * Orders devices by association flag only: unassociated against associated gives -1, equal flags
 * give 0, so the stable Collections.sort keeps their relative order.
 */
package com.hikvision.hikconnect.devicemgt;

import com.videogo.device.DeviceInfoEx;

import java.util.Comparator;

final class AssociationComparator implements Comparator {
  final AddIpcActivity activity;

  AssociationComparator(AddIpcActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(Object a, Object b) {
    DeviceInfoEx deviceOne = (DeviceInfoEx)a;
    DeviceInfoEx deviceTwo = (DeviceInfoEx)b;
    int l = deviceOne.isAssociated() ? 1 : 0;
    int r = deviceTwo.isAssociated() ? 1 : 0;
    if (l == r)
      return 0;
    return l <= r ? -1 : 1;
  }
}
