/*
 * Parses a response body's character stream into T with the Gson adapter for the declared type.
 * The body is closed in a finally block, so it is released whether parsing succeeds or throws.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final T convert(ResponseBody value) throws IOException {
        return read(value);
    }

    private T read(ResponseBody response) throws IOException {
            // OkHttp's charStream decodes with the charset from the Content-Type header, falling
            // back to UTF-8 when none is given.
            JsonReader jsonReader = gson.newJsonReader(response.charStream());
            try {
                return adapter.read(jsonReader);
            } finally {
                response.close();
            }
    }

}
