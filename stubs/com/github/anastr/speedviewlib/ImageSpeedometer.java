/*
 * Keeps a dial's speed, range, degrees, tick count, unit and needle colour as plain fields, and
 * clamps the speed into the minimum-to-maximum range whenever the speed or a bound changes. It
 * draws the ticks, the unit label and a needle by mapping values linearly from the speed range
 * onto the degree arc.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for speedviewlib's ImageSpeedometer (not served): over its background image it draws
 * the ticks, the unit and a needle at the angle of the speed set, between the start and end
 * degrees for the range from the minimum to the maximum speed.
 */
public class ImageSpeedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minSpeed = 0;
    private float maxSpeed = 100;
    private float speed = 0;
    private int startDegree = 135;
    private int endDegree = 405;
    private int tickNumber = 0;
    private String unit = "";
    private int indicatorColor = Color.WHITE;

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Moves the needle to the speed, held within the minimum and the maximum.
     */
    public void setSpeedAt(float speed) {
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
        invalidate();
    }

    /**
     * The stand-in's needle holds still.
     */
    public void setWithTremble(boolean withTremble) {
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
        setSpeedAt(speed);
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        setSpeedAt(speed);
    }

    public int getTickNumber() {
        return tickNumber;
    }

    public void setTickNumber(int tickNumber) {
        this.tickNumber = tickNumber;
        invalidate();
    }

    public int getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public int getEndDegree() {
        return endDegree;
    }

    public void setEndDegree(int endDegree) {
        this.endDegree = endDegree;
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    private float degreeAt(float value) {
        return startDegree + (value - minSpeed) / (maxSpeed - minSpeed) * (endDegree - startDegree);
    }

    private void drawRay(Canvas canvas, float degree, float from, float to) {
        double radians = Math.toRadians(degree);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx + from * (float) Math.cos(radians), cy + from * (float) Math.sin(radians),
                cx + to * (float) Math.cos(radians), cy + to * (float) Math.sin(radians), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 60f);
        for (int i = 0; i < tickNumber; i++) {
            float value = minSpeed + (maxSpeed - minSpeed) * i / Math.max(1, tickNumber - 1);
            drawRay(canvas, degreeAt(value), radius * 0.85f, radius * 0.95f);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 6f);
        canvas.drawText(unit, getWidth() / 2f, getHeight() / 2f + radius / 2f, paint);
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(radius / 30f);
        drawRay(canvas, degreeAt(speed), 0, radius * 0.8f);
    }
}
