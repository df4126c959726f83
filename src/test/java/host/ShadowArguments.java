/*
 * Robolectric shadow that swaps Arguments.createMap and createArray for JavaOnlyMap and
 * JavaOnlyArray, so code under test builds maps and arrays without native code. It applies only in
 * tests that register this shadow.
 */
package host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Arguments builds native maps and arrays, whose library can't load on a JVM, so
 * here they are the Java-only ones that React Native itself uses in its tests.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        // Each call returns a new empty map, so no two callers share one.
        return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
