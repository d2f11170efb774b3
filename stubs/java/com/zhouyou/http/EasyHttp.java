// Replacement for the RxEasyHttp library: only the members the app calls.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.utils.HttpLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * The HTTP client, on OkHttp, Gson and RxJava 2. One configured instance holds the OkHttp client,
 * base URL, common headers and the disk cache that requests built with {@link #get} and
 * {@link #post} use.
 */
public final class EasyHttp {

    private static EasyHttp instance;
    private static Application context;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    String baseUrl;
    final HttpHeaders commonHeaders = new HttpHeaders();
    int retryCount;
    long retryDelay;
    long retryIncreaseDelay;
    private SerializableDiskConverter diskConverter = new SerializableDiskConverter();
    private long cacheMaxSize = Long.MAX_VALUE;
    private int cacheVersion = 1;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Stops a request started by execute, so its callback is not called; null is ignored. */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /** Deletes every cached response. */
    public static void clearCache() {
        File[] files = getInstance().cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Logs each request and response line through HttpLog under tag when on. */
    public EasyHttp debug(String tag, boolean on) {
        HttpLog.debug(tag, on);
        return this;
    }

    public EasyHttp setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** How often a request that failed on the network is sent again. */
    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** Milliseconds before the first retry. */
    public EasyHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    /** Milliseconds added to the delay for each further retry. */
    public EasyHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    /** The URL that the relative paths given to get and post are resolved against. */
    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        diskConverter = converter;
        return this;
    }

    /** Bytes the disk cache may hold; the oldest entries go first when it is over. */
    public EasyHttp setCacheMaxSize(long bytes) {
        cacheMaxSize = bytes;
        return this;
    }

    /** Entries written under another version are not read. */
    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        return this;
    }

    public EasyHttp setHostnameVerifier(HostnameVerifier verifier) {
        builder.hostnameVerifier(verifier);
        return this;
    }

    /** Headers sent with every request; a request's own headers of the same name win. */
    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    /** The OkHttp client, built with the settings above on the first request. */
    synchronized OkHttpClient client() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    private File cacheDir() {
        File dir = new File(context.getCacheDir(), "http-cache-v" + cacheVersion);
        dir.mkdirs();
        return dir;
    }

    File cacheFile(String key) {
        return new File(cacheDir(), ByteString.encodeUtf8(key).md5().hex());
    }

    /**
     * Reads the entry in file, or returns null when there is none, it is older than cacheTime
     * seconds (-1: no age limit), or it cannot be read.
     */
    Object readCache(File file, long cacheTime) {
        if (!file.exists()
                || (cacheTime >= 0 && file.lastModified() + cacheTime * 1000 < System.currentTimeMillis())) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return diskConverter.load(in);
        } catch (Exception e) {
            HttpLog.i("cache read failed: " + e);
            return null;
        }
    }

    /**
     * Writes data into file unless the file already holds the same bytes. Returns false only
     * then, so a caller can tell a changed answer from a repeated one.
     */
    synchronized boolean writeCache(File file, Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            diskConverter.writer(bytes, data);
            byte[] fresh = bytes.toByteArray();
            if (file.exists()) {
                try (BufferedSource old = Okio.buffer(Okio.source(file))) {
                    if (Arrays.equals(fresh, old.readByteArray())) {
                        return false;
                    }
                }
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.write(fresh);
            }
            trimCache();
        } catch (Exception e) {
            HttpLog.i("cache write failed: " + e);
        }
        return true;
    }

    private void trimCache() {
        File[] files = cacheDir().listFiles();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; size > cacheMaxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
