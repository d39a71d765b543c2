/*
 * Keeps a seven-slot selection that setSelectedDays replaces and getSelectedDays reads back. Each
 * day's position is computed from the view's padded size whenever the view draws or handles a tap,
 * so what is drawn and what is hit always match. onDraw paints one dot and one label per day.
 */
package ie.evbelor.unrelialarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Arrays;

import ie.evbelor.unrelialarm.R;

/**
 * Shows the seven days (0 = Sunday … 6 = Saturday) at the corners of a heptagon with their short
 * names, the selected ones filled. Without a click listener a tap toggles the nearest day; with
 * one, a tap is a click.
 */
public class WeekHeptagonView extends View {
    private final boolean[] selected = new boolean[7];
    /**
     * getShortWeekdays is indexed by the Calendar day constants 1 to 7 and leaves index 0 empty,
     * so day d takes its name from names[d + 1].
     */
    private final String[] names = new DateFormatSymbols().getShortWeekdays();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeekHeptagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(getResources().getColor(R.color.colorAccent));
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Null selects no day. */
    public void setSelectedDays(int[] days) {
        Arrays.fill(selected, false);
        if (days != null) {
            for (int day : days) {
                // A day outside 0 to 6 throws ArrayIndexOutOfBoundsException; a repeated day is
                // harmless.
                selected[day] = true;
            }
        }
        invalidate();
    }

    /** The selected days in ascending order. */
    public int[] getSelectedDays() {
        // Two passes: the first counts the selected days to size the array, and the second fills
        // it in day order, so the selection {5, 1} comes back as [1, 5].
        int count = 0;
        for (boolean isSelected : selected) {
            count += isSelected ? 1 : 0;
        }
        int[] days = new int[count];
        for (int day = 0, i = 0; day < 7; day++) {
            if (selected[day]) {
                days[i++] = day;
            }
        }
        return days;
    }

    private float dotRadius() {
        // One eighth of the smaller padded side. With the dots on a ring of three dot radii, each
        // dot's outer edge reaches four radii from the centre, which is half that side: a 400 by
        // 400 view with no padding gives dots of radius 50 on a ring of radius 150, reaching 200.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 8f;
    }

    // The first day sits at the top, the others follow clockwise.
    private float[] corner(int day) {
        // (width + paddingLeft - paddingRight) / 2 equals paddingLeft plus half the content width,
        // the centre of the padded area.
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = dotRadius() * 3;
        // Starting at -π/2 puts day 0 at the top, and because canvas y grows downward, a growing
        // angle moves clockwise, one step of 2π/7 per day.
        double angle = -Math.PI / 2 + day * 2 * Math.PI / 7;
        return new float[]{cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotRadius = dotRadius();
        textPaint.setTextSize(dotRadius * 0.7f);
        for (int day = 0; day < 7; day++) {
            float[] point = corner(day);
            canvas.drawCircle(point[0], point[1], dotRadius, selected[day] ? fillPaint : outlinePaint);
            textPaint.setColor(selected[day] ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text is centred on the dot.
            canvas.drawText(names[day + 1], point[0], point[1] - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a click listener, the default handling turns a tap into performClick, and no day is
        // toggled.
        if (hasOnClickListeners()) {
            return super.onTouchEvent(event);
        }
        // Only the up event toggles a day, and returning true for every event keeps the rest of
        // the gesture coming. Every tap toggles the nearest corner, wherever it lands; because the
        // comparison is strict, a tie goes to the lower day.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            double nearestDistance = Double.MAX_VALUE;
            for (int day = 0; day < 7; day++) {
                float[] point = corner(day);
                double distance = Math.hypot(event.getX() - point[0], event.getY() - point[1]);
                if (distance < nearestDistance) {
                    nearest = day;
                    nearestDistance = distance;
                }
            }
            selected[nearest] = !selected[nearest];
            invalidate();
        }
        return true;
    }
}
