/*
 * Draws a single dashed line through the centre of the view, styled from XML attributes. The
 * constructor reads dash, gap, stroke width, colour and orientation into a stroke Paint that has a
 * DashPathEffect. onDraw then draws a horizontal or vertical line depending on the stored
 * orientation.
 */
package com.alsavel.delight.field

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import network.config.R

class DividerView(context: Context, attrs: AttributeSet?) : View(context, attrs)
{
    private val paint: Paint
    private var orientation: Int
    
    init {
        val styledAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0)
        
        val dashLength: Int
        val gapLength: Int
        val strokeWidth: Int
        val color: Int
        
        try {
            dashLength = styledAttrs.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5)
            gapLength = styledAttrs.getDimensionPixelSize(R.styleable.DividerView_gapLength, 5)
            strokeWidth = styledAttrs.getDimensionPixelSize(R.styleable.DividerView_strokeWidth, 3)
            color = styledAttrs.getColor(R.styleable.DividerView_color, Color.BLACK)
            // An orientation of 0, the default, means horizontal; any other value draws
            // vertically.
            orientation = styledAttrs.getInt(R.styleable.DividerView_orientation, defaultOrientation)
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            styledAttrs.recycle()
        }
        
        paint = Paint().apply {
            isAntiAlias = true
            setColor(color)
            setStyle(Paint.Style.STROKE)
            setStrokeWidth(strokeWidth.toFloat())
            // The intervals are {dash, gap} in pixels; the defaults give 5px on and 5px off,
            // starting at phase 0.
            pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), gapLength.toFloat()), 0f)
        }
    }
    
    override fun onDraw(canvas: Canvas)
    {
        if (orientation == defaultOrientation) {
            // Horizontal dashed line
            val centerY = height * 0.5f
            // The line spans the full width at half height; for example, a 200x10 view draws from
            // (0,5) to (200,5).
            canvas.drawLine(0f, centerY, width.toFloat(), centerY, paint)
        } else {
            // Vertical dashed line
            val centerX = width * 0.5f
            canvas.drawLine(centerX, 0f, centerX, height.toFloat(), paint)
        }
    }
    
    companion object
    {
        private var defaultOrientation = 0
    }
}
