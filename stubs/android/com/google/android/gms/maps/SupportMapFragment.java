/* Stand-in for Google Maps' SupportMapFragment: no map renderer can be had here; its view draws the
   GoogleMap's markers as dots on a light background, placed around the camera target. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext(), map);
        map.setView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        map.setView(null);
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Plain view drawing each marker as a dot; 256 px per world width at zoom 0, as on web maps. */
    static class MapView extends View {

        private final GoogleMap map;
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            dotPaint.setColor(Color.rgb(211, 47, 47));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(236, 234, 226));
            float density = getResources().getDisplayMetrics().density;
            CameraPosition camera = map.getCamera();
            double pixelsPerDegree = 256 * density * Math.pow(2, camera.zoom) / 360;
            double latStretch = 1 / Math.cos(Math.toRadians(camera.target.latitude));
            for (Marker marker : map.getMarkers()) {
                LatLng p = marker.getPosition();
                if (p == null) {
                    continue;
                }
                float x = (float) (getWidth() / 2.0 + (p.longitude - camera.target.longitude) * pixelsPerDegree);
                float y = (float) (getHeight() / 2.0
                        - (p.latitude - camera.target.latitude) * pixelsPerDegree * latStretch);
                canvas.drawCircle(x, y, 6 * density, dotPaint);
            }
        }
    }
}
