/*
 * Draws a line chart of one or more string-valued series against labelled X and Y axes, revealing
 * the points one at a time. setData stores the labels, series and units and resets the reveal
 * counter. Each onDraw then advances that counter by one, recomputes the axis geometry from the
 * current size in initPosition, and draws axes, then labels with dashed gridlines, then data,
 * before scheduling another draw 200 ms later. getYCoord scales values by the second Y label, so a
 * value lines up with the Y label at index i only when that label equals i times the second label.
 */
package com.galravex.frame.ui.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 说明：基础的折线线型图
 */

public class LineChartView extends View {

    private Paint basePaint;// 坐标轴画笔
    private Paint dashedPaint;// 虚线画笔
    private Paint dataPaint;// 数据画笔
    private Paint whitePaint;// 白点画笔
    /**
     * Origin of the axes in view pixels, recomputed by initPosition on every draw.
     */
    private float xPoint = 0;// 坐标系原点
    private float yPoint = 0;// 坐标系原点
    /**
     * Pixel distance between adjacent X ticks and adjacent Y ticks, also used as the margin around
     * the plot.
     */
    private float xScale = 0;// X的尺度
    private float yScale = 0;// Y的尺度
    private float xLength = 0;// X轴的长度
    private float yLength = 0;// Y轴的长度

    /**
     * The X label count sets how many points are revealed, and yLabel[1] is the value of one Y
     * step in getYCoord.
     */
    private String[] xLabel = new String[0];// x坐标
    private String[] yLabel = new String[0];// y坐标
    /**
     * One String[] per line, indexed by X position; entries that do not parse as floats leave
     * gaps.
     */
    private ArrayList<String[]> datas = new ArrayList<String[]>();// 数据信息
    private String xUnit = "";// x轴单位
    private String yUnit = "";// y轴单位

    private int yLabelWidth = 0;// Y轴坐标信息的长度

    /**
     * Index of the last revealed point; -1 means none, and onDraw raises it by one per frame up to
     * xLabel.length - 1.
     */
    private int currentPoint = -1;// 当前点(用于动画)

    public LineChartView(Context context) {
        super(context);
        initPaint();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width always takes the spec size; only the height depends on the parent's mode.
        int parentMode = MeasureSpec.getMode(heightMeasureSpec);// 父视图的模式 确定/不确定/最大值
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Default height of 300 px, used as is when the parent sets no limit and capped under
        // AT_MOST, so a 200 px limit gives 200.
        int finalHeight = 300;
        if (parentMode == MeasureSpec.EXACTLY) {
            finalHeight = parentHeight;// 父视图强制本视图的大小
        } else if (parentMode == MeasureSpec.AT_MOST) {
            finalHeight = Math.min(finalHeight, parentHeight);// 父视图说，你要多大我给你多大，但是最大不能超过XXX
        }
        setMeasuredDimension(parentWidth, finalHeight);// 保存全局值

    }

    /**
     * 设置数据
     */
    public void setData(String[] xLabels, String[] yLabels, ArrayList<String[]> datas, String xUnit, String yUnit) {
        this.xLabel = xLabels;
        this.yLabel = yLabels;
        this.datas = datas;
        this.xUnit = xUnit;
        this.yUnit = yUnit;
        postInvalidate();
        // Restarts the reveal from the first point on the following frames.
        currentPoint = -1;// 重置动画
    }

    /**
     * 设置折线颜色
     */
    public void setDataColor(int color) {
        // No redraw is requested here; the colour shows on the next frame, which onDraw keeps
        // scheduling while data is set.
        dataPaint.setColor(color);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        basePaint = new Paint();
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setAntiAlias(true);
        basePaint.setColor(Color.BLACK);

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(Color.parseColor("#AFAFAF"));
        dashedPaint.setStyle(Paint.Style.STROKE);

        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(Color.RED);
        dataPaint.setStyle(Paint.Style.STROKE);
        dataPaint.setStrokeWidth(2f);

        // Default FILL style, so drawPoint paints a solid white disc under each data ring.
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(2f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * 初始化坐标轴的XY长度等
     */
    private void initPosition(int width, int height) {
        int maxTextWidth = 0;
        // Same 14 px size that drawXYText uses for Y labels, so the measured widths match what is
        // drawn.
        basePaint.setTextSize(14f);
        for (String str : yLabel) {
            int textWidth = (int) basePaint.measureText(str);
            maxTextWidth = Math.max(textWidth, maxTextWidth);
        }
        yLabelWidth = maxTextWidth + 6;// 6为增加的边距

        // Both operands are ints, so the step is truncated before it becomes a float: width 400,
        // label width 30 and 5 X labels give 370 / 8 = 46 px. One step sits left of the origin,
        // and the X axis runs two steps past the last tick and stops one step short of the edge.
        xScale = (width - yLabelWidth) / (xLabel.length + 3);
        // Height 300 with 5 Y labels gives 37 px; the origin sits one step above the bottom and
        // the Y axis stops one step below the top.
        yScale = height / (yLabel.length + 3);
        xPoint = yLabelWidth + xScale;
        yPoint = height - yScale;
        xLength = width - xPoint - xScale;
        yLength = height - 2 * yScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no series nothing is drawn, not even the axes, and no further frame is scheduled.
        if (datas.isEmpty()) {// 无数据的时候不绘制
            return;
        }
        // Advances one point per frame; once the last X label is reached, the 200 ms redraws below
        // repeat that final state.
        if (currentPoint < xLabel.length - 1)
            currentPoint++;
        initPosition(getWidth(), getHeight());
        drawXYLine(canvas);
        drawXYText(canvas);
        drawDatas(canvas);
        postInvalidateDelayed(200);// 两百毫秒刷新
    }

    /**
     * 绘制数据点与折线
     */
    private void drawDatas(Canvas canvas) {
        for (int lineIndex = 0; lineIndex < datas.size(); lineIndex++) {// 几种数据几条折线
            String[] data = datas.get(lineIndex);
            // A series shorter than the revealed count is skipped entirely: a series with 3 values
            // disappears once the fourth point is revealed.
            if (currentPoint >= data.length)// 当前数据大于数组长度，不绘制这条数据
                continue;
            for (int point = 1; point <= currentPoint; point++) {// 绘制折线
                if (point < 1) {
                    continue;
                }

                // The local yPoint shadows the field, which is why the origin is read through
                // this; a segment is drawn only when both ends parsed.
                float preYpoint = getYCoord(data[point - 1]);
                float yPoint = getYCoord(data[point]);

                if (preYpoint != Float.MIN_VALUE && yPoint != Float.MIN_VALUE) {
                    canvas.drawLine(this.xPoint + xScale * (point - 1), preYpoint, this.xPoint + xScale * (point), yPoint, dataPaint);
                }
            }
            // Dots are drawn after all segments so their white fill covers the line ends.
            for (int point = 0; point <= currentPoint; point++) {// 绘制点
                float yPoint = getYCoord(data[point]);
                if (yPoint != Float.MIN_VALUE) {
                    drawPoint(canvas, this.xPoint + xScale * point, yPoint);
                }
            }
        }
    }

    /**
     * 绘制坐标文字
     */
    private void drawXYText(Canvas canvas) {
        basePaint.setTextSize(14f);
        int xLabelCount = xLabel.length;// 横坐标数组长度
        int yLabelCount = yLabel.length;// 纵坐标
        for (int index = 0; index < yLabelCount; index++) {
            // Index 0 is the X axis itself, so it gets no gridline; the others run from the Y axis
            // to the last X tick.
            if (index != 0)
                drawXDashLine(canvas, xPoint, yPoint - index * yScale, xPoint + (xLabelCount - 1) * xScale,
                        yPoint - index * yScale);
            String text = yLabel[index];
            int textWidth = (int) basePaint.measureText(text);
            textWidth += 6;// 偏移量
            // Right-aligns each label 6 px left of the axis; +5 lowers the baseline so the text
            // sits roughly centred on its tick.
            canvas.drawText(yLabel[index], xPoint - textWidth, yPoint - index * yScale + 5, basePaint);
        }

        basePaint.setTextSize(11f);
        for (int index = 0; index < xLabelCount; index++) {
            if (index != 0) {
                // 3 * yScale is the top Y tick when the height divides evenly: with 5 labels the
                // height is 8 steps and the top tick is 5 steps above the bottom.
                drawYDashLine(canvas, xPoint + index * xScale, yPoint, xPoint + index * xScale, 3 * yScale);
            }
            String text = xLabel[index];
            int textWidth = (int) basePaint.measureText(text);
            // Centres each label under its tick, 20 px below the axis; the half width uses int
            // division.
            canvas.drawText(xLabel[index], xPoint + index * xScale - textWidth / 2, yPoint + 20, basePaint);
        }

        basePaint.setTextSize(18f);
        // The Y unit goes just right of the axis near its top, and the X unit right of the last
        // tick, half a step above the axis.
        canvas.drawText(yUnit, xPoint + 5, 2 * yScale, basePaint);
        canvas.drawText(xUnit, xPoint + (xLabelCount - 1) * xScale + 10, yPoint - yScale / 2, basePaint);
    }

    /**
     * 绘制坐标轴
     */
    private void drawXYLine(Canvas canvas) {
        // Y轴
        canvas.drawLine(xPoint, yPoint - yLength, xPoint, yPoint, basePaint);
        // Two short strokes from the top end form the arrowhead; the X axis below does the same at
        // its right end.
        canvas.drawLine(xPoint, yPoint - yLength, xPoint - 3, yPoint - yLength + 6, basePaint);
        canvas.drawLine(xPoint, yPoint - yLength, xPoint + 3, yPoint - yLength + 6, basePaint);
        // X轴
        canvas.drawLine(xPoint, yPoint, xPoint + xLength, yPoint, basePaint);
        canvas.drawLine(xPoint + xLength, yPoint, xPoint + xLength - 6, yPoint - 3, basePaint);
        canvas.drawLine(xPoint + xLength, yPoint, xPoint + xLength - 6, yPoint + 3, basePaint);
    }

    private void drawXDashLine(Canvas canvas, float x, float y, float stopX, float stopY) {
        int length = 4;
        // 4 px dashes with 4 px gaps from x until stopX; each dash runs from y to stopY, so the
        // two must be equal for a level line.
        for (float pointX = x; pointX < stopX; pointX += length * 2) {
            canvas.drawLine(pointX, y, pointX + length, stopY, dashedPaint);
        }
    }

    private void drawYDashLine(Canvas canvas, float x, float y, float stopX, float stopY) {
        int length = 4;
        // Walks from the upper end stopY down toward y with a 4 px gap at each end, so callers
        // pass the lower point as y.
        for (float pointY = stopY + length; pointY < y - length; pointY += length * 2) {
            canvas.drawLine(x, pointY, stopX, pointY + length, dashedPaint);
        }
    }

    /**
     * 画数据点
     */
    private void drawPoint(Canvas canvas, float x, float y) {
        // White disc first, then the data-coloured ring of the same radius on top.
        canvas.drawCircle(x, y, 4, whitePaint);
        canvas.drawCircle(x, y, 4, dataPaint);
    }

    /**
     * 根据数值算出Y的坐标
     */
    private float getYCoord(String yValue) {
        try {
            float value = Float.parseFloat(yValue);
            // A non-numeric value or a Y label array shorter than two is caught below. For
            // example, labels 0, 10, 20 and value 25 put the point 2.5 steps above the origin.
            float firstTickValue = Float.parseFloat(yLabel[1]);// 第一个刻度对应的数值
            return this.yPoint - this.yScale * value / firstTickValue;
        } catch (Exception ex) {
            // Float.MIN_VALUE is the smallest positive float, used as a no-value marker that
            // drawDatas checks before drawing.
            return Float.MIN_VALUE;
        }
    }

}
