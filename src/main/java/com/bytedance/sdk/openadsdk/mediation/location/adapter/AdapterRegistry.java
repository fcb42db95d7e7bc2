/*
 * Caches one adapter factory per network key so that AdapterBridge can look it up after a load.
 * loadAdapter instantiates a loader class, calls it as a Function, and stores the Function it
 * returns in the volatile field for that key. getFactory reads the field back. Fields start as
 * null and are set only by a successful load, with no locking, so the last store for a key wins.
 */
package com.bytedance.sdk.openadsdk.mediation.location.adapter;

import android.util.SparseArray;

import com.component.annotation.ClassFlags;
import com.component.log.Logger;

import java.util.function.Function;

@ClassFlags(value = {0, 80, 81, 82, 83, 272, 84, 642})
public class AdapterRegistry {

    // Each field holds the latest factory for one key, and volatile makes a store on one thread
    // visible to lookups on other threads.
    private static volatile Function<SparseArray<Object>, Object> xiaomiFunction;
    private static volatile Function<SparseArray<Object>, Object> sigmobFunction;
    private static volatile Function<SparseArray<Object>, Object> ksFunction;
    private static volatile Function<SparseArray<Object>, Object> unityFunction;
    private static volatile Function<SparseArray<Object>, Object> baiduFunction;
    private static volatile Function<SparseArray<Object>, Object> gdtFunction;
    private static volatile Function<SparseArray<Object>, Object> mintegralFunction;
    private static volatile Function<SparseArray<Object>, Object> admobFunction;

    public static Function<SparseArray<Object>, Object> getFactory(String key) {
        // A null or unknown key returns null, the same as a known key whose loader has never
        // loaded, so callers cannot tell these cases apart.
        if (key == null) {
            return null;
        }
        switch (key) {
            case "admob":
                return admobFunction;
            case "baidu":
                return baiduFunction;
            case "gdt":
                return gdtFunction;
            case "mintegral":
                return mintegralFunction;
            case "ks":
                return ksFunction;
            case "xiaomi":
                return xiaomiFunction;
            case "unity":
                return unityFunction;
            case "sigmob":
                return sigmobFunction;
            default:
                return null;
        }
    }

    public static boolean isAdapterAvailable(String clzName, String pkg) {
        // This is not a pure check: each call instantiates the loader again and, on success,
        // replaces the cached factory for pkg.
        return loadAdapter(clzName, pkg);
    }

    @SuppressWarnings("unchecked")
    private static boolean loadAdapter(String clzName, String pkg) {
        // A null pkg fails before any class is loaded, while a null clzName makes Class.forName
        // throw, and the catch turns that into false.
        if (pkg == null) {
            return false;
        }
        try {
            Object obj = Class.forName(clzName).newInstance();
            if (obj instanceof Function) {
                Function<SparseArray<Object>, Object> f = (Function<SparseArray<Object>, Object>) obj;
                SparseArray<Object> in = new SparseArray<>();
                // The loader is called with key -99999987 set to 9000 and key -99999985 set to
                // Object.class, unlike the 10000 that the bridge later sends to the factory.
                in.put(-99999987, 9000);
                in.put(-99999985, Object.class);
                Object o = f.apply(in);
                if (o instanceof Function) {
                    Function<SparseArray<Object>, Object> factory = (Function<SparseArray<Object>, Object>) o;
                    // This switch mirrors the keys in getFactory, so any key stored here must also
                    // be readable there.
                    switch (pkg) {
                        case "admob":
                            admobFunction = factory;
                            break;
                        case "baidu":
                            baiduFunction = factory;
                            break;
                        case "gdt":
                            gdtFunction = factory;
                            break;
                        case "mintegral":
                            mintegralFunction = factory;
                            break;
                        case "ks":
                            ksFunction = factory;
                            break;
                        case "xiaomi":
                            xiaomiFunction = factory;
                            break;
                        case "unity":
                            unityFunction = factory;
                            break;
                        case "sigmob":
                            sigmobFunction = factory;
                            break;
                        default:
                            break;
                    }
                    // Any Function result returns true, even when pkg matches no case and nothing
                    // is stored; for pkg "other" the check passes, yet getFactory("other") returns
                    // null.
                    return true;
                }
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
        // This is reached without logging when the loader or its result is not a Function.
        return false;
    }

}
