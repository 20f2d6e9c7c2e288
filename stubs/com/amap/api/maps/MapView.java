/*
 * Draws the lines added to its AMap, fitted to the view, over a plain background. Unlike the SDK's
 * MapView, it shows no map tiles and its lifecycle methods do nothing, while the SDK expects the
 * activity to forward onCreate, onResume, onPause and onDestroy to the view.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

/**
 * Stand-in for the map SDK's MapView: no tiles, no GL. It fills itself with a plain map colour and
 * draws the lines on its AMap, fitted to the view (longitude scaled by the cosine of the middle
 * latitude): each line in blue (#1A73E8), its first point as a green dot (#34A853) and its last
 * as a red dot (#EA4335).
 */
public class MapView extends View {

    private final AMap map;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(Color.parseColor("#1A73E8"));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Nothing to restore in this stand-in.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These do nothing here, whereas in the SDK they resume, pause and release the map's
     * rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#F2EFE9"));
        List<List<NaviLatLng>> lines = map.getPolylines();
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (List<NaviLatLng> line : lines) {
            for (NaviLatLng p : line) {
                minLat = Math.min(minLat, p.getLatitude());
                maxLat = Math.max(maxLat, p.getLatitude());
                minLng = Math.min(minLng, p.getLongitude());
                maxLng = Math.max(maxLng, p.getLongitude());
            }
        }
        if (minLat > maxLat) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 24 * density;
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double spanX = Math.max((maxLng - minLng) * cos, 1e-9);
        double spanY = Math.max(maxLat - minLat, 1e-9);
        double scale = Math.min((getWidth() - 2 * pad) / spanX, (getHeight() - 2 * pad) / spanY);
        double centerX = (minLng + maxLng) / 2 * cos;
        double centerY = (minLat + maxLat) / 2;
        for (List<NaviLatLng> line : lines) {
            Path path = new Path();
            for (int i = 0; i < line.size(); i++) {
                float x = (float) (getWidth() / 2.0 + (line.get(i).getLongitude() * cos - centerX) * scale);
                float y = (float) (getHeight() / 2.0 - (line.get(i).getLatitude() - centerY) * scale);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
            drawDot(canvas, line.get(0), "#34A853", cos, centerX, centerY, scale, density);
            drawDot(canvas, line.get(line.size() - 1), "#EA4335", cos, centerX, centerY, scale, density);
        }
    }

    private void drawDot(Canvas canvas, NaviLatLng p, String color, double cos, double centerX,
                         double centerY, double scale, float density) {
        float x = (float) (getWidth() / 2.0 + (p.getLongitude() * cos - centerX) * scale);
        float y = (float) (getHeight() / 2.0 - (p.getLatitude() - centerY) * scale);
        dotPaint.setColor(Color.parseColor(color));
        canvas.drawCircle(x, y, 6 * density, dotPaint);
    }
}
