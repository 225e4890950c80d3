package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * Stands in for the ZXing demo library's scan camera manager (not served by any registry): opens
 * the back camera on the scan screen's surface, keeps the preview running, hands single preview
 * frames to the decoder on request and switches the torch. The preview size it picks is posted as
 * a CameraSizeEvent so the screen can size its surface.
 */
public final class CaptureCameraManager {
    private static CaptureCameraManager instance;
    private static int rootHeight;

    private final Context context;
    private Camera camera;
    private SurfaceHolder holder;
    private boolean previewing;
    private Point previewSize;
    private Handler previewHandler;
    private int previewMessage;

    private CaptureCameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CaptureCameraManager(context);
        }
    }

    public static CaptureCameraManager get() {
        return instance;
    }

    /** Height of the scan screen's root layout: the preview is never sized taller than it. */
    public static void setRootHeight(int height) {
        rootHeight = height;
    }

    public synchronized void openDriver(SurfaceHolder surfaceHolder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                previewSize = new Point(size.width, size.height);
            }
            camera.setDisplayOrientation(90);
        }
        holder = surfaceHolder;
        camera.setPreviewDisplay(surfaceHolder);
        startPreview();
        postSurfaceSize();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message {@code what}, with the frame's bytes
     * as obj and its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    deliverFrame(data);
                }
            });
        }
    }

    private synchronized void deliverFrame(byte[] data) {
        Handler handler = previewHandler;
        previewHandler = null;
        if (handler != null && previewSize != null && data != null) {
            handler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
        }
    }

    public synchronized void turnOnFlash() {
        setTorch(true);
    }

    public synchronized void turnOffFlash() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
    }

    public synchronized void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
        if (camera != null && previewing) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                AndroidpnLog.error("CaptureCameraManager", "surfaceChanged: " + e.getMessage());
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (holder == surfaceHolder) {
            holder = null;
        }
    }

    /** The screen came back from a screen the scan started (request code 3): the preview resumes. */
    public synchronized void onActivityResultReceived() {
        if (camera != null && holder != null) {
            startPreview();
        }
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int target = Math.max(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - target) < Math.abs(best.width - target)) {
                best = size;
            }
        }
        return best;
    }

    /** The preview is shown rotated to portrait, as wide as the screen and at most the root's height. */
    private void postSurfaceSize() {
        if (previewSize == null || previewSize.x <= 0) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = width * previewSize.x / Math.max(1, previewSize.y);
        if (rootHeight > 0 && height > rootHeight) {
            height = rootHeight;
        }
        EventBus.getDefault().post(new CameraSizeEvent(width, height));
    }
}
