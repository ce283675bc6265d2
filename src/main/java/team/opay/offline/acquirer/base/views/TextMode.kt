/*
 * A source-only IntDef that limits annotated Int values to the three mode constants below; NONE
 * uses -1.
 */
package team.opay.offline.acquirer.base.views

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(TextMode.PHONE_CODE, TextMode.SYMBOL, TextMode.NONE)
annotation class TextMode {
    companion object {
        const val PHONE_CODE = 1
        const val SYMBOL = 2
        const val NONE = -1
    }
}
