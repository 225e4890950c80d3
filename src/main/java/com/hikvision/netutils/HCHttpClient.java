/*
 * Wraps one native HTTP client handle: the constructor obtains it from the HCNetUtils singleton,
 * and finalization destroys it unless the handle is still -1.
 */
package com.hikvision.netutils;

public class HCHttpClient {
    private int clientHandle = -1;
    public HCHttpClient()
    {
        clientHandle = HCNetUtils.getInstance().NET_UTILS_CreateHttpClient();
    }

    @Override
    protected void finalize() throws Throwable {
        if (clientHandle != -1)
        {
            HCNetUtils.getInstance().NET_UTILS_DestroyHttpClient(clientHandle);
        }
        super.finalize();
    }
}
