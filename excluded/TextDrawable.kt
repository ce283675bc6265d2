/*
 * Draws a text string followed by the inherited divider line, sized to fit the text. setInputValue
 * stores the text and measures it with textPaint into textRect. It then sets the width to the
 * measured text width plus a 12dp margin and invalidates. draw paints the text at the left edge,
 * vertically centred, and then calls drawLine.
 */
package team.opay.offline.acquirer.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import team.opay.offline.acquirer.base.R
import team.opay.offline.acquirer.base.base.dp2px
import team.opay.offline.acquirer.base.internal.Logger

class TextDrawable(context: Context) : BaseInputDrawable(context) {

    private var phoneCode: String = ""
    private val margin = dp2px(12)

    private val textPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context,
            R.color.color_51
        )
        typeface = Typeface.DEFAULT
        textSize = sp2px(context, 14f)
        isAntiAlias = true
    }
    private val textRect = Rect()

    private fun drawText(canvas: Canvas) {
        // Baseline is half the drawable height plus half the measured text height, so the text
        // sits centred: a height of 40 and a text-bounds height of 14 give a baseline of 27.
        val baseLineY = height / 2 + textRect.height() / 2f
        Logger.i("draw -> baseLineY = $baseLineY")
        canvas.drawText(this.phoneCode, 0f, baseLineY, textPaint)
    }

    override fun setInputValue(text: String, @DrawableRes resId: Int) {
        this.phoneCode = text
        // textRect is reused on every call, so it must be measured here before the width below is
        // derived from it.
        textPaint.getTextBounds(text, 0, text.length, textRect)
        Logger.i("setInputValue -> textRect = $textRect, width = ${textRect.width()}, height = ${textRect.height()}")
        width = textRect.width() + margin
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        Logger.i("draw -> width = $width, height = $height")
        drawText(canvas)
        drawLine(canvas)
    }
}
