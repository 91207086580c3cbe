// Stand-in for the Google Maps SDK: the view of a GoogleMap. It draws a plain background and each marker's image (anchored at its
// bottom centre) where the camera projects it; a drag moves the camera and a tap clicks the top marker under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

final class MapCanvasView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    MapCanvasView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED));
    }

    GoogleMap getMap() {
        return map;
    }

    /**
     * MarkerOptions.anchor has no effect here: every icon is placed with its bottom centre on the
     * point.
     */
    private RectF bounds(Marker marker, Projection projection) {
        Point point = projection.toScreenLocation(marker.getPosition());
        float density = getResources().getDisplayMetrics().density;
        float width = marker.getIcon() != null ? marker.getIcon().getBitmap().getWidth() : 20 * density;
        float height = marker.getIcon() != null ? marker.getIcon().getBitmap().getHeight() : 20 * density;
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Marker marker : map.markers()) {
            RectF rect = bounds(marker, projection);
            if (marker.getIcon() != null) {
                Bitmap bitmap = marker.getIcon().getBitmap();
                canvas.drawBitmap(bitmap, rect.left, rect.top, paint);
            } else {
                // A marker without an icon is drawn as a red circle, not as the SDK's default pin.
                paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
            }
        }
    }

    /**
     * Only one-finger drags and taps are handled; pinch or double-tap zoom, which the SDK
     * supports, does nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    map.panBy(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    Projection projection = map.getProjection();
                    List<Marker> markers = map.markers();
                    for (int i = markers.size() - 1; i >= 0; i--) {
                        if (bounds(markers.get(i), projection).contains(event.getX(), event.getY())) {
                            map.click(markers.get(i));
                            performClick();
                            break;
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
