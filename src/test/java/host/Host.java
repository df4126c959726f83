package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvilia.MultiwatchSdkPackage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import devices.BloodPressureMonitor;
import devices.GlucoseMeter;
import devices.L1Watch;
import devices.M1Watch;
import devices.StandInDevice;
import devices.StandInScale;
import devices.TS38Watch;

/**
 * Plays React Native's part for the library under Robolectric: the context, the activity, the
 * module registry, the calls from JavaScript and the events back to it. The console and the tests
 * both drive the library through it, one console line a call.
 */
public class Host {
    /**
     * Receives every printed line: device, module, event, resolve, reject and error.
     */
    private final Consumer<String> out;
    /**
     * The activity that permission answers are dispatched to. Its pendingPermissions and
     * pendingRequestCode hold the request still waiting for an answer.
     */
    public final HostActivity activity;
    /**
     * Modules by their own names, in creation order. A module whose name repeats an earlier one
     * replaces it.
     */
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /**
     * Created on the first notify line and reused by every later one.
     */
    private NotificationListenerService notificationListener;
    /**
     * Incremented before each post, so the first notification gets id 1.
     */
    private int notificationId;
    /**
     * The components the system is treated as running, in the order they started.
     */
    private final Set<ComponentName> runningServices = new LinkedHashSet<>();
    /**
     * getAllStartedServices returns every start ever made, so starts already counted are
     * remembered by identity. A service that stopped is then not revived at the next listing,
     * while a later restart, being a new Intent, is counted again.
     */
    private final Set<Intent> startsSeen = Collections.newSetFromMap(new IdentityHashMap<>());

    public Host(Consumer<String> out) {
        this.out = out;
        // setup takes the activity through creation to resumed.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                // Only the device event emitter is intercepted. Any other JavaScript module is
                // left to the normal context.
                if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
                    return super.getJSModule(jsInterface);
                }
                // The proxy prints emit(name, data) as "event NAME json". Every other method is
                // ignored, and every call returns null.
                return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                        (proxy, method, args) -> {
                            if (method.getName().equals("emit")) {
                                out.accept("event " + args[0] + " " + json(args[1]));
                            }
                            return null;
                        });
            }
        };
        // Resuming with the activity makes it the context's current activity for modules that need
        // one.
        context.onHostResume(activity);
        // Bluetooth LE on, as a phone has it
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // IN_RANGE is static, so it is cleared first. Every Host then starts with the same six
        // devices and none left over from an earlier Host.
        StandInDevice.IN_RANGE.clear();
        StandInDevice.IN_RANGE.add(new StandInScale());
        StandInDevice.IN_RANGE.add(new BloodPressureMonitor("HC205", "A4:C1:38:05:20:5B"));
        StandInDevice.IN_RANGE.add(new GlucoseMeter("Yuwell Glucose Meter", "C4:88:00:00:04:88"));
        StandInDevice.IN_RANGE.add(new L1Watch("L1", "C1:10:00:00:00:01"));
        StandInDevice.IN_RANGE.add(new TS38Watch("TS38", "E4:38:0A:00:00:38"));
        StandInDevice.IN_RANGE.add(new M1Watch("M1 Watch", "F0:0D:00:00:00:01"));
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            out.accept("device " + device.getName() + " " + device.getAddress());
        }
        for (NativeModule module : new MultiwatchSdkPackage().createNativeModules(context)) {
            // Each module is initialized before it can be called, and its name is printed so a
            // console user sees what can be called.
            module.initialize();
            modules.put(module.getName(), module);
            out.accept("module " + module.getName());
        }
    }

    /** Runs one console line; a line that can't be run prints an error line. */
    public void run(String line) {
        // Blank lines and lines starting with # are skipped, so a script of calls can carry
        // comments.
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            // Services started or stopped by the previous line are brought up to date before this
            // one runs.
            listRunningServices();
            if (words[0].equals("wait")) {
                waitFor(Long.parseLong(rest.trim()));
            } else if (words[0].equals("permissions")) {
                answerPermissions(rest.split("\\s+"));
            } else if (words[0].equals("notify")) {
                // notify PACKAGE TITLE TEXT: the title is one word and the text keeps its spaces.
                // A missing title throws and is printed as an error line.
                String[] parts = rest.split("\\s+", 3);
                notify(parts[0], parts[1], parts.length > 2 ? parts[2] : "");
            } else if (words[0].equals("device")) {
                String[] parts = rest.split("\\s+", 3);
                device(parts[0]).act(parts[1], parts.length > 2 ? new JSONObject(parts[2]) : new JSONObject());
            } else {
                // Anything else is a Module.method call followed by its JSON arguments.
                call(words[0], parseArguments(rest));
            }
        } catch (Exception e) {
            // Any failure, including an exception thrown inside an invoked module method, becomes
            // an "error LINE: exception" line, and run returns normally.
            out.accept("error " + line + ": " + e);
        }
    }

    /** Runs the main looper and lets the other threads answer, for MS milliseconds. */
    public void waitFor(long ms) throws InterruptedException {
        // Each 10 ms step advances the main looper's clock and runs what falls due, then sleeps 10
        // ms of real time for other threads. The wait is rounded up to whole steps: 20 ms gives
        // two steps, 25 ms gives three.
        for (long waited = 0; waited < ms; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            listRunningServices();
        }
        // A final idle runs whatever the last step's threads posted, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a notification of the package to the app's notification listener, as the system does. */
    private void notify(String packageName, String title, String text) throws Exception {
        if (notificationListener == null) {
            // The listener is the first service the app's package declares for the notification
            // listener interface. When there is none, get(0) throws and the line prints as an
            // error.
            Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(activity.getPackageName());
            ServiceInfo info = activity.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
            notificationListener = (NotificationListenerService) Robolectric
                    .buildService(Class.forName(info.name).asSubclass(NotificationListenerService.class)).create().get();
            // The listener is marked running as the system would have bound it, and the running
            // list is refreshed at once.
            runningServices.add(new ComponentName(info.packageName, info.name));
            listRunningServices();
        }
        // The notification is built with the channel "messages", a title and a text.
        Notification notification = new Notification.Builder(activity, "messages")
                .setContentTitle(title).setContentText(text).build();
        // Package and op package are both the given package, and the post time is the current
        // time.
        notificationListener.onNotificationPosted(new StatusBarNotification(packageName, packageName, ++notificationId, null,
                0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    /** Runs the services the app started and ends those it stopped since, as the system does, and lists them. */
    private void listRunningServices() {
        // Starts and stops are taken from the application's record, then turned into the
        // RunningServiceInfo list that the ActivityManager returns.
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent started : system.getAllStartedServices()) {
            if (startsSeen.add(started)) runningServices.add(started.getComponent());
        }
        // The stopped-service queue is drained fully, so each stop is removed only once.
        for (Intent stopped; (stopped = system.getNextStoppedService()) != null; ) runningServices.remove(stopped.getComponent());
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ComponentName name : runningServices) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = name;
            running.add(info);
        }
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(running);
    }

    private StandInDevice device(String address) {
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            // Addresses match without regard to case, and the first match is used.
            if (device.getAddress().equalsIgnoreCase(address)) return device;
        }
        throw new IllegalArgumentException("no device " + address);
    }

    /** Answers as the system's dialog would, and keeps the answer for later checks. */
    private void answerPermissions(String[] words) {
        // Expects "grant" or "deny" followed by permission names. Anything else throws and prints
        // as an error line.
        boolean grant = words[0].equals("grant");
        if (!grant && !words[0].equals("deny")) throw new IllegalArgumentException("grant or deny");
        String[] names = new String[words.length - 1];
        System.arraycopy(words, 1, names, 0, names.length);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        for (String name : names) {
            // A denied permission is marked as one whose rationale should be shown, and a granted
            // one as not.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, !grant);
        }
        // With no request waiting, the permission state is changed without any callback.
        String[] requested = activity.pendingPermissions;
        if (requested == null) return;
        int[] results = new int[requested.length];
        for (int i = 0; i < requested.length; i++) {
            // Results cover every permission of the waiting request and reflect the current state,
            // not only the names on this line.
            results[i] = activity.checkSelfPermission(requested[i]);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, requested)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The result reaches the activity through Activity's own result dispatch, with the waiting
        // request code, as the system's answer would.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, activity.pendingRequestCode), ClassParameter.from(Intent.class, answer));
    }

    /**
     * "HC900.connectDevice \"C8:…\"" finds the HC900 module and a connectDevice method taking one
     * String plus a trailing Promise.
     */
    private void call(String target, List<Object> arguments) throws Exception {
        int dot = target.indexOf('.');
        NativeModule module = dot < 0 ? null : modules.get(target.substring(0, dot));
        if (module == null) throw new IllegalArgumentException("no module " + target);
        String name = target.substring(dot + 1);
        for (Method method : module.getClass().getMethods()) {
            // The first public @ReactMethod with this name and a matching argument count is used.
            // A trailing Promise parameter isn't counted, so overloads are told apart by count
            // only.
            if (!method.getName().equals(name) || !method.isAnnotationPresent(ReactMethod.class)) continue;
            Class<?>[] types = method.getParameterTypes();
            boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
            if (types.length - (promised ? 1 : 0) != arguments.size()) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < arguments.size(); i++) values[i] = convert(arguments.get(i), types[i]);
            // A trailing Promise gets a HostPromise that prints how the call settles.
            if (promised) values[types.length - 1] = new HostPromise(target);
            method.invoke(module, values);
            return;
        }
        throw new IllegalArgumentException("no method " + target + " taking " + arguments.size() + " arguments");
    }

    private static List<Object> parseArguments(String text) {
        List<Object> arguments = new ArrayList<>();
        JSONTokener tokener = new JSONTokener(text);
        try {
            // nextClean skips whitespace and returns 0 at the end of the text, so values separated
            // by spaces are read one by one. For example, `"a" 5 {"x":1}` gives three arguments.
            while (tokener.nextClean() != 0) {
                // back returns the character nextClean consumed, so nextValue reads the value from
                // its start.
                tokener.back();
                arguments.add(tokener.nextValue());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        return arguments;
    }

    private static Object convert(Object value, Class<?> type) throws Exception {
        // A JSON null is passed as null whatever the parameter type.
        if (value == JSONObject.NULL) return null;
        if (type == ReadableMap.class) return toMap((JSONObject) value);
        if (type == ReadableArray.class) return toArray((JSONArray) value);
        // Non-string values are passed as their text, so 5 reaches a String parameter as "5".
        if (type == String.class) return value.toString();
        // Numbers are narrowed as Java narrows them, so 1.9 reaches an int parameter as 1.
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        // Booleans are passed through unchanged.
        if (type == boolean.class || type == Boolean.class) return value;
        throw new IllegalArgumentException("can't pass " + type.getSimpleName());
    }

    /** A JSON value as React Native hands it over: numbers are doubles. */
    private static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) return toArray((JSONArray) value);
        // Every number becomes a double, so 81000 is handed over as 81000.0.
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value == JSONObject.NULL ? null : value;
    }

    private static JavaOnlyMap toMap(JSONObject object) throws Exception {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each key is merged into the map as a one-entry map holding its converted value.
            map.merge(JavaOnlyMap.of(key, toJava(object.get(key))));
        }
        return map;
    }

    private static JavaOnlyArray toArray(JSONArray array) throws Exception {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) values.add(toJava(array.get(i)));
        return JavaOnlyArray.from(values);
    }

    /** The value as JavaScript would receive it, in JSON. */
    static String json(Object value) {
        // Wrapping the value in a one-element array lets any value serialize, including strings
        // and null, and stripping the brackets leaves only its JSON. null gives null, and "x"
        // gives "x" in quotes.
        String wrapped = new JSONArray(Collections.singletonList(plain(value))).toString();
        return wrapped.substring(1, wrapped.length() - 1);
    }

    /** Maps (keys in order) and arrays, the nested ones too, as the Java ones that JSON takes. */
    private static Object plain(Object value) {
        if (value instanceof ReadableMap) {
            // Keys are sorted, which makes printed objects stable: {"address","name","sdk"} always
            // comes out in that order.
            Map<String, Object> map = new TreeMap<>(((ReadableMap) value).toHashMap());
            map.replaceAll((key, item) -> plain(item));
            return map;
        }
        if (value instanceof ReadableArray) {
            List<Object> list = new ArrayList<>(((ReadableArray) value).toArrayList());
            // Nested maps and arrays are made plain at every depth.
            list.replaceAll(Host::plain);
            return list;
        }
        return value;
    }

    /** The promise of one call: prints how it settles. */
    private class HostPromise implements Promise {
        private final String target;

        HostPromise(String target) {
            this.target = target;
        }

        @Override
        public void resolve(Object value) {
            out.accept("resolve " + target + " " + json(value));
        }

        @Override
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            // With neither a message nor a throwable, the message prints as null.
            if (message == null && throwable != null) message = String.valueOf(throwable.getMessage());
            out.accept("reject " + target + " " + (code == null ? "EUNSPECIFIED" : code) + " " + message);
        }

        /**
         * Every reject overload passes its arguments on to the four-argument reject, so all
         * rejects print in one form.
         */
        @Override public void reject(String code, String message) { reject(code, message, null, null); }
        @Override public void reject(String code, Throwable throwable) { reject(code, null, throwable, null); }
        @Override public void reject(String code, String message, Throwable throwable) { reject(code, message, throwable, null); }
        @Override public void reject(Throwable throwable) { reject(null, null, throwable, null); }
        @Override public void reject(Throwable throwable, WritableMap userInfo) { reject(null, null, throwable, userInfo); }
        @Override public void reject(String code, WritableMap userInfo) { reject(code, null, null, userInfo); }
        @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { reject(code, null, throwable, userInfo); }
        @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message, null, userInfo); }
        @Override public void reject(String message) { reject(null, message, null, null); }
    }
}
