/*
 * Adds no behavior to ConstraintLayout. Its three constructors forward to the matching super
 * constructors, so it can be created in code or inflated from XML.
 */
package team.opay.offline.acquirer.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root of the common dialog layout.
 */
class CorpConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs, defStyleAttr)
}
