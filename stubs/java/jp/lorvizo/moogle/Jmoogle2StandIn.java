/*
 * Stand-in for the native captive-portal engine "jmoogle2": the Java half of
 * stubs/native/jmoogle2.c, which registers a trampoline for every native method of the moogle
 * classes and hands each call here. It holds what the setters store (contexts, users, the
 * bootstrap configuration) under handles, and answers sign-in, verification and maintenance from
 * what it reaches: an HTTP GET of the context's check URL (or of the setting moogle.verify_url).
 * A 2xx answer means the network is open; any other answer means a portal is in the way, for which
 * this stand-in knows no sign-in steps; no answer is a network error or a timeout. The speed of that
 * GET's body is the network's speed: a sign-in or speed check below the context's minimum fails as
 * too slow. Its Wi-Fi list comes from its server, the app's API (the setting townwifi.api.url), when
 * WifiRefManager.synchronize runs.
 */
package jp.lorvizo.moogle;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.lorvizo.moogle.captive.AuthenticationFailedException;
import jp.lorvizo.moogle.captive.CaptiveContext;
import jp.lorvizo.moogle.captive.CaptiveException;
import jp.lorvizo.moogle.captive.NetworkException;
import jp.lorvizo.moogle.captive.SignResult;
import jp.lorvizo.moogle.captive.TimeoutException;
import jp.lorvizo.moogle.captive.TooSlowException;
import jp.lorvizo.moogle.migrations.UserDataDriver;
import jp.lorvizo.moogle.migrations.UserDataMigrator;
import jp.lorvizo.moogle.models.WifiRef;

public final class Jmoogle2StandIn {
    private static final String TAG = "jmoogle2";
    private static final int VERSION_CODE = 1;
    /** The setting that gives the check URL when a context has none. */
    public static final String VERIFY_URL_PROPERTY = "moogle.verify_url";
    /** The setting that gives the engine's server: the app's API, which the app's Settings reads from it too. */
    public static final String SERVER_PROPERTY = "townwifi.api.url";

    private static final String[] CLASSES = {
            "jp.lorvizo.moogle.Core", "jp.lorvizo.moogle.ConfigurationRef",
            "jp.lorvizo.moogle.captive.CaptiveContext", "jp.lorvizo.moogle.captive.CaptiveNetwork",
            "jp.lorvizo.moogle.captive.SignResultTask", "jp.lorvizo.moogle.task.BooleanTask",
            "jp.lorvizo.moogle.managers.ApiManager", "jp.lorvizo.moogle.managers.UserRefManager",
            "jp.lorvizo.moogle.managers.WifiRefManager", "jp.lorvizo.moogle.models.UserRef",
            "jp.lorvizo.moogle.models.WifiRef", "jp.lorvizo.moogle.models.AccessPointRef",
            "jp.lorvizo.moogle.migrations.UserDataDriver", "jp.lorvizo.moogle.assets.AssetsManager",
            "jp.lorvizo.moogle.assets.AssetsManager$Companion", "jp.lorvizo.moogle.browser.AndroidBrowserFactory",
            "jp.lorvizo.moogle.browser.AndroidBrowserFactory$Companion",
            "jp.lorvizo.moogle.browser.AndroidBrowserDelegate",
    };

    /** A record of named values: a context, a user, an access point, a manager. */
    private static final class Record {
        final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());
    }

    /** One started operation, run when consumed. */
    private static final class Job {
        final String operation;
        final Record network;
        volatile boolean cancelled;

        Job(String operation, Record network) {
            this.operation = operation;
            this.network = network;
        }
    }

    private enum Reach { OPEN, INTERCEPTED, UNREACHABLE, TIMED_OUT, NO_URL }

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final Map<String, Method> methods = new ConcurrentHashMap<>();
    private static final List<Record> accessPoints = Collections.synchronizedList(new ArrayList<>());
    private static final List<Record> wifis = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> inquiries = Collections.synchronizedList(new ArrayList<>());
    private static volatile Record configuration;
    private static volatile long currentUser;
    private static volatile long sharedApi, sharedUsers, sharedWifis;
    private static volatile Object assetsManager, browserFactory;

    private Jmoogle2StandIn() {
    }

    /** [Class, name, JNI descriptor, shape] for every native method; read by JNI_OnLoad. */
    static Object[] registrations() {
        List<Object> out = new ArrayList<>();
        for (String name : CLASSES) {
            final Class<?> c;
            try {
                c = Class.forName(name, false, Jmoogle2StandIn.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (!Modifier.isNative(m.getModifiers())) continue;
                StringBuilder desc = new StringBuilder("(");
                StringBuilder shape = new StringBuilder().append(kind(m.getReturnType())).append(':');
                for (Class<?> p : m.getParameterTypes()) {
                    desc.append(descriptor(p));
                    shape.append(kind(p));
                }
                desc.append(')').append(descriptor(m.getReturnType()));
                methods.put(c.getName() + '.' + m.getName(), m);
                Collections.addAll(out, c, m.getName(), desc.toString(), shape.toString());
            }
        }
        return out.toArray();
    }

    private static char kind(Class<?> type) {
        if (type == void.class) return 'V';
        if (type == boolean.class) return 'Z';
        if (type == int.class) return 'I';
        if (type == long.class) return 'J';
        if (type.isPrimitive()) throw new IllegalArgumentException("no trampoline for " + type);
        return 'L';
    }

    private static String descriptor(Class<?> type) {
        if (type.isPrimitive()) return String.valueOf(type == void.class ? 'V' : type == boolean.class ? 'Z'
                : type == int.class ? 'I' : type == long.class ? 'J' : type == double.class ? 'D' : '?');
        if (type.isArray()) return type.getName().replace('.', '/');
        return 'L' + type.getName().replace('.', '/') + ';';
    }

    /**
     * Called by every trampoline with the receiver (object or class) and the boxed arguments. The
     * native method called is the caller's frame.
     */
    static Object call(Object self, Object[] args) throws Exception {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Method m = methods.get(caller.getClassName() + '.' + caller.getMethodName());
        String cls = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1);
        return invoke(cls, caller.getMethodName(), m.getReturnType(), self, args);
    }

    private static Object invoke(String cls, String name, Class<?> returns, Object self, Object[] args)
            throws Exception {
        switch (cls + '.' + name) {
            case "Core.bootstrapNative":
                bootstrap((Configuration) args[0]);
                return null;
            case "Core.prepareNative":
                return null;
            case "Core.resetNative":
            case "Core.clearNative":
                reset();
                return null;
            case "Core.getVersionCode":
                return VERSION_CODE;
            case "Core.isBootstrapped":
                return configuration != null;
            case "CaptiveContext.createPointer":
            case "ApiManager.createPointer":
            case "UserRefManager.createPointer":
            case "WifiRefManager.createPointer":
                return put(new Record());
            case "CaptiveNetwork.createPointer": {
                Record network = new Record();
                network.values.put("context", args[0]);
                network.values.put("session", args[1]);
                return put(network);
            }
            case "ApiManager.getSharedPointer":
                return sharedApi = shared(sharedApi);
            case "UserRefManager.getSharedPointer":
                return sharedUsers = shared(sharedUsers);
            case "WifiRefManager.getSharedPointer":
                return sharedWifis = shared(sharedWifis);
            case "ApiManager.requestIpAddress":
                return InetAddress.getLocalHost().getHostAddress();
            case "CaptiveContext.isCaptive":
                return probe(contextOf(record(args[0]))).reach == Reach.INTERCEPTED;
            case "CaptiveContext.isSupported":
                return findWifi(intOf(record(args[0]).values.get("wifiId"))) != null;
            case "CaptiveNetwork.canSignUp":
                return false;
            case "CaptiveNetwork.nativeVerify":
            case "CaptiveNetwork.nativeVerifyForManualAuthentication":
            case "CaptiveNetwork.investigate":
            case "CaptiveNetwork.verifySpeed":
            case "CaptiveNetwork.signIn":
            case "CaptiveNetwork.signUp":
            case "CaptiveNetwork.maintain":
            case "CaptiveNetwork.nativeRequestPromotion":
            case "UserRefManager.synchronize":
            case "UserRefManager.synchronizeIfNeeded":
            case "UserRefManager.synchronizeIfRequired":
            case "WifiRefManager.synchronizeIfNeeded":
            case "WifiRefManager.synchronizeIfRequired":
            case "WifiRefManager.synchronizeInquiries":
                return put(new Job(name, args.length > 0 && handles.get(args[0]) instanceof Record
                        ? (Record) handles.get(args[0]) : null));
            case "WifiRefManager.synchronize":
                return put(new Job("synchronizeWifis", null));
            case "SignResultTask.cancel":
            case "BooleanTask.cancel":
                ((Job) handles.get(args[0])).cancelled = true;
                return null;
            case "SignResultTask.isCancelled":
            case "BooleanTask.isCancelled":
                return ((Job) handles.get(args[0])).cancelled;
            case "SignResultTask.consume":
                return sign((Job) handles.get(args[0]));
            case "BooleanTask.consume":
                return check((Job) handles.get(args[0]));
            case "UserRef.getCurrentPointer":
                return currentUser;
            case "UserRef.save":
            case "WifiRef.save":
                return true;
            case "WifiRef.use":
            case "WifiRef.unuse":
                record(args[0]).values.put("kind", name.equals("use") ? "using" : "unusing");
                return true;
            case "WifiRef.findPointer": {
                Record wifi = findWifi((Integer) args[0]);
                return wifi == null ? 0L : put(wifi);
            }
            case "WifiRef.findPointers":
                return findWifis((Object[]) args[0], (int[]) args[1]);
            case "AccessPointRef.findPointer":
            case "AccessPointRef.findPointerWithSecure":
                return findAccessPoint((String) args[0], args.length > 1 ? (Boolean) args[1] : null);
            case "UserDataDriver.createUser":
                createUser(record(args[0]), args);
                return null;
            case "UserDataDriver.createUserWifi": {
                Record accessPoint = new Record();
                accessPoint.values.put("id", accessPoints.size() + 1);
                accessPoint.values.put("ssid", args[2]);
                accessPoint.values.put("password", args[3]);
                accessPoints.add(accessPoint);
                return null;
            }
            case "UserDataDriver.createInquiry":
                inquiries.add(args[1] + ":" + args[2]);
                return null;
            case "AssetsManager.setSharedManager":
            case "AssetsManager$Companion.setSharedManager":
                assetsManager = args[0];
                return null;
            case "AndroidBrowserFactory.setSharedManager":
            case "AndroidBrowserFactory$Companion.setSharedManager":
                browserFactory = args[0];
                return null;
            case "AndroidBrowserDelegate.nativeFinalize":
                return null;
            default:
                break;
        }
        if (name.equals("deletePointer")) {
            handles.remove(args[0]);
            return null;
        }
        if (cls.equals("AndroidBrowserDelegate")) {
            Log.d(TAG, name + " " + java.util.Arrays.toString(args));
            return null;
        }
        return property(cls, name, returns, args);
    }

    /** Getters and setters: get/is read and set writes the named value of the record. */
    private static Object property(String cls, String name, Class<?> returns, Object[] args) {
        String key = name.startsWith("native") ? name.substring(6) : name;
        boolean set = key.startsWith("set") || key.startsWith("Set");
        key = key.replaceFirst("^(get|Get|set|Set|is|Is)", "");
        key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
        Record record = cls.equals("ConfigurationRef") ? configuration : record(args[0]);
        if (set) {
            record.values.put(key, args[args.length - 1]);
            return null;
        }
        Object value = record == null ? null : record.values.get(key);
        if (value != null) return value;
        if (returns == boolean.class) return false;
        if (returns == int.class) return 0;
        if (returns == long.class) return 0L;
        if (returns.isArray()) return Array.newInstance(returns.getComponentType(), 0);
        return null;
    }

    private static void bootstrap(Configuration c) throws Exception {
        Record r = new Record();
        Map<String, Object> v = r.values;
        v.put("workingDirPath", c.getWorkingDir() == null ? null : c.getWorkingDir().getPath());
        v.put("cacheDirPath", c.getCacheDir() == null ? null : c.getCacheDir().getPath());
        v.put("resourcesDirPath", c.getResourcesDir() == null ? null : c.getResourcesDir().getPath());
        v.put("environmentName", c.getEnvironment().name().toLowerCase());
        v.put("appLanguageName", c.getAppLanguage().name().toLowerCase().replace('_', '-'));
        v.put("settingsUrlString", c.getSettingsUri() == null ? null : c.getSettingsUri().toString());
        v.put("promotionEndpoint", c.getPromotionEndpoint());
        v.put("tagVersion", c.getTagVersion());
        v.put("platform", c.getPlatform());
        v.put("clientId", c.getClientId());
        v.put("clientSecret", c.getClientSecret());
        v.put("appVersion", c.getAppVersion());
        v.put("appBuildVersion", c.getAppBuildVersion());
        v.put("systemLanguageName", c.getSystemLanguageName());
        v.put("region", c.getRegion());
        v.put("username", c.getUsername());
        v.put("password", c.getPassword());
        v.put("complexUserId", c.getComplexUserId());
        v.put("researching", c.isResearching());

        Record user = new Record();
        user.values.put("uuid", c.getUsername());
        user.values.put("secret", c.getPassword());
        user.values.put("platform", c.getPlatform());
        user.values.put("language", v.get("appLanguageName"));
        user.values.put("createdAt", new Date());
        user.values.put("updatedAt", new Date());
        currentUser = put(user);
        UserDataMigrator migrator = c.getUserDataMigrator();
        if (migrator != null) {
            Constructor<UserDataDriver> driver = UserDataDriver.class.getDeclaredConstructor(long.class);
            driver.setAccessible(true);
            migrator.migrate(driver.newInstance(currentUser));
        }
        configuration = r;
    }

    private static void reset() {
        configuration = null;
        currentUser = 0;
        sharedApi = sharedUsers = sharedWifis = 0;
        handles.clear();
        accessPoints.clear();
        wifis.clear();
        inquiries.clear();
    }

    private static void createUser(Record user, Object[] a) {
        String[] keys = {null, "id", "uuid", "secret", "mac", "gender", "agreed", "email", "phone", "birthDate",
                "createdAt"};
        for (int i = 1; i < keys.length; i++) {
            if (a[i] != null) user.values.put(keys[i], a[i]);
        }
    }

    private static long put(Object value) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, value);
        return handle;
    }

    private static long shared(long handle) {
        return handle != 0 && handles.containsKey(handle) ? handle : put(new Record());
    }

    private static Record record(Object handle) {
        return (Record) handles.get(handle);
    }

    private static int intOf(Object value) {
        return value == null ? 0 : (Integer) value;
    }

    private static CaptiveContext contextOf(Record network) {
        return network == null ? null : (CaptiveContext) network.values.get("context");
    }

    private static Record findWifi(int id) {
        synchronized (wifis) {
            for (Record wifi : wifis) {
                if (intOf(wifi.values.get("id")) == id) return wifi;
            }
        }
        return null;
    }

    private static long[] findWifis(Object[] kinds, int[] ids) {
        List<Long> found = new ArrayList<>();
        synchronized (wifis) {
            for (Record wifi : wifis) {
                boolean kindMatches = kinds == null || kinds.length == 0;
                for (int i = 0; !kindMatches && i < kinds.length; i++) {
                    kindMatches = kinds[i].toString().equalsIgnoreCase(String.valueOf(wifi.values.get("kind")));
                }
                if (kindMatches) found.add(put(wifi));
            }
        }
        long[] out = new long[found.size()];
        for (int i = 0; i < out.length; i++) out[i] = found.get(i);
        return out;
    }

    private static long findAccessPoint(String ssid, Boolean secure) {
        synchronized (accessPoints) {
            for (Record ap : accessPoints) {
                Object password = ap.values.get("password");
                boolean isSecure = password != null && !password.toString().isEmpty();
                if (ap.values.get("ssid").equals(ssid) && (secure == null || secure == isSecure)) return put(ap);
            }
        }
        return 0;
    }

    /** What a GET of the check URL gave. */
    private static final class Probe {
        Reach reach;
        URL url;
        int status;
        Double bps;
        String message;
    }

    private static Probe probe(CaptiveContext context) {
        Probe p = new Probe();
        String setting = System.getProperty(VERIFY_URL_PROPERTY);
        try {
            p.url = context != null && context.getVerifyUrl() != null ? context.getVerifyUrl()
                    : setting == null ? null : new URL(setting);
        } catch (IOException e) {
            p.url = null;
        }
        if (p.url == null) {
            p.reach = Reach.NO_URL;
            p.message = "no check URL";
            return p;
        }
        Double timeout = context == null ? null : context.getTimeout();
        int millis = (int) ((timeout == null ? 10.0 : timeout) * 1000);
        HttpURLConnection connection = null;
        long started = System.nanoTime();
        try {
            // Opened on the host's own network: a Wi-Fi Network handle resolves names only on a device.
            connection = (HttpURLConnection) p.url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setConnectTimeout(millis);
            connection.setReadTimeout(millis);
            p.status = connection.getResponseCode();
            long bytes = 0;
            InputStream in = p.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes += n;
                in.close();
            }
            double seconds = (System.nanoTime() - started) / 1e9;
            // An answer with no body gives no speed.
            p.bps = seconds > 0 && bytes > 0 ? bytes * 8 / seconds : null;
            p.reach = p.status >= 200 && p.status < 300 ? Reach.OPEN : Reach.INTERCEPTED;
            p.message = p.url + " answered " + p.status;
        } catch (SocketTimeoutException e) {
            p.reach = Reach.TIMED_OUT;
            p.message = p.url + " did not answer in " + millis + " ms";
        } catch (IOException e) {
            p.reach = Reach.UNREACHABLE;
            p.message = p.url + " is unreachable: " + e.getMessage();
        } finally {
            if (connection != null) connection.disconnect();
        }
        Log.d(TAG, "probe: " + p.message);
        return p;
    }

    private static SignResult sign(Job job) {
        SignResult result = new SignResult();
        if (job.cancelled) return result;
        CaptiveContext context = contextOf(job.network);
        Probe p = probe(context);
        if (job.cancelled) return result;
        result.setCompletedAt(new Date());
        result.setBps(p.bps);
        result.setMessage(p.message);
        CaptiveException failure = null;
        String category;
        switch (p.reach) {
            case OPEN:
                if (job.operation.equals("signUp")) {
                    category = "unsupported";
                    failure = new AuthenticationFailedException("no sign-up steps are known for this network");
                } else if ((job.operation.equals("verifySpeed") || job.operation.equals("signIn"))
                        && context != null && context.getMinimumBps() != null
                        && p.bps != null && p.bps < context.getMinimumBps()) {
                    category = "too_slow";
                    failure = new TooSlowException(p.bps, context.getMinimumBps());
                } else {
                    category = job.operation.equals("signIn") ? "success" : "verified";
                }
                break;
            case INTERCEPTED:
                category = "unsupported";
                failure = new AuthenticationFailedException(p.message + "; no sign-in steps are known for this portal");
                break;
            case TIMED_OUT:
                category = "timeout";
                failure = new TimeoutException(p.message);
                break;
            default:
                category = "network";
                failure = new NetworkException(p.message);
                break;
        }
        result.setCategory(category);
        result.setException(failure);
        if (context != null) {
            WifiRef wifi = context.getWifi();
            Log.d(TAG, job.operation + " on Wi-Fi " + (wifi == null ? "unknown" : wifi.getId() + " (" + wifi.getName() + ")") + ": " + category);
        }
        result.setName(failure != null ? SignResult.Name.FAILED
                : job.operation.equals("signIn") ? SignResult.Name.SUCCESS : SignResult.Name.VERIFIED);
        return result;
    }

    /**
     * Maintenance holds while the check URL answers openly; the Wi-Fi list's synchronization answers
     * whether it synchronized; the other synchronizations report that nothing changed.
     */
    private static Boolean check(Job job) {
        if (job.cancelled) return false;
        if (job.operation.equals("synchronizeWifis")) return synchronizeWifis();
        if (!job.operation.equals("maintain")) return false;
        return probe(contextOf(job.network)).reach == Reach.OPEN;
    }

    /**
     * Signs in to the server as the bootstrap's client and user (OAuth password grant) and reads its
     * Wi-Fi list (GET /v2/wifis, since the newest update it holds): each Wi-Fi's values under the
     * names WifiRef reads, a deleted one removed.
     */
    private static boolean synchronizeWifis() {
        Record c = configuration;
        String server = System.getProperty(SERVER_PROPERTY);
        if (c == null || server == null) return false;
        try {
            StringBuilder form = new StringBuilder("grant_type=password");
            for (String[] field : new String[][]{{"client_id", "clientId"}, {"client_secret", "clientSecret"},
                    {"username", "username"}, {"password", "password"}}) {
                form.append('&').append(field[0]).append('=')
                        .append(URLEncoder.encode(String.valueOf(c.values.get(field[1])), "UTF-8"));
            }
            String token = new JSONObject(fetch(server + "/oauth/token", null, form.toString())).getString("access_token");
            long since = 0;
            synchronized (wifis) {
                for (Record wifi : wifis) {
                    Object updatedAt = wifi.values.get("updatedAt");
                    if (updatedAt != null) since = Math.max(since, Instant.parse(updatedAt.toString()).getEpochSecond());
                }
            }
            JSONArray list = new JSONArray(fetch(server + "/v2/wifis" + (since > 0 ? "?since=" + since : ""), token, null));
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                Record wifi = findWifi(json.getInt("id"));
                if (!json.isNull("deleted_at")) {
                    wifis.remove(wifi);
                    continue;
                }
                if (wifi == null) wifis.add(wifi = new Record());
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    if (key.equals("tag_ids")) {
                        int[] ids = new int[((JSONArray) value).length()];
                        for (int j = 0; j < ids.length; j++) ids[j] = ((JSONArray) value).getInt(j);
                        value = ids;
                    }
                    if (value == JSONObject.NULL || value instanceof JSONArray) continue;
                    StringBuilder name = new StringBuilder();
                    for (String part : key.split("_")) {
                        name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
                    }
                    wifi.values.put(name.toString(), value);
                }
            }
            Log.d(TAG, "synchronized " + list.length() + " Wi-Fis from " + server);
            return true;
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Wi-Fi synchronization failed: " + e);
            return false;
        }
    }

    /** The body of a GET (or, with a form, a POST) to the URL, with the bearer token when given. */
    private static String fetch(String url, String token, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) throw new IOException(url + " answered " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
