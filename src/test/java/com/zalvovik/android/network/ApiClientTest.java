/*
 * Runs ApiClient.checkVersion against a local MockWebServer and captures its callbacks in a
 * Recorder observer. Each test queues one canned response, points the call at the server's
 * /api/version URL and waits for a terminal callback. It then checks the request line that was
 * sent and what the observer received: parsed fields for a JSON body, or an HttpException for an
 * error status.
 */
package com.zalvovik.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvovik.android.network.model.VersionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.DisposableObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.HttpException;

public class ApiClientTest {

    /**
     * Each test instance gets a fresh server; start binds any free port and shutdown releases it.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Records what checkVersion hands on.
     */
    static final class Recorder extends DisposableObserver<VersionResult> {
        /**
         * Either terminal event counts this down, so the test thread can wait for the observer.
         * Await also makes the fields written before countDown visible to the waiting thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        VersionResult result;
        Throwable error;
        boolean completed;

        @Override
        public void onNext(VersionResult versionResult) {
            // This only stores the value; completion or an error is what releases the latch.
            result = versionResult;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done.countDown();
        }

        @Override
        public void onComplete() {
            completed = true;
            done.countDown();
        }
    }

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Recorder check(MockResponse response) throws Exception {
        server.enqueue(response);
        Recorder recorder = new Recorder();
        ApiClient.getInstance().checkVersion(recorder, server.url("/api/version").toString());
        // The test fails if no terminal event arrives within ten seconds, instead of hanging.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        // takeRequest returns the request the server received, which shows the GET went to the
        // given path.
        assertEquals("GET /api/version HTTP/1.1", server.takeRequest().getRequestLine());
        return recorder;
    }

    @Test
    public void checkVersionParsesTheServersJson() throws Exception {
        // The body wraps the version details in a data object beside code and message. upTime,
        // 1780000000000, is larger than an int can hold, so the field must be a long.
        Recorder recorder = check(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":{"
                + "\"versionName\":\"1.2.0\",\"size\":1048576,\"upTime\":1780000000000,\"text\":\"Faster scan\","
                + "\"version\":12,\"downloadUrl\":\"http://127.0.0.1/download/app.apk\",\"md5\":\"0cc175b9c0f1b6a8\"}}"));
        assertTrue(recorder.completed);
        assertNull(recorder.error);
        assertEquals(200, recorder.result.code);
        assertEquals("ok", recorder.result.message);
        assertEquals("1.2.0", recorder.result.data.versionName);
        assertEquals(1048576, recorder.result.data.size);
        assertEquals(1780000000000L, recorder.result.data.upTime);
        assertEquals("Faster scan", recorder.result.data.text);
        assertEquals(12, recorder.result.data.version);
        assertEquals("http://127.0.0.1/download/app.apk", recorder.result.data.downloadUrl);
        assertEquals("0cc175b9c0f1b6a8", recorder.result.data.md5);
    }

    @Test
    public void anErrorStatusReachesOnError() throws Exception {
        Recorder recorder = check(new MockResponse().setResponseCode(503));
        // Retrofit turns a non-2xx status into an HttpException, which reaches onError without any
        // onNext before it.
        assertEquals(503, ((HttpException) recorder.error).code());
        assertNull(recorder.result);
    }
}
