/*
 * Shows request states over other content. A view flipper in the inflated binding switches between
 * the loading, empty and error panels by child index, and the frame itself is shown or hidden.
 * Callers choose a state with showLoading, showEmpty or showError, and clear it with hideAll or
 * showLoading(false). The action registered with setOnRetryListener runs after either panel's
 * button hides the frame. These click listeners are attached in onFinishInflate, so they are wired
 * only when the view is inflated from XML.
 */
package team.opay.offline.acquirer.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.hi.dhl.binding.viewbind.ViewGroupViewBinding

import team.opay.offline.acquirer.base.HttpRequestViewGroupBinding
import team.opay.offline.acquirer.base.internal.hide
import team.opay.offline.acquirer.base.internal.setBlockingOnClickListener
import team.opay.offline.acquirer.base.internal.showIf

class HttpViewGroup : FrameLayout {

    /**
     * Child indices of the view flipper; they must match the order of the panels in the layout.
     */
    companion object {
        private const val LOADING = 0
        private const val EMPTY = 1
        private const val ERROR = 2
    }

    private val binding: HttpRequestViewGroupBinding by ViewGroupViewBinding(
        HttpRequestViewGroupBinding::class.java, LayoutInflater.from(context)
    )

    /**
     * Defaults to a no-op, so until a listener is set the panel buttons only hide the frame.
     */
    private var retry: () -> Unit = {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.emptyBinding.emptyButton.setBlockingOnClickListener {
            this.showIf(false)
            retry.invoke()
        }
        binding.errorBinding.errorButton.setBlockingOnClickListener {
            this.hide()
            retry.invoke()
        }
    }

    fun showLoading(condition: Boolean = true) {
        if (condition) {
            this.showIf(true)
            binding.viewFlipper.displayedChild = LOADING
        } else {
            this.showIf(false)
        }
    }

    fun showEmpty(text: String? = null) {
        this.showIf(true)
        // A null or empty text keeps whatever message the empty panel already shows.
        if (!text.isNullOrEmpty()) binding.emptyBinding.emptyContent.text = text
        binding.viewFlipper.displayedChild = EMPTY
    }

    fun showError(text: String? = null) {
        this.showIf(true)
        // As with the empty panel, a null or empty text leaves the current error message
        // unchanged.
        if (!text.isNullOrEmpty()) binding.errorBinding.errorContent.text = text
        binding.viewFlipper.displayedChild = ERROR
    }

    fun hideAll() {
        this.showIf(false)
    }

    fun setOnRetryListener(action: () -> Unit) {
        // Setting a listener makes the empty panel's button visible; the error button's visibility
        // is not changed here.
        binding.emptyBinding.emptyButton.showIf(true)
        this.retry = action
    }

}
