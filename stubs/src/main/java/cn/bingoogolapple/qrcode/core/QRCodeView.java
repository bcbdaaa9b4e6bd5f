/*
 * Stand-in for the BGA QR code scanner view (a camera device). No camera exists here, so nothing
 * is ever decoded and the Delegate is never called; the view keeps the scanner's state (camera
 * open, spotting, scan frame shown, flashlight on) and draws a dark preview with the scan frame.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeView extends View {
    private Delegate delegate;
    private boolean cameraOpen, spotting, scanRectShown, flashlightOn;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        flashlightOn = false;
        cameraOpen = false;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    /** Decoding would start after the delay; no frames come, so it only marks the scanner as spotting. */
    public void startSpotDelay(int delay) {
        spotting = true;
    }

    public void stopSpotAndHiddenRect() {
        spotting = false;
        scanRectShown = false;
        invalidate();
    }

    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x22, 0x22, 0x22));
        if (scanRectShown) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            paint.setColor(spotting ? Color.GREEN : Color.WHITE);
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
