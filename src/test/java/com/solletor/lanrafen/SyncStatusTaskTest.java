package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncStatusTaskTest {
    @Test
    public void replyReachesCallbackOnMainThread() throws Exception {
        final String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] body = "ok\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String apiUrl = AppState.apiUrl;
        AppState.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/umroh.php?";
        final Object[] reply = new Object[2];
        new SyncStatusTask(RuntimeEnvironment.getApplication(), "7", true, response -> {
            reply[0] = response;
            reply[1] = Thread.currentThread();
        }).start();
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        AppState.apiUrl = apiUrl;
        assertEquals("deleteData=7", query[0]);
        assertEquals("ok", reply[0]);
        assertSame(Looper.getMainLooper().getThread(), reply[1]);
    }
}
