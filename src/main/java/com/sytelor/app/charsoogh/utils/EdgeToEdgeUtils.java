package com.sytelor.app.charsoogh.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public final class EdgeToEdgeUtils {

    /**
     * Devices below this API level return early and keep the platform's default inset handling.
     */
    private static final int EDGE_TO_EDGE_ENFORCED_SDK = 36;
    /**
     * getInsets on this union gives, per side, the largest of the three; for example, a 48px
     * navigation bar bottom and a 300px open keyboard give a bottom padding of 300.
     */
    private static final int CONTENT_INSETS =
            WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
                    | WindowInsetsCompat.Type.ime();

    private EdgeToEdgeUtils() {
    }

    public static void keepSystemBarsAboveContent(Activity activity) {
        if (Build.VERSION.SDK_INT < EDGE_TO_EDGE_ENFORCED_SDK) {
            return;
        }

        final View contentView = activity.findViewById(android.R.id.content);
        final Window window = activity.getWindow();

        if (contentView == null || window == null) {
            return;
        }

        // With decor fitting off, the window no longer pads for the bars itself, so the insets
        // reach the listener below.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // setBackground makes contentView the drawable's callback, which is how draw() later finds
        // the padding to paint.
        contentView.setBackground(new SystemBarFrameDrawable(android.graphics.Color.BLACK));

        ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets contentInsets = insets.getInsets(CONTENT_INSETS);
                v.setPadding(
                        contentInsets.left,
                        contentInsets.top,
                        contentInsets.right,
                        contentInsets.bottom);
                // Forces a redraw so the background re-reads the new padding and repaints its
                // strips at the new sizes.
                v.invalidate();
                // The system window insets are marked consumed in the returned value, so child
                // views don't pad a second time for the same bars.
                return insets.consumeSystemWindowInsets();
            }
        });
        // Asks for an insets pass now, so the padding is applied without waiting for the next
        // layout-driven dispatch.
        ViewCompat.requestApplyInsets(contentView);
    }

    /**
     * Paints only the four edge strips whose widths equal the host view's padding; the middle
     * stays transparent, so the content shows through.
     */
    private static final class SystemBarFrameDrawable extends Drawable {

        private final Paint paint = new Paint();

        SystemBarFrameDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;

            // When the callback isn't a View, all four sizes stay 0 and nothing is painted.
            if (getCallback() instanceof View) {
                View view = (View) getCallback();
                left = view.getPaddingLeft();
                top = view.getPaddingTop();
                right = view.getPaddingRight();
                bottom = view.getPaddingBottom();
            }

            // Example: bounds 1080x2400 with top padding 80 and bottom padding 130 give strips
            // (0,0,1080,80) and (0,2270,1080,2400). The side strips span the full height and
            // overlap these at the corners.
            if (top > 0) {
                canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + top, paint);
            }
            if (bottom > 0) {
                canvas.drawRect(bounds.left, bounds.bottom - bottom, bounds.right, bounds.bottom, paint);
            }
            if (left > 0) {
                canvas.drawRect(bounds.left, bounds.top, bounds.left + left, bounds.bottom, paint);
            }
            if (right > 0) {
                canvas.drawRect(bounds.right - right, bounds.top, bounds.right, bounds.bottom, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // Skips the redraw when the alpha is unchanged.
            if (paint.getAlpha() != alpha) {
                paint.setAlpha(alpha);
                invalidateSelf();
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent, since the middle is left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
