/*
 * Draws one bitmap through a matrix and lets touch move, scale, rotate, delete or raise it. A down
 * event picks the action: a handle, or the bitmap's own area, found by mapping the touch back into
 * bitmap pixels. Later move events apply the chosen drag or scale-and-turn. Effects on other
 * stickers go through the OperationListener, which must be set before the first touch. setBitmap
 * must come before the first layout, because the initial placement reads the bitmap.
 */
package com.seldabex.zombiephoto.maker.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A sticker over the photo; in edit, its frame has handles: delete, to top, scale and rotate. */
public class StickerView extends View {
    /**
     * onDeleteClick is the only callback that is given no view.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    // Handles at these corners of the frame: top left, top right, bottom right.
    private static final int DELETE = 0, TOP = 2, RESIZE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Screen positions of the bitmap's corners as x, y pairs, clockwise from top left; the handle
     * constants are offsets into this array.
     */
    private final float[] corners = new float[8];
    private final float radius;
    private Bitmap bitmap;
    private boolean inEdit, dragging, resizing;
    private OperationListener operationListener;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // 12 dp in pixels, for example 24 on a density-2 screen, with a 6-pixel stroke.
        radius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 4);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Placed once, in the middle, its longer side half the view's shorter side.
        if (oldw == 0 && oldh == 0) {
            // For a 400 by 400 view and a 100 by 50 bitmap: scale = 200 / 100 = 2, and the 200 by
            // 100 result is shifted by 100, 150. Later size changes keep the user's transform.
            float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        matrix.mapPoints(corners, new float[] { 0, 0, w, 0, w, h, 0, h });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            mapCorners();
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // Taking the index modulo 8 joins the bottom left corner back to the top left,
                // which closes the frame.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], paint);
            }
            int[] colors = { Color.RED, Color.BLUE, Color.GREEN };
            for (int i = 0; i < 3; i++) {
                paint.setColor(colors[i]);
                canvas.drawCircle(corners[2 * i], corners[2 * i + 1], radius, paint);
            }
        }
    }

    private boolean onHandle(int corner, float x, float y) {
        // Reads corners as they were last mapped, so callers must refresh them first.
        return inEdit && Math.hypot(x - corners[corner], y - corners[corner + 1]) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mapCorners();
            float[] point = { x, y };
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            // Puts the touch in bitmap pixels, so the inside test holds whatever the rotation or
            // scale.
            inverse.mapPoints(point);
            resizing = onHandle(RESIZE, x, y);
            dragging = !resizing && point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth()
                    && point[1] <= bitmap.getHeight();
            // Delete and to-top are checked before the drag case, so a handle wins where its
            // circle overlaps the bitmap.
            if (onHandle(DELETE, x, y)) {
                operationListener.onDeleteClick();
            } else if (onHandle(TOP, x, y)) {
                operationListener.onTop(this);
            } else if (dragging) {
                operationListener.onEdit(this);
            } else if (!resizing) {
                return false; // neither the sticker nor a handle: the sticker beneath gets it
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            // Shifts by the change since the previous event, in screen space.
            matrix.postTranslate(x - lastX, y - lastY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && resizing) {
            // About the centre, as far and as much round as the finger has moved.
            float[] centre = { bitmap.getWidth() / 2f, bitmap.getHeight() / 2f };
            matrix.mapPoints(centre);
            // With the centre at 100,100 and the finger moving from 150,100 to 100,200, the
            // distance goes from 50 to 100, giving scale 2. The angle goes from 0 to 90 degrees, a
            // clockwise quarter turn on screen.
            float scale = (float) (Math.hypot(x - centre[0], y - centre[1])
                    / Math.hypot(lastX - centre[0], lastY - centre[1]));
            matrix.postScale(scale, scale, centre[0], centre[1]);
            matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                    - Math.atan2(lastY - centre[1], lastX - centre[0])), centre[0], centre[1]);
        }
        // Also set on down, so the first move measures from the touch point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
