/*
 * Drives the Chart view against a Canvas subclass that records arc sweeps, texts and the number of
 * paths instead of drawing pixels. Records are stored through ResultActivityTest.storeRecord
 * before drawing, and the chart reads them from the database. The tests check that sweeps split
 * 360 degrees in proportion to the counts, that at most five arcs are drawn, and that the centre
 * shows the total and a label. They also check that both Chart constructors measure and draw
 * without XML.
 */
package com.soltanor.chat.social.messenger.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltanor.chat.social.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what the chart draws. */
    private static class RecordingCanvas extends Canvas {
        /**
         * The overridden methods only record their arguments and never call super, so no bitmap is
         * needed behind the canvas.
         */
        final List<Float> sweeps = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        int paths;

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths++;
        }
    }

    @Test
    public void drawsOneArcPerRecordUpToFiveAndTheTotal() throws Exception {
        // Six records of count 1 give a total of 6, so each share is 360 / 6 = 60 degrees.
        for (int i = 1; i <= 6; i++) ResultActivityTest.storeRecord(app, "com.example.app" + i, 1);
        ViewGroup row = (ViewGroup) LayoutInflater.from(app).inflate(R.layout.item_app_result_chart, null);
        View chart = row.getChildAt(0);
        // Width is fixed at 480 px and height is left unspecified, so the row's layout decides the
        // chart's height.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());

        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        // Five arcs, not six: arcs stop at five records, while the total text below still counts
        // all six.
        assertEquals(List.of(60f, 60f, 60f, 60f, 60f), canvas.sweeps);
        // One path per drawn arc.
        assertEquals(5, canvas.paths);
        assertEquals(List.of("6", "Use Rate"), canvas.texts);
    }

    @Test
    public void chartMadeInCodeMeasuresAndDraws() throws Exception {
        ResultActivityTest.storeRecord(app, "com.example.one", 2);
        ResultActivityTest.storeRecord(app, "com.example.two", 2);
        // Both the one-argument constructor and the three-argument one with null attributes must
        // work without an inflated layout.
        for (Chart chart : new Chart[]{new Chart(app), new Chart(app, null, 0)}) {
            int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
            chart.measure(spec, spec);
            chart.layout(0, 0, 400, 400);
            RecordingCanvas canvas = new RecordingCanvas();
            chart.draw(canvas);
            // Counts 2 and 2 total 4, so each sweep is 360 * 2 / 4 = 180.
            assertEquals(List.of(180f, 180f), canvas.sweeps);
            assertEquals(List.of("4", "Use Rate"), canvas.texts);
        }
    }

    @Test
    public void sweepAnglesShareTheWholeCircle() throws Exception {
        // With no records the result is an empty array rather than a division by a zero total.
        assertArrayEquals(new float[0], UsageStatistics.getSweepAngles(app), 0);
        ResultActivityTest.storeRecord(app, "com.example.one", 1);
        ResultActivityTest.storeRecord(app, "com.example.six", 6);
        // Counts 1 and 6 total 7, so the sweeps are 360 / 7 and 360 * 6 / 7 = 2160 / 7, checked to
        // within 0.001 degrees.
        assertArrayEquals(new float[]{360f / 7, 2160f / 7}, UsageStatistics.getSweepAngles(app), 0.001f);
    }
}
