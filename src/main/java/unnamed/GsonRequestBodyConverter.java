/*
 * Serializes an outgoing value to JSON with the Gson adapter for its type and wraps the resulting
 * bytes as a request body labelled application/json in UTF-8. The JSON is first written in full to
 * an in-memory Okio buffer, so the body's length is known before it is sent.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and the OutputStreamWriter into the buffer. Without it,
        // characters still held in the writer would be missing from the body.
        jsonWriter.close();
        // Reading the ByteString drains the buffer into an immutable byte sequence that the
        // request body holds.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
