/*
 * A label/value row whose texts and colours come from the RowTextGroupView styleable attributes or
 * from its setters. The two shorter constructors chain into the three-argument one. That
 * constructor reads the typed array, forces the binding to inflate, applies each attribute
 * present, then recycles the array. The binding is public, so callers can also reach the child
 * views directly.
 */
package team.opay.offline.acquirer.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.hi.dhl.binding.viewbind.ViewGroupViewBinding

import team.opay.offline.acquirer.base.LayoutRowTextGroupBinding
import team.opay.offline.acquirer.base.R

class RowTextGroupView : FrameLayout {

    val binding: LayoutRowTextGroupBinding by ViewGroupViewBinding(
        LayoutRowTextGroupBinding::class.java, LayoutInflater.from(context)
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        val ta = context.obtainStyledAttributes(attr, R.styleable.RowTextGroupView)
        // Touch the binding so the layout is inflated before attributes are applied
        binding.layout
        // Only the attributes actually set are iterated, so any that are absent leave the layout's
        // own defaults in place.
        for (i in 0 until ta.indexCount) {
            val index = ta.getIndex(i)
            when (index) {
                R.styleable.RowTextGroupView_row_label -> setLabel(ta.getString(index))
                R.styleable.RowTextGroupView_row_value -> setValue(ta.getString(index))
                R.styleable.RowTextGroupView_row_value_textColor -> setValueTextColor(
                    ta.getColor(index, 0)
                )
                // The label colour has no setter and is applied to the label view directly.
                R.styleable.RowTextGroupView_row_label_textColor -> binding.labelText.setTextColor(
                    ta.getColor(index, 0)
                )
            }
        }
        // Recycled only after every attribute has been read, since the array must not be used
        // afterwards.
        ta.recycle()
    }

    fun setValueTextColor(@ColorInt color: Int) {
        binding.valueText.setTextColor(color)
    }

    fun setLabel(label: String?) {
        binding.labelText.text = label
    }

    fun setValue(value: String?) {
        binding.valueText.text = value
    }

}
