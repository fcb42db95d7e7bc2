// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a pie chart View,
// written from StatisticsFragment's calls. It draws one arc per entry in proportion to its value
// (starting at the top, clockwise), a hole with the centre text, and the legend when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * MPAndroidChart's PieChart is a ViewGroup-based chart that rotates and highlights slices on touch
 * and can animate; this stub is a plain View with none of that.
 */
public class PieChart extends View {
    private static final float HOLE_RATIO = 0.5f;
    private static final float LEGEND_TEXT_DP = 11f;
    private static final float VALUE_TEXT_DP = 11f;

    /**
     * The description is kept but never drawn here, whereas MPAndroidChart draws its text at the
     * bottom right while it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText = "";
    private float centerTextSizeDp = 12f;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText == null ? "" : centerText;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSizeDp = size;
    }

    /** Space in dp kept free around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** Slice values are written as percentages of the total (when values are drawn). */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    /** Whether each slice's label is written on it. */
    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft() + extraLeft * density, getPaddingTop() + extraTop * density,
                getWidth() - getPaddingRight() - extraRight * density,
                getHeight() - getPaddingBottom() - extraBottom * density);

        List<LegendEntry> legendEntries = legendEntries();
        if (legend.isEnabled() && !legendEntries.isEmpty()) {
            drawLegend(canvas, area, legendEntries, density);
        }

        float radius = Math.min(area.width(), area.height()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // With no data this stub still draws the hole and centre text, whereas MPAndroidChart
        // draws only its no-data message.
        if (data != null) {
            drawSlices(canvas, data.getDataSet(), cx, cy, radius, density);
        }

        holePaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * HOLE_RATIO, holePaint);
        drawCenterText(canvas, cx, cy, density);
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float density) {
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0f) {
            return;
        }
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / total * 360f;
            if (sweep <= 0f) {
                continue;
            }
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            String text = sliceText(entry, total);
            if (!text.isEmpty()) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float r = radius * (1f + HOLE_RATIO) / 2f;
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(VALUE_TEXT_DP * density);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + (float) (r * Math.cos(middle)), cy + (float) (r * Math.sin(middle)), textPaint);
            }
            angle += sweep;
        }
    }

    private String sliceText(PieEntry entry, float total) {
        StringBuilder text = new StringBuilder();
        if (drawEntryLabels && entry.getLabel() != null) {
            text.append(entry.getLabel());
        }
        if (data.isDrawValues()) {
            if (text.length() > 0) {
                text.append(' ');
            }
            if (usePercentValues) {
                text.append(String.format(Locale.US, "%.1f %%", entry.getValue() / total * 100f));
            } else {
                text.append(String.format(Locale.US, "%.1f", entry.getValue()));
            }
        }
        return text.toString();
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float density) {
        if (centerText.length() == 0) {
            return;
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(centerTextSizeDp * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String[] lines = centerText.toString().split("\n");
        float lineHeight = textPaint.getFontSpacing();
        float baseline = cy - lineHeight * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, baseline, textPaint);
            baseline += lineHeight;
        }
    }

    /** The custom legend if one was set, else one entry per slice. */
    private List<LegendEntry> legendEntries() {
        if (legend.getCustom() != null) {
            return legend.getCustom();
        }
        List<LegendEntry> entries = new ArrayList<>();
        if (data != null) {
            PieDataSet set = data.getDataSet();
            for (int i = 0; i < set.getEntries().size(); i++) {
                LegendEntry entry = new LegendEntry();
                entry.formColor = set.getColor(i);
                entry.label = set.getEntries().get(i).getLabel();
                entries.add(entry);
            }
        }
        return entries;
    }

    /** Draws the legend at the left (vertical) or along the top/bottom (horizontal) and takes its room from area. */
    private void drawLegend(Canvas canvas, RectF area, List<LegendEntry> entries, float density) {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(LEGEND_TEXT_DP * density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = 8f * density;
        float gap = 6f * density;
        float lineHeight = Math.max(textPaint.getFontSpacing(), form) + gap / 2f;
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2f;

        // Only orientation and vertical alignment are read: a vertical legend always sits at the
        // left, and a horizontal one starts at the left edge. MPAndroidChart also honours the
        // legend's horizontal alignment and wraps long rows.
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float width = 0f;
            for (LegendEntry entry : entries) {
                width = Math.max(width, form + gap + textPaint.measureText(label(entry)));
            }
            float height = lineHeight * entries.size();
            float y = legendTop(area, height);
            for (LegendEntry entry : entries) {
                drawLegendEntry(canvas, entry, area.left, y + lineHeight / 2f, form, gap, textOffset);
                y += lineHeight;
            }
            area.left += width + gap * 2f;
        } else {
            float y = legendTop(area, lineHeight);
            float x = area.left;
            for (LegendEntry entry : entries) {
                drawLegendEntry(canvas, entry, x, y + lineHeight / 2f, form, gap, textOffset);
                x += form + gap + textPaint.measureText(label(entry)) + gap * 2f;
            }
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                area.top += lineHeight + gap;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                area.bottom -= lineHeight + gap;
            }
        }
    }

    private float legendTop(RectF area, float height) {
        switch (legend.getVerticalAlignment()) {
            case TOP:
                return area.top;
            case CENTER:
                return area.centerY() - height / 2f;
            default:
                return area.bottom - height;
        }
    }

    private void drawLegendEntry(Canvas canvas, LegendEntry entry, float x, float centerY, float form, float gap, float textOffset) {
        slicePaint.setColor(entry.formColor);
        canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, slicePaint);
        canvas.drawText(label(entry), x + form + gap, centerY + textOffset, textPaint);
    }

    private static String label(LegendEntry entry) {
        return entry.label == null ? "" : entry.label;
    }
}
