package dfj.developer.serviceauto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Serves stubs/data at the data_principal address; tips.json is replaced by {@link #tips} when set. */
public class TipsServer {

    public static String tips;
    private static HttpServer server;

    public static void start() throws Exception {
        // This is reset here so a body set by one test is never served in the next.
        tips = null;
        // Binding throws if the port is still held, so each start needs the previous stop first.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            // This drops the leading slash, so /tips.json becomes tips.json.
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = tips != null && name.equals("tips.json")
                    ? tips.getBytes(UTF_8) : Files.readAllBytes(Paths.get("stubs/data", name));
            // The length is the byte count, not the character count, so multi-byte UTF-8 text such
            // as "ó" is framed correctly.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public static void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until done holds, as background work posts back to it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is 15 seconds in all; each round sleeps 20 ms and then runs queued main-looper
        // tasks, so the check can see work posted from other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app from its launcher intent, as Android would, and waits until the feed or a Toast is shown. */
    public static MainActivity home() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The test fails if the manifest's launcher activity is not MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_main);
        // Either outcome ends the wait: a Toast for an error or no connection, or at least one
        // laid-out row.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || rv.getChildCount() > 0);
        return activity;
    }
}
