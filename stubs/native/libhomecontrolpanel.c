/* Stand-in for the alarm panel library that com.evbeza.homecontrol.libhomecontrol.HomeControl loads by the name
   "libhomecontrolpanel" (so its file is liblibhomecontrolpanel.so): HomeControl's panel calls go to the
   homecontrolpanelJNI stand-in, so this is an empty library of that name. */
