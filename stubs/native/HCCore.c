/* Stand-in for the native "HCCore" library that the network utility class (com.hikvision.netutils.HCNetUtils) loads
   before its own: the class calls nothing in it, so the stand-in is an empty library of that name. */
