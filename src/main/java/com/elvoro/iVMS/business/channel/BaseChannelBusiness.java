package com.elvoro.iVMS.business.channel;

/**
 * Base of the channel businesses (record search on a channel of a device).
 */
public abstract class BaseChannelBusiness {
}
