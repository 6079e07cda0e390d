/*
 * Draws one line of text that moves and resizes between an expanded and a collapsed position
 * inside a host view, driven by an expansion fraction from 0 to 1. Most setters store a value and
 * call recalculate. Once the view has a nonzero size, recalculate runs calculateBaseOffsets to
 * find the baseline for each state, then calculateCurrentOffsets to interpolate position and size
 * for the current fraction. calculateUsingTextSize chooses which of the two sizes the text is laid
 * out at, ellipsizes it to fit and derives a scale factor. draw then applies that scale on the
 * canvas, using a cached bitmap texture for scaled text before API 18.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

import com.selvetor.android.fawryplugin.R;

import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.view.ViewCompat;

public class CollapsingTextHelper {

	/**
	 * True below API 18; only then is scaled text drawn from a bitmap texture instead of with
	 * drawText.
	 */
	public static final boolean PRE_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;

	public final View view;
	public final TextPaint textPaint;

	public boolean isRtl;

	/**
	 * 0 is fully expanded and 1 fully collapsed; setExpansionFraction clamps input to that range.
	 */
	public float expansionFraction;

	public float collapsedTextSize;
	public float expandedTextSize;
	/**
	 * Only the vertical part of the gravity is used: TOP, BOTTOM, and anything else is treated as
	 * centered.
	 */
	public int expandedGravity = Gravity.CENTER_VERTICAL;
	public int collapsedGravity = Gravity.CENTER_VERTICAL;

	public Interpolator positionInterpolator;
	public Interpolator textSizeInterpolator;

	/**
	 * Baselines for each state, computed in calculateBaseOffsets from the bounds, gravity and font
	 * metrics.
	 */
	public float expandedDrawY;
	public float collapsedDrawY;
	public float currentDrawX;
	public float currentDrawY;
	/**
	 * Interpolated right edge, used as the anchor x when the text is right-to-left.
	 */
	public float currentCenterX;

	public float currentTextSize;
	/**
	 * Ratio of the interpolated size to the size the text is laid out at; draw scales the canvas
	 * by this value.
	 */
	public float currentScale;

	public int collapsedTextColor;

	public CharSequence text;
	/**
	 * Text ellipsized to the available width at currentTextSize; setting it to null forces
	 * calculateUsingTextSize to rebuild it.
	 */
	public CharSequence displayText;

	public boolean useTexture;
	public Bitmap texture;
	public Paint texturePaint;
	public float textWidth;
	/**
	 * Ascent at the expanded size, stored so texture drawing can offset by it without measuring
	 * again.
	 */
	public float ascent;

	public final Rect collapsedBounds;
	public final Rect expandedBounds;

	public CollapsingTextHelper(View view)
	{
		this.view = view;
        textPaint = new TextPaint();
		textPaint.setAntiAlias(true);

		collapsedBounds = new Rect();
		expandedBounds = new Rect();
	}

	/**
	 * Runs the fraction through the interpolator when one is set, then lerps. For example, start
	 * 10, end 20 and a linear fraction of 0.25 give 12.5.
	 */
	public static float interpolate(float startValue, float endValue, float fraction,
									 Interpolator interpolator) {
		if (interpolator != null) {
			fraction = interpolator.getInterpolation(fraction);
		}
		return Interpolators.lerp(startValue, endValue, fraction);
	}

	public static boolean nearlyEqual(float expected, float actual) {
		// The 0.001 tolerance absorbs float error from interpolation, so sizes very close to a
		// state's size snap to it.
		return Math.abs(expected - actual) < 0.001f;
	}


	/**
	 * Leaves the paint at the expanded text size; draw and calculateUsingTextSize set the size
	 * again before they use the paint.
	 */
	public final void calculateBaseOffsets() {
		// calculate offset for collapsed stage
		textPaint.setTextSize(collapsedTextSize);

		switch (collapsedGravity) {
			case Gravity.TOP:
				// The ascent is negative, so subtracting it moves the baseline down until the top
				// of the text touches bounds.top.
				collapsedDrawY = collapsedBounds.top - textPaint.ascent();
				break;
			case Gravity.BOTTOM:
				collapsedDrawY = collapsedBounds.bottom;
				break;
			default:
				// Centers the glyph box on the bounds: baseline = centerY + height/2 - descent.
				// With ascent -20 and descent 5, the height is 25 and the offset 7.5 below center.
				float textHeight = textPaint.descent() - textPaint.ascent();
				float textOffset = (textHeight / 2) - textPaint.descent();
				collapsedDrawY = collapsedBounds.centerY() + textOffset;
				break;
		}

		// calculate offset for expanded stage
		textPaint.setTextSize(expandedTextSize);

		switch (expandedGravity) {
			case Gravity.TOP:
				expandedDrawY = expandedBounds.top - textPaint.ascent();
				break;
			case Gravity.BOTTOM:
				expandedDrawY = expandedBounds.bottom;
				break;
			default:
				float textHeight = textPaint.descent() - textPaint.ascent();
				float textOffset = (textHeight / 2) - textPaint.descent();
				expandedDrawY = expandedBounds.centerY() + textOffset;
				break;
		}

		ascent = textPaint.ascent();
		float descent = textPaint.descent();
		// Any cached texture was rendered with the old metrics, so it is dropped.
		clearTexture();
	}

	public void setExpandedTextSize(float textSize) {
		if (expandedTextSize != textSize) {
			expandedTextSize = textSize;
			recalculate();
		}
	}

	public void setCollapsedTextAppearance(int resId) {
		// Only textSize is read from the appearance, and the TypedArray is recycled after reading.
		TypedArray a = view.getContext().obtainStyledAttributes(resId, R.styleable.TextAppearance);
		if (a.hasValue(R.styleable.TextAppearance_android_textSize)) {
			collapsedTextSize = a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
		}
		a.recycle();

		recalculate();
	}

	/**
	 * Only stores the bounds; offsets pick them up on the next recalculate.
	 */
	public void setCollapsedBounds(int left, int top, int right, int bottom) {
		collapsedBounds.set(left, top, right, bottom);
	}

	public void draw(Canvas canvas) {
		// Saves the canvas so that the scale applied below is undone by restoreToCount.
		int saveCount = canvas.save();

		if (displayText != null) {

			// For RTL text, x starts at the interpolated right edge and is moved left by textWidth
			// after scaling, so the text ends at that edge.
			float x = isRtl ? currentCenterX : currentDrawX;
			float y = currentDrawY;

			final boolean drawTexture = useTexture && texture != null;
			final float ascent;

			textPaint.setTextSize(currentTextSize);
			if (drawTexture) {
				// The texture was rendered at the expanded size, so the stored ascent is scaled
				// the same way as the bitmap.
				ascent = this.ascent * currentScale;
			} else {
				ascent = textPaint.ascent() * currentScale;
				final float descent = textPaint.descent() * currentScale;
			}

			if (drawTexture) {
				// the texture is drawn from its top edge, so shift by the ascent
				y += ascent;
			}

			if (currentScale != 1f) {
				// Scales about the drawing point, so the text shrinks or grows around its anchor
				// rather than around the canvas origin.
				canvas.scale(currentScale, currentScale, x, y);
			}

			if(isRtl){
				x = x - textWidth;
			}
			if (drawTexture) {
				// If we should use a texture, draw it instead of text
				canvas.drawBitmap(texture, x, y, texturePaint);
			} else {
				canvas.drawText(displayText, 0, displayText.length(), x, y, textPaint);
			}
		}

		canvas.restoreToCount(saveCount);
	}

	public void setPositionInterpolator(Interpolator interpolator) {
		positionInterpolator = interpolator;
		recalculate();
	}

	public final boolean isRtlText(CharSequence text) {
		// Decides direction from the first strong character, falling back to the view's layout
		// direction when the text has none.
		return (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL
				? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL
				: TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).isRtl(text, 0, text.length());
	}
	/**
	 * Lerps x, baseline, right edge and size between the expanded and collapsed values, using
	 * positionInterpolator for placement and textSizeInterpolator for size.
	 */
	public final void calculateCurrentOffsets() {
		final float fraction = expansionFraction;
		currentDrawX = interpolate(expandedBounds.left, collapsedBounds.left,
				fraction, positionInterpolator);
		currentDrawY = interpolate(expandedDrawY, collapsedDrawY,
				fraction, positionInterpolator);
		currentCenterX = interpolate(expandedBounds.right, collapsedBounds.right,
				fraction, positionInterpolator);
		calculateUsingTextSize(interpolate(expandedTextSize, collapsedTextSize,
				fraction, textSizeInterpolator));

		// The collapsed colour is applied at every fraction, expanded included.
		textPaint.setColor(collapsedTextColor);

		ViewCompat.postInvalidateOnAnimation(view);
	}

	public void setExpansionFraction(float fraction) {
		// Clamped to 0..1, so 1.3 becomes 1; an unchanged value skips recomputation.
		fraction = NumberUtils.clamp(fraction, 0.0f, 1.0f);

		if (fraction != expansionFraction) {
			expansionFraction = fraction;
			calculateCurrentOffsets();
		}
	}

	public void setCollapsedTextGravity(int gravity) {
		// Masks out the horizontal bits so the switch in calculateBaseOffsets sees only TOP,
		// BOTTOM or other.
		gravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if (collapsedGravity != gravity) {
			collapsedGravity = gravity;
			recalculate();
		}
	}

	public void setExpandedBounds(int left, int top, int right, int bottom) {
		expandedBounds.set(left, top, right, bottom);
	}

	public void setTextSizeInterpolator(Interpolator interpolator) {
		textSizeInterpolator = interpolator;
		recalculate();
	}

	public void setText(CharSequence text) {
		// A null text always passes the check, so clearing the text still resets state; text equal
		// to the current text is ignored.
		if (text == null || !text.equals(this.text)) {
			this.text = text;
			// Clearing displayText forces calculateUsingTextSize to ellipsize and measure the new
			// text.
			displayText = null;
			clearTexture();
			recalculate();
		}
	}

	public final void clearTexture() {
		if (texture != null) {
			// Frees the bitmap's memory right away; createTexture builds a new one when it is next
			// needed.
			texture.recycle();
			texture = null;
		}
	}

	/**
	 * Returns early when there is no text; displayText then stays null and draw skips drawing.
	 */
	public final void calculateUsingTextSize(final float textSize) {
        if (text == null)
        {
            return;
        }

        float availableWidth = 0;
        final float newTextSize;
        boolean updateDrawText = false;

        // Sizes near the collapsed size are laid out at that size with scale 1, and all others at
        // the expanded size, scaled down. For example, expanded 40, collapsed 20 and interpolated
        // 30 give a scale of 0.75, with ellipsizing against the expanded width.
        if (nearlyEqual(textSize, collapsedTextSize)) {
            newTextSize = collapsedTextSize;
            availableWidth = collapsedBounds.width();
            currentScale = 1f;
        } else {
            newTextSize = expandedTextSize;
            availableWidth = expandedBounds.width();
            if (nearlyEqual(textSize, newTextSize)) {
                // If we're close enough to the expandedTextSize, use it and scale to 1f
				currentScale = 1f;
            } else {
				currentScale = textSize / expandedTextSize;
			}
		}

		// Before layout the width is 0, so currentTextSize is kept and a size switch does not
		// trigger a new ellipsize.
		if (availableWidth > 0) {
			updateDrawText = currentTextSize != newTextSize;
			currentTextSize = newTextSize;
		}

		// Ellipsizes and measures again only when the text was cleared or the layout size switched
		// between the two states.
		if (displayText == null || updateDrawText) {
			textPaint.setTextSize(currentTextSize);

			CharSequence title = TextUtils.ellipsize(text, textPaint,
					availableWidth, TextUtils.TruncateAt.END);
			if (displayText == null || !displayText.equals(title)) {
				displayText = title;
			}
			isRtl = isRtlText(displayText);
			textWidth = textPaint.measureText(displayText, 0, displayText.length());
		}

		// A texture is used only below API 18, and only while the text is scaled.
		useTexture = PRE_JELLY_BEAN_MR2 && currentScale != 1f;
		if (useTexture) {
			// Init the texture if we're using one
			createTexture();
		}

		ViewCompat.postInvalidateOnAnimation(view);
	}

	public void setCollapsedTextColor(int color) {
		if (collapsedTextColor != color) {
			collapsedTextColor = color;
			recalculate();
		}
	}

	public final void createTexture() {
		// Keeps an existing texture, and builds nothing for empty bounds or empty text.
		if (texture != null || expandedBounds.isEmpty() || TextUtils.isEmpty(displayText)) {
			return;
		}

		textPaint.setTextSize(expandedTextSize);
		textPaint.setColor(collapsedTextColor);
		final int textureWidth = Math.round(textPaint.measureText(displayText, 0, displayText.length()));
		final int textureHeight = Math.round(textPaint.descent() - textPaint.ascent());
		// Stores the unscaled bitmap width so that RTL placement in draw shifts by the texture's
		// width.
		textWidth = textureWidth;

		if (textureWidth <= 0 || textureHeight <= 0) {
			return; // a dimension is empty, nothing to draw
		}

		texture = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(texture);
		// A baseline at height minus descent places the top of the glyphs at the bitmap's top
		// edge.
		c.drawText(displayText, 0, displayText.length(), 0, textureHeight - textPaint.descent(), textPaint);

		if (texturePaint == null) {
			// Make sure we have a paint
			texturePaint = new Paint();
			texturePaint.setAntiAlias(true);
			texturePaint.setFilterBitmap(true);
		}
	}

	public int getCollapsedTextColor() {
		return collapsedTextColor;
	}

	public float getExpandedTextSize() {
		return expandedTextSize;
	}

	public float getExpansionFraction() {
		return expansionFraction;
	}

    public CharSequence getText(){

		return text;
    }
	public void recalculate() {
		// Postpones all calculation until the view has a nonzero width and height.
		if (view.getHeight() > 0 && view.getWidth() > 0) {
			// If we've already been laid out, calculate everything now otherwise we'll wait
			// until a layout
			calculateBaseOffsets();
			calculateCurrentOffsets();
		}
	}
}
