// Stand-in for the Android Image Cropper library (not served by any registry): an ImageView loading an image
// from a uri off the main thread; its crop window is the whole image, turned by rotateImage.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private boolean loading, cropPending;
    private int degrees;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(final Uri uri) {
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                final Bitmap result = decoded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = result;
                        setImageBitmap(result == null ? null : rotated());
                        loading = false;
                        if (cropPending) {
                            cropPending = false;
                            crop();
                        }
                    }
                });
            }
        }).start();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void getCroppedImageAsync() {
        if (loading) {
            // A crop asked for while the image is still loading is held and run once the image
            // arrives; the library starts no crop while it has no image.
            cropPending = true;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    crop();
                }
            });
        }
    }

    public void rotateImage(int degrees) {
        this.degrees = (this.degrees + degrees) % 360;
        if (bitmap != null) {
            setImageBitmap(rotated());
        }
    }

    private Bitmap rotated() {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void crop() {
        // With no listener set, the result is silently dropped here, whereas the library's
        // getCroppedImageAsync throws IllegalArgumentException in that case.
        if (listener != null) {
            listener.onCropImageComplete(this, new CropResult(bitmap == null ? null : rotated()));
        }
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }
}
