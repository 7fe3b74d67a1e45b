/*
 * Stand-in for LineChart of the chart library (com.github.mikephil.charting), which no registry
 * serves: a plain View, inflated from a layout, that keeps the data, axes, legend and description
 * it is given and draws each visible data set as a polyline in its colour and the limit lines of
 * the enabled y axes as horizontal lines. All data sets, visible or not, and the limit lines set
 * the ranges; a y axis minimum, when set, is the bottom. No labels, grid, legend or touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A plain View, where the library's chart is a ViewGroup. setData only stores the data. Each
 * onDraw recomputes the ranges, maps values into the padded area inset by 8 dp with y growing
 * upward, and draws the grid background, then the visible data sets, then the limit lines.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    /**
     * True here, while the library's charts start with the grey grid background off.
     */
    private boolean drawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // a round cap shows a data set of one entry as a dot
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // With no data this draws nothing, where the library writes its no-data text.
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float inset = 8 * density;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float right = getWidth() - getPaddingRight() - inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        if (right <= left || bottom <= top) {
            return;
        }

        // ranges: every entry of every data set and every finite limit line
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                if (Float.isInfinite(line.getLimit()) || Float.isNaN(line.getLimit())) {
                    continue;
                }
                // Limit lines widen the y range here, while the library sizes an axis from the
                // data plus a 10% top and bottom space and leaves limit lines out.
                yMin = Math.min(yMin, line.getLimit());
                yMax = Math.max(yMax, line.getLimit());
            }
        }
        if (xMin > xMax || yMin > yMax) {
            return;
        }
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
            yMax = Math.max(yMax, yMin);
        }
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        if (yMax == yMin) {
            yMax += 1;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
        }

        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);

        paint.setPathEffect(null);
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntries().isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            Path path = new Path();
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                float x = left + (entry.getX() - xMin) * xScale;
                float y = bottom - (entry.getY() - yMin) * yScale;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                }
                path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }

        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                float value = line.getLimit();
                if (Float.isInfinite(value) || Float.isNaN(value) || value < yMin || value > yMax) {
                    continue;
                }
                float y = bottom - (value - yMin) * yScale;
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth() * density);
                paint.setPathEffect(line.getDash() == null ? null
                        : new DashPathEffect(line.getDash(), line.getDashPhase()));
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setPathEffect(null);
    }
}
