/*
 * Wraps the image-code reply body in a stream without calling parseResult. ISO-8859-1 maps each
 * char 0 to 255 to one byte, so a body held one byte per char comes back byte for byte.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;

public class GetImageCodeResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        // the image comes back as the raw body
        return new ByteArrayInputStream(response.getBytes(StandardCharsets.ISO_8859_1));
    }
}
