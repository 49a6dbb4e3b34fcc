// Stand-in for WaveView (not served by any registry): a circle or square filled with water up to
// its level, in the wave colours, inside a border.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public enum ShapeType { CIRCLE, SQUARE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float waterLevelRatio = 0.5f;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = 0x2800AAFF;
    private int frontWaveColor = 0x3C00AAFF;
    private int borderWidth;
    private int borderColor;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float ratio) {
        waterLevelRatio = ratio;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float water = size * (1 - waterLevelRatio);
        canvas.save();
        if (shapeType == ShapeType.CIRCLE) {
            android.graphics.Path clip = new android.graphics.Path();
            clip.addCircle(size / 2, size / 2, size / 2, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(behindWaveColor);
        // Two flat bands stand in for the waves, the back one raised by 5% of the size; the
        // library draws sine-shaped waves that move as an animator shifts them.
        canvas.drawRect(0, water - size * 0.05f, size, size, paint);
        paint.setColor(frontWaveColor);
        canvas.drawRect(0, water, size, size, paint);
        canvas.restore();
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(size / 2, size / 2, (size - borderWidth) / 2, paint);
            } else {
                canvas.drawRect(borderWidth / 2f, borderWidth / 2f, size - borderWidth / 2f, size - borderWidth / 2f, paint);
            }
        }
    }
}
