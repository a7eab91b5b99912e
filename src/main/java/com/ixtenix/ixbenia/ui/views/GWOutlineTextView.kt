/*
 * Draws a TextView's text with a solid outline by stamping stroked copies of the text in the
 * outline colour around a circle, then drawing the normal fill on top. Outline colour and width
 * come from the OutlineTextView attributes. Padding is widened by the width so the shifted copies
 * stay inside the view. onDraw swaps the paint style and text colour mid-draw, and invalidate is
 * muted for that span.
 */
package com.ixtenix.ixbenia.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import com.ixtenix.sabretooth.R.styleable as IxbeNiaStyleables
import kotlin.math.cos
import kotlin.math.sin

class GWOutlineTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read after the superclass has applied its attributes, so this is the text colour from XML;
     * the outline is skipped when its colour matches this one.
     */
    private val defaultTextColor = currentTextColor
    /**
     * Defaults to the text colour, so without an outlineColor attribute no outline is drawn even
     * when a width is set.
     */
    private var outlineColor = defaultTextColor
    private var outlineWidth = 0f
    private var outlineDrawing = false

    /**
     * setTextColor inside onDraw would request another invalidate; ignoring it while
     * outlineDrawing is true keeps drawing from scheduling itself again.
     */
    override fun invalidate() {
        if (outlineDrawing) return
        super.invalidate()
    }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, IxbeNiaStyleables.OutlineTextView)
            outlineColor = typedArray.getColor(IxbeNiaStyleables.OutlineTextView_outlineColor, currentTextColor)
            outlineWidth = typedArray.getDimension(IxbeNiaStyleables.OutlineTextView_outlineWidth, 0f)
            // The width is truncated per side, e.g. padding 4 px with width 2.6 px becomes 6 px.
            setPadding(paddingStart + outlineWidth.toInt(), paddingTop + outlineWidth.toInt(), paddingEnd + outlineWidth.toInt(), paddingBottom + outlineWidth.toInt())
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (outlineWidth > 0f && outlineColor != defaultTextColor) {
            outlineDrawing = true
            val textPaint: TextPaint = paint
            textPaint.style = Paint.Style.STROKE

            textPaint.strokeWidth = outlineWidth
            val textColor = currentTextColor
            setTextColor(outlineColor)
            if (canvas != null){
                canvas.save()
                // Gives 24 offsets, 0° to 345° in 15° steps; at width 2 px the 90° copy shifts by
                // (0, 2).
                val steps = (0 until 360).step(15)
                steps.forEach {
                    canvas.translate((cos(Math.toRadians(it.toDouble())) * outlineWidth).toFloat(), (sin(Math.toRadians(it.toDouble())) * outlineWidth).toFloat())
                    super.onDraw(canvas)
                    // Moves back by the same offset so each copy starts from the unshifted origin.
                    canvas.translate((cos(Math.toRadians(it.toDouble())) * -outlineWidth).toFloat(), (sin(Math.toRadians(it.toDouble())) * -outlineWidth).toFloat())
                }
                canvas.restore()
            }

            textPaint.style = Paint.Style.FILL
            setTextColor(textColor)
            super.onDraw(canvas)
            outlineDrawing = false
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Takes effect on the next draw; the view is not invalidated here.
     */
    fun setOutlineColor(outlineColor: Int) {
        this.outlineColor = outlineColor
    }

}
