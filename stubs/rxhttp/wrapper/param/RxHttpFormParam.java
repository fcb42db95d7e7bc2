// Stand-in for RxHttp (not served here): rxhttp.wrapper.param.RxHttpFormParam, a POST whose
// fields (add) go in a form body.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp {
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        super(url);
    }

    /** Adds a form field; the value is sent as its string form, null as an empty string. */
    public RxHttpFormParam add(String key, Object value) {
        form.add(key, value == null ? "" : value.toString());
        return this;
    }

    @Override
    void applyMethod(Request.Builder builder) {
        builder.post(form.build());
    }
}
