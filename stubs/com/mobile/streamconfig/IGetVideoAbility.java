// Stand-in for IGetVideoAbility of the stream configuration library (not served): the device answers the ability query.
package com.mobile.streamconfig;

public interface IGetVideoAbility {
    String GetVideoAbilityImpl(int channelNo);
}
