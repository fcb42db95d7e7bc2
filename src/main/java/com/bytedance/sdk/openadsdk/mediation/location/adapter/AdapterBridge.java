/*
 * Loads and starts an ad network adapter when the function bridge is called with code 8100. The
 * request values become an AdRequest, and the adapter comes from one of three places: a class
 * named in the custom config, a factory that AdapterRegistry caches after checking the loader
 * class, or the adapter class named in the request. If the resulting object is a Function, it
 * receives the SDK info and the raw request values. Success is returned as a boxed Boolean.
 */
package com.bytedance.sdk.openadsdk.mediation.location.adapter;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.SdkInfo;
import com.bytedance.sdk.openadsdk.mediation.location.request.AdRequest;
import com.component.annotation.ClassFlags;
import com.component.bridge.FunctionBridge;
import com.component.log.Logger;

import java.util.function.Function;

@ClassFlags(value = {0, 80, 81, 82, 83, 272, 84, 995})
public class AdapterBridge extends FunctionBridge {

    // Exposes no values, so get always returns null.
    @Override
    public SparseArray<Object> get() {
        return null;
    }

    @Override
    public <T> T applyFunction(int what, com.bykv.vk.openvk.api.proto.ValueSet in, Class<T> tClass) {
        // Only code 8100 is handled and any other code yields null; tClass is never consulted, and
        // the Boolean is returned through an unchecked cast.
        if (what == 8_100) {
            return (T) (Boolean) (initAdapter(in));
        }
        return null;
    }

    private <T> boolean initAdapter(ValueSet values) {
        AdRequest adRequest = AdRequest.from(values);
        // a missing class on the custom adapter path gets no version warning
        boolean customAdapter = false;
        try {
            Class<?> clz;
            if (adRequest.isCustom() && adRequest.getCustomConfig() != null) {
                customAdapter = true;
                clz = Class.forName(adRequest.getCustomConfig().stringValue(8536));
            } else {
                Function<SparseArray<Object>, Object> factory = null;
                String name = adRequest.getLoaderClassName();
                String pkg = adRequest.getAdnName();
                // The null checks keep nulls out of the registry. On success isAdapterAvailable
                // caches a factory under pkg, so getFactory can return it right away. If pkg is
                // not one of the registry's keys, the check still passes but getFactory returns
                // null, and control falls through to the class-name path.
                if (name != null && pkg != null && AdapterRegistry.isAdapterAvailable(name, pkg)) {
                    factory = AdapterRegistry.getFactory(pkg);
                }
                if (factory != null) {
                    SparseArray<Object> source = new SparseArray<>();
                    // The factory is called with key -99999987 set to 10000 and key -99999985 set
                    // to Object.class, and its return value is what gets reported.
                    source.put(-99999987, 10000);
                    source.put(-99999985, Object.class);
                    Object o = factory.apply(source);
                    reportResult(o, values);
                    return true;
                }
                clz = Class.forName(adRequest.getAdapterClassName());
            }
            Object o = clz.newInstance();
            reportResult(o, values);
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError error) {
            Logger.error(error);
            if (!customAdapter) {
                Logger.log("TTMediationSDK",
                        "\u5f53\u524d\u63a5\u5165\u7684ADN-Adapter\u7248\u672c\u53ef\u80fd\u4e0d\u9002\u914d\uff0c68\u7248\u672c\u8d77SDK\u548c\u6240\u6709Adapter\u90fd\u9700\u8981\u5347\u7ea7\uff0c\u8bf7\u68c0\u67e5\u63a5\u5165\u7684\u7248\u672c\u662f\u5426\u6b63\u786e");
            }
            return false;
        } catch (Throwable throwable) {
            Logger.error(throwable);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void reportResult(Object o, ValueSet values) {
        // A result that is not a Function is ignored, but initAdapter still returns true.
        if (o instanceof Function) {
            Function<SparseArray<Object>, Object> ft = (Function<SparseArray<Object>, Object>) o;
            SparseArray<Object> source = new SparseArray<>();
            source.put(8009, SdkInfo.getInfo());
            source.put(8424, values == null ? null : values.sparseArray());
            source.put(-99999987, 8240);
            source.put(-99999985, Void.class);
            ft.apply(source);
        }
    }
}
