// Stand-in for RxHttp (not served here): rxhttp.wrapper.param.RxHttpNoBodyParam, a GET request.
package rxhttp.wrapper.param;

import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp {

    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    void applyMethod(Request.Builder builder) {
        builder.get();
    }
}
