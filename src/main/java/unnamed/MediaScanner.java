/*
 * Wraps a MediaScannerConnection whose client scans pending files once the connection is up.
 * Callers fill pendingPath or pendingPaths, with pendingMimeType for both, before the connection
 * connects. On connect the single path is scanned first, then each array path, and then every
 * pending field is cleared. The connection is disconnected from onScanCompleted.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanner {
    public MediaScannerConnection scanner = null;
    public String pendingPath = null;
    public String pendingMimeType = null;
    String[] pendingPaths = null;

    public MediaScanner(Context context) {
        MediaScanClient client = this.new MediaScanClient();
        this.scanner = new MediaScannerConnection(context, client);
    }

    final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public final void onMediaScannerConnected() {
            if (MediaScanner.this.pendingPath != null) {
                MediaScanner.this.scanner.scanFile(MediaScanner.this.pendingPath, MediaScanner.this.pendingMimeType);
            }
            if (MediaScanner.this.pendingPaths != null) {
                String[] paths = MediaScanner.this.pendingPaths;
                for (String path : paths) {
                    MediaScanner.this.scanner.scanFile(path, MediaScanner.this.pendingMimeType);
                }
            }
            // Clearing after the scans means a later reconnect scans nothing unless new paths are
            // set.
            MediaScanner.this.pendingPath = null;
            MediaScanner.this.pendingMimeType = null;
            MediaScanner.this.pendingPaths = null;
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            MediaScanner.this.scanner.disconnect();
        }
    }
}
