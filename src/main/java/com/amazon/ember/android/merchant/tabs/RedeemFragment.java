/*
 * Opens the camera in onResume and releases it in onPause, with this fragment as the frame
 * callback. Each preview frame goes to decode. The first frame that yields a code stops the camera
 * and starts VoucherListActivity with that code. Any failure while starting the camera is logged,
 * and the camera is released.
 */
package com.amazon.ember.android.merchant.tabs;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.vouchers.VoucherListActivity;
import com.amazon.ember.android.merchant.vouchers.VoucherSearchActivity;
import com.amazon.ember.merchant.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The Redeem tab. While it shows, the camera preview runs and each frame is searched for a
 * voucher's barcode; the first code found opens VoucherListActivity with it as the query. Its
 * button opens VoucherSearchActivity.
 */
public class RedeemFragment extends SherlockFragment implements Camera.PreviewCallback {

    /**
     * Non-null only while scanning. stopScanning resets it, so every release happens once.
     */
    private Camera camera;
    /**
     * Surface the preview draws into, taken from the inflated layout.
     */
    private SurfaceView preview;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.redeem_view, container, false);
        preview = (SurfaceView) view.findViewById(R.id.scanPreview);
        view.findViewById(R.id.searchVouchersButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VoucherSearchActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanning();
    }

    @Override
    public void onPause() {
        // Stopped before the superclass pause runs, so another screen can open the camera.
        stopScanning();
        super.onPause();
    }

    private void startScanning() {
        try {
            // Opens the first back-facing camera. If the device has none, null is returned and the
            // next line throws into the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ALog.error("The camera could not be started", e);
            // Releases a camera that opened but failed later, so it is not held open.
            stopScanning();
        }
    }

    private void stopScanning() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame reaches this fragment
            // after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // The preview size gives the frame's dimensions, which decode needs to lay out the
        // luminance bytes.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code != null) {
            // Scanning stops before the activity starts, so later frames of the same code cannot
            // open it a second time.
            stopScanning();
            Intent intent = new Intent(getActivity(), VoucherListActivity.class);
            intent.putExtra(VoucherListActivity.QUERY_KEY, code);
            startActivity(intent);
        }
    }

    /**
     * Reads a barcode from a preview frame in the camera's default NV21 format, whose first
     * width * height bytes are the luminance. Returns null when the frame holds none.
     */
    static String decode(byte[] frame, int width, int height) {
        // Uses the full frame as the crop (left 0, top 0, full width and height) and does not
        // mirror it.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            // MultiFormatReader tries every barcode format it supports. HybridBinarizer turns the
            // luminance into black and white.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
