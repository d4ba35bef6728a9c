/*
 * Writes each HTTP exchange that passes through it to the console log, at one of four detail
 * levels. intercept logs the request line, plus its headers and body at the higher levels, then
 * passes the request on and times it. It then logs the status line and, at the higher levels, the
 * response headers and body, leaving the body readable for the caller. A failed exchange is logged
 * and its exception rethrown unchanged.
 */
package com.mobile.skustack.retrofit;

import com.mobile.skustack.utils.ConsoleLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * OkHttp interceptor that writes requests and responses to the console log, like OkHttp's
 * HttpLoggingInterceptor. The Authorization header value is never written.
 */
public class HttpLoggingInterceptorCustom implements Interceptor
{
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level
    {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and bodies. */
        BODY
    }

    /**
     * Volatile because setLevel may run on a different thread from the one handling requests. The
     * default is NONE, so a new instance logs nothing until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptorCustom setLevel(Level level)
    {
        if (level == null)
        {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public Level getLevel()
    {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        // Read once, so a level change in mid-request cannot mix detail levels within one
        // exchange.
        Level level = this.level;
        Request request = chain.request();

        if (level == Level.NONE)
        {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // BODY sets both flags, HEADERS sets only logHeaders, and BASIC sets neither.
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        if (!logHeaders && requestBody != null)
        {
            // Only at BASIC, where headers are skipped; contentLength is -1 when the size is
            // unknown.
            sb.append(" (").append(requestBody.contentLength()).append("-byte body)");
        }
        log(sb.toString());

        if (logHeaders)
        {
            logHeaders(request.headers());
            if (logBody && requestBody != null)
            {
                Buffer buffer = new Buffer();
                // The request body is copied into a buffer so it can be printed. Its charset comes
                // from the content type, or is UTF-8 when none is given.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null)
                {
                    charset = contentType.charset(UTF8);
                }
                log(buffer.readString(charset));
            }
            log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try
        {
            response = chain.proceed(request);
        }
        catch (IOException e)
        {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // A 200 after 85 ms logs "<-- 200 OK <url> (85ms)"; an empty status message drops the
        // extra space.
        log("<-- " + response.code() + (response.message().isEmpty() ? "" : " " + response.message())
                + ' ' + response.request().url() + " (" + tookMs + "ms)");

        if (logHeaders)
        {
            logHeaders(response.headers());
            ResponseBody responseBody = response.body();
            if (logBody && responseBody != null)
            {
                BufferedSource source = responseBody.source();
                // Buffers the whole body, then reads a clone, so the original buffer stays intact
                // for whoever consumes the body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null)
                {
                    charset = contentType.charset(UTF8);
                }
                log(buffer.clone().readString(charset));
            }
            log("<-- END HTTP");
        }

        return response;
    }

    private void logHeaders(Headers headers)
    {
        for (int i = 0, count = headers.size(); i < count; i++)
        {
            String name = headers.name(i);
            // Names are compared ignoring case, so "authorization" is hidden too; every other
            // header value is logged as it is.
            String value = "Authorization".equalsIgnoreCase(name) ? "<redacted>" : headers.value(i);
            log(name + ": " + value);
        }
    }

    private void log(String message)
    {
        ConsoleLogger.infoConsole(getClass(), message);
    }
}
