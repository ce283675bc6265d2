/*
 * Hosts are looked up by key through ConfigStorage's config. Each one is fetched on first access
 * and then cached for the life of the process.
 */
package team.opay.offline.acquirer.base.http.interceptor

import team.opay.offline.acquirer.base.internal.ConfigStorage

object HttpHost {

    private val isDebug = ConfigStorage.get().isDebug

    val OPAY_HOST: String by lazy {
        ConfigStorage.get().getConfigStringByDefaultMetaData("opayHost", "")
    }

    val OMS_HOST: String by lazy {
        ConfigStorage.get().getConfigStringByDefaultMetaData("omsHost", "")
    }

    val PAYBILL_HOST: String by lazy {
        ConfigStorage.get().getConfigStringByDefaultMetaData("payBillHost", "")
    }

}
