/*
 * Keeps a list of PyroLocalInfo records, keyed by deviceSerial, as one Gson JSON array in the
 * preference UserPreference.PREF_1. Each method reads and parses the whole array on every call.
 * save and remove then write the full list back, so no list is held in memory between calls.
 */
package com.videogo.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.pyronix.bean.PyroLocalInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.UserPreference;

public class EvbezaUtils {
  private static Gson gson = new Gson();
  public static void save(PyroLocalInfo info){
    String pyroInfosJson = UserPreference.PREF_1.getValue();
    ArrayList<PyroLocalInfo> pyro = null;
    if (pyroInfosJson != null) {
      Type type = new TypeToken<ArrayList<PyroLocalInfo>>() {
      }.getType();
      pyro = gson.fromJson(pyroInfosJson, type);
      boolean isFound = false;
      for (int i = 0; i < pyro.size(); i++) {
        PyroLocalInfo phoneInfo = pyro.get(i);
        // An entry with a null deviceSerial never matches. An info whose serial is null never
        // matches either, so it is always appended.
        if(phoneInfo.deviceSerial != null && phoneInfo.deviceSerial.equals(info.deviceSerial)){ 
          // On a match only savePassword is copied; the stored entry keeps all its other fields.
          phoneInfo.savePassword = info.savePassword;
          isFound = true;
          break;
        }
      }
      if(!isFound){
        pyro.add(info);
      }

    } else {
      // With nothing stored yet, the list starts with just this record.
      pyro = new ArrayList<>();
      pyro.add(info);
    }

    UserPreference.PREF_1.setValue(gson.toJson(pyro));
    
  }
  public static PyroLocalInfo getLocalInfo(String serial) {
    String pyroInfosJson = UserPreference.PREF_1.getValue();
    if (pyroInfosJson == null) {
      return null;
    }

    Type type = new TypeToken<ArrayList<PyroLocalInfo>>() {
    }.getType();
    ArrayList<PyroLocalInfo> pyro = gson.fromJson(pyroInfosJson, type);
    for (int i = 0; i < pyro.size(); i++) {
      PyroLocalInfo phoneInfo = pyro.get(i);
      if (phoneInfo.deviceSerial != null && phoneInfo.deviceSerial.equals(serial)) {
        // The returned object is parsed fresh from JSON, so changing it does not alter the stored
        // value until it is passed to save.
        return phoneInfo;
      }
    }
    return null;
  }
  public static void remove(String serial) {
    String pyroInfosJson = UserPreference.PREF_1.getValue();
    if (pyroInfosJson == null) {
      return;
    }

    Type type = new TypeToken<ArrayList<PyroLocalInfo>>() {
    }.getType();
    ArrayList<PyroLocalInfo> pyro = gson.fromJson(pyroInfosJson, type);
    for (int i = 0; i < pyro.size(); i++) {
      PyroLocalInfo phoneInfo = pyro.get(i);
      if(phoneInfo.deviceSerial != null && phoneInfo.deviceSerial.equals(serial)){
        pyro.remove(phoneInfo);
      }
    }
    UserPreference.PREF_1.setValue(gson.toJson(pyro));
    
  }
}
