/*
 * Base for one form-encoded HTTP POST to the app server. A subclass supplies the path, the reply
 * type and five callbacks, and putParam collects parameters. request encodes them, then runs the
 * POST and the Gson parsing on a shared worker pool and posts the outcome to the main looper.
 * There onReply calls exactly one of doSuccess, doFail or doLogin, and then doAfter.
 */
package com.lornenia.nvpu.net.task;

import android.os.Handler;
import android.os.Looper;

import com.lornenia.nvpu.F;
import com.lornenia.nvpu.service.ViewResult;
import com.lornenia.nvpu.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//向服务器 POST 参数, 回调在主线程
public abstract class AiaiBaseTask {
    /**
     * Shared by all tasks. A cached pool reuses idle threads and starts a new one when none is
     * idle, so concurrent requests do not wait on each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Parameters accumulate across putParam calls, a repeated key keeps its last value, and
     * nothing clears them after a request.
     */
    private final Map<String, String> params = new HashMap<>();

    public abstract String getUrl();

    /** null: the reply is read as a plain ViewResult */
    public abstract ViewResult getEntity();

    public abstract void doSuccess(ViewResult result) throws Exception;

    public abstract void doFail(ViewResult result, String msg);

    public abstract void doAfter();

    public abstract void doLogin();

    public void putParam(Map<String, String> map) {
        params.putAll(map);
    }

    /** showProgress: no progress is shown by the task itself */
    public void request(boolean showProgress) {
        final String url = F.PROXY_SERVER_URL + getUrl();
        // Encoded on the caller's thread, so parameters added after this call do not change this
        // request.
        final String body = encode(params);
        // The reply is parsed into the runtime class of the object getEntity returns. A subclass
        // can therefore return an instance of a ViewResult subclass to have its extra fields
        // filled.
        final Class<? extends ViewResult> type = getEntity() == null ? ViewResult.class : getEntity().getClass();
        // Bound to the main looper, so all callbacks run on the UI thread whichever thread called
        // request.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ViewResult result = null;
                String error = null;
                try {
                    // Network errors, HTTP error statuses and Gson exceptions all land in the
                    // catch and become the error text.
                    result = JsonUtil.Json2T(post(url, body), type);
                } catch (Exception e) {
                    error = e.toString();
                }
                final ViewResult reply = result;
                // Json2T returns null without throwing when the text is not JSON of that shape,
                // and Gson gives null for an empty reply. Both cases get the fixed text bad reply,
                // while a parsed reply always comes with a null msg.
                final String msg = reply == null && error == null ? "bad reply" : error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onReply(reply, msg);
                    }
                });
            }
        });
    }

    private void onReply(ViewResult result, String error) {
        // A failure without any reply: doFail receives a null result here.
        if (result == null) {
            doFail(null, error);
        } else if (result.getCode() == ViewResult.SUCCESS) {
            try {
                doSuccess(result);
            } catch (Exception e) {
                // An exception from doSuccess is turned into doFail with the same reply, so
                // doAfter still runs.
                doFail(result, e.getMessage());
            }
        } else if (result.getCode() == ViewResult.NOT_LOGIN) {
            // NOT_LOGIN goes only to doLogin; doFail is not called.
            doLogin();
        } else {
            // Any other code is a failure carrying the server's message. This includes 0, which a
            // reply with no code field leaves.
            doFail(result, result.getMessage());
        }
        // Runs after whichever branch above was taken.
        doAfter();
    }

    /**
     * Joins key=value pairs with &, each side URL-encoded as UTF-8 with spaces turned into +. For
     * example, fromUserId 7 and type 2 give fromUserId=7&type=2 or the reverse, since HashMap
     * order is not fixed. Every value must be non-null.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Connecting and reading each time out after 10 seconds, which surfaces as an exception on
        // the worker thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status getInputStream throws, so only successful replies are parsed.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
