// Stand-in for RxHttp (not served here): rxhttp.wrapper.parse.SimpleParser, parses a successful
// response body with Gson into T. Subclasses (class P : SimpleParser<Model>()) give T as their type
// argument; asClass passes the class.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class SimpleParser<T> implements Parser<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    /** T is read from the subclass's type argument. */
    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        T result = GSON.fromJson(body.string(), type);
        if (result == null) {
            throw new IOException("empty response body from " + response.request().url());
        }
        return result;
    }
}
