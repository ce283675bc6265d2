/*
 * Groups string result constants in a companion; the annotation has source retention only.
 */
package team.opay.offline.acquirer.base.http

@Retention(AnnotationRetention.SOURCE)
annotation class ResultCode {
    companion object {
        const val ONE = "0"
        const val TWO = "00"
        const val FIVE = "00000"
        const val HTTP_OK = "200"
        const val SUCCESS = "success"
    }
}
