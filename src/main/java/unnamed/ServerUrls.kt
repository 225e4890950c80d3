package unnamed

object ServerUrls {
    fun getServiceUrl(): String {
        return LocalInfo.getInstance().context.getString(R.string.service_url)
            .replace("{H5Server}", LocalInfo.getInstance().h5ServerIpStr)
    }

    fun getPrivacyUrl(): String {
        return LocalInfo.getInstance().context.getString(R.string.privacy_url)
            .replace("{H5Server}", LocalInfo.getInstance().h5ServerIpStr)
    }
}
