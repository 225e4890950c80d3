/*
 * Declares QR operations on zxing and Android types: building a Bitmap from text with a size and
 * invert flag, decoding text or a Bitmap, and encoding a LocalDeviceQRCodeInfo list into one
 * String.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;

import java.util.List;

public interface QrCodeHelper
{
    public Bitmap createQrBitmap(String content, int width, int height, boolean invert);

    public Result decodeQrCode(String content);

    public String encodeDeviceList(List<LocalDeviceQRCodeInfo> devices);

    public int getQrBitmapFormat(boolean invert);

    public String getQrContent();

    public String decodeQrBitmap(Bitmap bitmap);
}
