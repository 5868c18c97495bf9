/*
 * Draws a ring chart of app usage: the total launch count and a caption in the middle, then one
 * coloured stroked arc per record, sized by the sweep angles from UsageStatistics, with white
 * wedges cut across the ring at section boundaries. onMeasure fills arcBounds from the measure
 * specs. Each onDraw reads the records again, recomputes the radii and the inner-angle correction
 * from the current width through updateGeometry, and draws arcs before dividers. One Path and one
 * set of coordinate fields are reused by every divider on every draw. The centre's y comes from
 * the width, so the geometry expects a square view.
 */
package com.soltanor.chat.social.messenger.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.soltanor.chat.social.messenger.R;

public class Chart extends View {

    private float strokeWidth;
    private float arcRadius;
    private RectF arcBounds;
    private float halfWidth;
    private Paint arcPaint;
    /**
     * Sweep angles in degrees, one per record, replaced on each draw that has records; entries
     * past index 4 are never drawn.
     */
    private float[] sectionValues;
    private Context context;
    private Paint textPaint;
    private Paint dividerPaint;
    private Path dividerPath;
    /**
     * Half-width of each divider wedge in degrees on either side of a section boundary, so each
     * gap spans 4°.
     */
    private float gapAngle = 2;
    /**
     * Radii of the divider wedges' inner and outer corners, set in updateGeometry 5px past each
     * edge of the stroke so that every wedge cuts right through the ring.
     */
    float innerRadius;
    float outerRadius;

    private float currentAngle;
    /**
     * In radians, unlike gapAngle, which is in degrees and converted before use.
     */
    private float innerAngleOffset;
    /**
     * Corners of the divider being built, overwritten for each wedge and read only inside onDraw.
     */
    private float outerStartX;
    private float outerStartY;
    private float outerEndX;
    private float outerEndY;
    private float innerEndX;
    private float innerEndY;
    private float innerStartY;
    private float innerStartX;
    /**
     * Ring centre, set in updateGeometry; centerY copies centerX.
     */
    private float centerY;
    private float centerX;

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here, which sets up the paints, stroke width and arc bounds that
     * onDraw and onMeasure use.
     */
    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        sectionValues = new float[0];
        // 28dp converted to pixels for the screen density; the same width sets the ring thickness,
        // the arcBounds inset and arcRadius.
        strokeWidth = DisplayUtils.dpToPx(getResources(), 28);
        textPaint = new Paint();
        arcPaint = new Paint();
        // Only a starting colour: onDraw sets the colour again before every arc.
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        // Stays empty until onMeasure sets it.
        arcBounds = new RectF();
    }

    private void updateGeometry() {
        // The stroke is centred on the arcBounds radius, halfWidth - strokeWidth/2, so it spans
        // from halfWidth - strokeWidth out to halfWidth, and arcRadius is its inner edge. For a
        // 400px view with a 56px stroke: halfWidth 200, arcRadius 144.
        halfWidth = getWidth() / 2f;
        arcRadius = halfWidth - strokeWidth;

        // 5px beyond each edge of the stroke, so the dividers overhang the ring on both sides: 205
        // and 139 in the example above.
        outerRadius = halfWidth + 5;
        innerRadius = arcRadius - 5;
        centerX = getWidth() / 2f;
        // Takes y from the width, which matches the arc centre only when the view is square.
        centerY = centerX;

        // Widens the wedge at its inner end so its sides stay roughly parallel instead of
        // converging toward the centre. With gapAngle 2 (sin ≈ 0.0349), the half-chord is 6.98px at
        // radius 200 and 5.02px at radius 144. The 1.95px difference over 144 gives about 0.0136
        // rad, or 0.78°.
        double sinGapAngle = Math.sin(Math.toRadians(gapAngle));
        float outerHalfChord = (float) (sinGapAngle * halfWidth);
        float innerHalfChord = (float) (sinGapAngle * arcRadius);
        float deltaX = outerHalfChord - innerHalfChord;
        float sinAlpha = deltaX / arcRadius;
        innerAngleOffset = (float) Math.asin(sinAlpha);
    }

    /**
     * Draws the sum of all launch counts centred in the view, at 24sp when the sum is positive and
     * 30sp when it is 0, with a 14sp caption below it.
     */
    private void drawCenterLabel(Canvas canvas) {
        if (UsageStatistics.getTotalCount(context) > 0) {
            textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 24));
        } else {
            textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 30));
        }
        textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));

        // ascent is negative and outweighs descent, so subtracting half their sum moves the
        // baseline down by about half the digit height, which centres the number vertically on the
        // middle.
        float baselineY = (getWidth() / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2);
        String displayValueText = Integer.toString(UsageStatistics.getTotalCount(getContext()));
        // x is the left edge that centres the measured text across the view's width.
        canvas.drawText(displayValueText, (getWidth() - textPaint.measureText(displayValueText)) / 2, baselineY, textPaint);

        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 14));
        String overallText = "Use Rate";
        // Moves down from the number's baseline by the caption's own ascent-plus-descent height
        // and a further 8dp, so the caption sits just under the number at either number size.
        baselineY = baselineY - ((textPaint.descent() + textPaint.ascent())) + DisplayUtils.dpToPx(getResources(), 8f);
        canvas.drawText(overallText, (getWidth() - textPaint.measureText(overallText)) / 2, baselineY, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn even with no records, so an empty chart shows 0 and the caption.
        drawCenterLabel(canvas);

        // drawArc measures angles clockwise from 3 o'clock, so -90 is the top. Starting at -91
        // puts the first arc's start 1° before the top divider's centre, inside that divider's 2°
        // half-gap.
        float startingAngle = -91f;
        // Runs on every frame so the radii and offset follow the current width before any divider
        // is built.
        updateGeometry();

        if (UsageStatistics.getRecordCount(context) > 0) {

            // Its length is the record count, at least 1 here, so index 0 always exists.
            sectionValues = UsageStatistics.getSweepAngles(context);

            arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Each arc starts where the previous one ended. Colours go primary, dark red, light
            // green, blue, dark red, and only the first five records get an arc.
            canvas.drawArc(arcBounds, startingAngle, sectionValues[0], false, arcPaint);
            startingAngle = startingAngle + sectionValues[0];
            if (sectionValues.length > 1) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, startingAngle, sectionValues[1], false, arcPaint);
                startingAngle = startingAngle + sectionValues[1];
            }

            if (sectionValues.length > 2) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                canvas.drawArc(arcBounds, startingAngle, sectionValues[2], false, arcPaint);
                startingAngle = startingAngle + sectionValues[2];
            }

            if (sectionValues.length > 3) {
                arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
                canvas.drawArc(arcBounds, startingAngle, sectionValues[3], false, arcPaint);
                startingAngle = startingAngle + sectionValues[3];
            }
            // The fifth arc is the last one, so startingAngle is not advanced after it.
            if (sectionValues.length > 4) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, startingAngle, sectionValues[4], false, arcPaint);
            }

            // A single section is a closed ring with no boundary to mark, so dividers need two
            // sections or more; divider k sits where section k begins.
            if (sectionValues.length > 1) {
                if (dividerPaint == null) {
                    dividerPaint = new Paint();
                    dividerPaint.setColor(Color.WHITE);
                    dividerPaint.setStyle(Paint.Style.FILL);
                }
                if (dividerPath == null) {
                    dividerPath = new Path();
                    dividerPath.setFillType(Path.FillType.EVEN_ODD);
                }
                // shapes from earlier draws would cancel out under the even-odd fill
                dividerPath.reset();

                //first divider
                currentAngle = -180;
                // Divider points use x = cx + r·sin θ and y = cy + r·cos θ, where θ = -180 is the
                // top of the ring and a falling θ moves clockwise, the same way drawArc sweeps.
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle)));
                // The inner corners sit gapAngle plus innerAngleOffset either side of the
                // boundary, so the wedge is a little wider at its inner end than a straight cut
                // toward the centre.
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));

                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                // Traces outer start, outer end, inner end, inner start, so the four corners form
                // one closed quadrilateral with no crossing edges.
                dividerPath.moveTo(outerStartX, outerStartY);
                dividerPath.lineTo(outerEndX, outerEndY);
                dividerPath.lineTo(innerEndX, innerEndY);
                dividerPath.lineTo(innerStartX, innerStartY);

                dividerPath.close();
                // Filled in white over the arcs, which hides the stroke under the wedge and leaves
                // a gap between sections.
                canvas.drawPath(dividerPath, dividerPaint);

                // second divider
                currentAngle -= sectionValues[0];
                // currentAngle now marks the end of section 0. With a first sweep of 90°, θ goes
                // from -180 to -270, giving sin 1 and cos 0: the right-hand side of the ring,
                // where drawArc ended that section (-91 + 90 = -1, about 3 o'clock).
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                dividerPath.moveTo(outerStartX, outerStartY);
                dividerPath.lineTo(outerEndX, outerEndY);
                dividerPath.lineTo(innerEndX, innerEndY);
                dividerPath.lineTo(innerStartX, innerStartY);
                dividerPath.close();
                canvas.drawPath(dividerPath, dividerPaint);
            }

            // third divider
            if (sectionValues.length > 2) {
                // Boundary between sections 1 and 2. With at most five records the sweeps add up
                // to 360, so the last section ends back at the top divider and needs no divider of
                // its own.
                currentAngle -= sectionValues[1];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                dividerPath.moveTo(outerStartX, outerStartY);
                dividerPath.lineTo(outerEndX, outerEndY);
                dividerPath.lineTo(innerEndX, innerEndY);
                dividerPath.lineTo(innerStartX, innerStartY);
                dividerPath.close();
                canvas.drawPath(dividerPath, dividerPaint);
            }

            // fourth divider
            if (sectionValues.length > 3) {
                // Boundary between sections 2 and 3.
                currentAngle -= sectionValues[2];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                dividerPath.moveTo(outerStartX, outerStartY);
                dividerPath.lineTo(outerEndX, outerEndY);
                dividerPath.lineTo(innerEndX, innerEndY);
                dividerPath.lineTo(innerStartX, innerStartY);
                dividerPath.close();
                canvas.drawPath(dividerPath, dividerPaint);
            }

            //fifth divider
            if (sectionValues.length > 4) {
                // Boundary between sections 3 and 4; there is no sixth divider, to match the five
                // drawn arcs.
                currentAngle -= sectionValues[3];
                outerStartX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle)));
                outerStartY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle)));
                outerEndX = (float) (centerX + outerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle)));
                outerEndY = (float) (centerY + outerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle)));
                innerStartX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerStartY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle - gapAngle) - innerAngleOffset));
                innerEndX = (float) (centerX + innerRadius * Math.sin(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                innerEndY = (float) (centerY + innerRadius * Math.cos(Math.toRadians(currentAngle + gapAngle) + innerAngleOffset));
                dividerPath.moveTo(outerStartX, outerStartY);
                dividerPath.lineTo(outerEndX, outerEndY);
                dividerPath.lineTo(innerEndX, innerEndY);
                dividerPath.lineTo(innerStartX, innerStartY);
                dividerPath.close();
                canvas.drawPath(dividerPath, dividerPaint);
            }
        }
    }

    /**
     * Insets arcBounds by half the stroke on every side so the stroke's outer edge meets the
     * view's edges. Example: a 400px square with a 56px stroke gives bounds 28 to 372, an arc
     * radius of 172 and a stroke spanning radii 144 to 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        arcBounds.set(
                strokeWidth / 2,
                strokeWidth / 2,
                MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2,
                MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
    }
}
