/*
 * Crop selector view: the crop rectangle is kept in bitmap pixels and mapped to the screen through
 * a scale and offset that fit() recomputes on every touch and draw. A touch near a corner drags
 * that corner and a touch inside moves the whole rectangle. With multi-touch on, a pinch resizes
 * the rectangle around its centre. Every change is clamped to the bitmap and to a minimum side.
 */
package com.fensazo.takingphotos.imagepicker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines {OFF, ON}

    public enum CropShape {RECTANGLE, OVAL}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private final RectF crop = new RectF(); // in bitmap pixels
    private final ScaleGestureDetector pinch;
    private Bitmap bitmap;
    private boolean multiTouch, moving;
    private Guidelines guidelines;
    private CropShape shape;
    private float bw, bh, scale, ox, oy, lastX, lastY;
    private int dragX, dragY; // dragged corner: -1 left/top, 1 right/bottom, 0 none

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Width and height are scaled by the same factor and kept between min() and the
                // bitmap size; then the rectangle is recentred and shifted back inside the bitmap.
                // For example, a 400 by 300 crop centred at (500, 400) on a 1000 by 800 bitmap,
                // with factor 1.5, becomes 600 by 450 at left 200 and top 175.
                float f = d.getScaleFactor(), w = clamp(crop.width() * f, min(), bw), h = clamp(crop.height() * f, min(), bh);
                float l = clamp(crop.centerX() - w / 2, 0, bw - w), t = clamp(crop.centerY() - h / 2, 0, bh - h);
                crop.set(l, t, l + w, t + h);
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        bw = b.getWidth();
        bh = b.getHeight();
        // A new bitmap starts with a crop inset by a twentieth on each side; for 1000 by 800 that
        // is (50, 40) to (950, 760).
        crop.set(bw / 20, bh / 20, bw * 19 / 20, bh * 19 / 20);
        invalidate();
    }

    public void setMultiTouchEnabled(boolean enabled) {
        multiTouch = enabled;
    }

    public void setGuidelines(Guidelines g) {
        guidelines = g;
    }

    public void setCropShape(CropShape s) {
        shape = s;
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        crop.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(v, hi));
    }

    private float min() {
        // The smallest crop side is a tenth of the shorter bitmap side but at least one pixel; for
        // 1000 by 800 it is 80.
        return Math.max(1, Math.min(bw, bh) / 10);
    }

    // Fits the bitmap into the view with a margin; false while the view has no size.
    private boolean fit() {
        // The margin is 32 dp in total, so the bitmap sits 16 dp in on the axis that limits the
        // scale. For example, a 1000 by 800 bitmap in a 1080 by 1920 view at density 1 scales by
        // 1048/1000 = 1.048, with ox = 16.
        scale = Math.min((getWidth() - 32 * dp) / bw, (getHeight() - 32 * dp) / bh);
        ox = (getWidth() - bw * scale) / 2;
        oy = (getHeight() - bh * scale) / 2;
        return scale > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null || !fit()) return false;
        if (multiTouch) pinch.onTouchEvent(e);
        float x = (e.getX() - ox) / scale, y = (e.getY() - oy) / scale;
        int action = e.getActionMasked();
        // A second finger, a running pinch or lifting the finger ends any move or corner drag, so
        // a pinch never drags as well.
        if (pinch.isInProgress() || e.getPointerCount() > 1 || action == MotionEvent.ACTION_UP) {
            moving = false;
            dragX = 0;
        } else if (action == MotionEvent.ACTION_DOWN) {
            // The grab radius is 24 dp in bitmap pixels. A corner is grabbed only when both an x
            // edge and a y edge are near; otherwise dragX is reset and a touch inside the
            // rectangle moves it.
            float r = 24 * dp / scale;
            dragX = Math.abs(x - crop.left) < r ? -1 : Math.abs(x - crop.right) < r ? 1 : 0;
            dragY = Math.abs(y - crop.top) < r ? -1 : Math.abs(y - crop.bottom) < r ? 1 : 0;
            if (dragY == 0) dragX = 0;
            moving = dragX == 0 && crop.contains(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float m = min();
            if (moving) {
                // The offset is clamped so that the rectangle stays inside the bitmap and keeps
                // its size.
                crop.offset(clamp(x - lastX, -crop.left, bw - crop.right), clamp(y - lastY, -crop.top, bh - crop.bottom));
            } else if (dragX != 0) {
                // Each dragged edge stops at the bitmap border and at min() from the opposite
                // edge.
                if (dragX < 0) crop.left = clamp(x, 0, crop.right - m);
                else crop.right = clamp(x, crop.left + m, bw);
                if (dragY < 0) crop.top = clamp(y, 0, crop.bottom - m);
                else crop.bottom = clamp(y, crop.top + m, bh);
            }
            invalidate();
        }
        // The last point is kept on every event, including DOWN, so the first MOVE measures from
        // the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !fit()) return;
        RectF c = new RectF(ox + crop.left * scale, oy + crop.top * scale, ox + crop.right * scale, oy + crop.bottom * scale);
        canvas.drawBitmap(bitmap, null, new RectF(ox, oy, ox + bw * scale, oy + bh * scale), null);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        // With guidelines ON, two vertical and two horizontal lines split the crop into thirds.
        for (int i = 1; guidelines == Guidelines.ON && i < 3; i++) {
            float gx = c.left + c.width() * i / 3, gy = c.top + c.height() * i / 3;
            canvas.drawLine(gx, c.top, gx, c.bottom, paint);
            canvas.drawLine(c.left, gy, c.right, gy, paint);
        }
        paint.setStrokeWidth(3 * dp);
        if (shape == CropShape.OVAL) canvas.drawOval(c, paint);
        else canvas.drawRect(c, paint);
    }
}
