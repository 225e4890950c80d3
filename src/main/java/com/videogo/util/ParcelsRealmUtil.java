/*
 * Writes a list of RealmModel objects into a Parcel as a count followed by each element wrapped
 * with Parceler. readList reads them back in the same order, so the two calls must be paired.
 */
package com.videogo.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;
import unnamed.RealmModel;

public class ParcelsRealmUtil {
  public static void writeList(List<? extends RealmModel> dataList, Parcel mRealmInfoList) {
    if (dataList == null || dataList.size() == 0) {
      // A null list is written as count 0, so readList gives an empty list rather than null.
      mRealmInfoList.writeInt(0);
    } else {
      int size = dataList.size();
      mRealmInfoList.writeInt(size);
      for (int i = 0; i < size; i++) {
        mRealmInfoList.writeParcelable(Parcels.wrap(dataList.get(i)), 0);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static <T extends RealmModel> List<T> readList(Parcel pcl, Class<T> clazz) {
    int size = pcl.readInt();

    List<T> list = new ArrayList<T>();
    if (size > 0) {

      for (int i = 0; i < size; i++) {
        // The class loader of clazz is used to rebuild each wrapped Parcelable.
        Parcelable parcelable = pcl.readParcelable(clazz.getClassLoader());
        list.add((T) Parcels.unwrap(parcelable));
      }
    }
    return list;
  }
}
