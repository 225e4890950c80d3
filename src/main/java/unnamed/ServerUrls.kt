/*
 * Builds the service and privacy page URLs: each is read from a string resource, with its
 * {H5Server} placeholder replaced by LocalInfoManager's default server address.
 */
package unnamed

object ServerUrls {
    fun getServiceUrl(): String {
        return LocalInfoManager.getInstance().context.getString(R.string.service_url)
            .replace("{H5Server}", LocalInfoManager.getServerAddressDefault())
    }

    fun getPrivacyUrl(): String {
        return LocalInfoManager.getInstance().context.getString(R.string.privacy_url)
            .replace("{H5Server}", LocalInfoManager.getServerAddressDefault())
    }
}
