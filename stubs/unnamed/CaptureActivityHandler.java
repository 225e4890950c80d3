package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stands in for the ZXing demo library's capture handler (not served by any registry): on the
 * scan screen's main thread it asks the CaptureCameraManager for preview frames, decodes each one
 * on a worker thread with ZXing and hands the first code found to the screen. Scanning then rests
 * until the screen sends R.id.restart_preview.
 */
public final class CaptureActivityHandler extends Handler {

    /** The scan screen: gets each code that was read. */
    public interface ResultHost {
        void showScanResult(Result result);
    }

    private static final int MSG_FRAME = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final ResultHost host;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(ResultHost host, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.host = host;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FRAME) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        CaptureCameraManager manager = CaptureCameraManager.get();
        if (manager != null) {
            manager.startPreview();
        }
        requestFrame();
    }

    private void requestFrame() {
        CaptureCameraManager manager = CaptureCameraManager.get();
        if (running && manager != null) {
            manager.requestPreviewFrame(decodeHandler, MSG_FRAME);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(MSG_FAILED);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == MSG_SUCCEEDED) {
            host.showScanResult((Result) msg.obj);
        } else if (msg.what == MSG_FAILED || msg.what == com.hikvision.hikconnect.R.id.restart_preview) {
            requestFrame();
        }
    }

    /** Stops scanning: the preview stops and the decode thread ends. */
    public void quit() {
        running = false;
        CaptureCameraManager manager = CaptureCameraManager.get();
        if (manager != null) {
            manager.stopPreview();
        }
        decodeThread.quit();
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
