/*
 * Checks the announcement the dashboard fetches at start-up from a MockWebServer on this machine.
 * The server listens on the port taken from the quiz.server.url system property. startServer
 * queues replies in order, one per request, and binds that fixed port. For this reason the @After
 * shutdown must run before the next test binds it again. announcement waits in real time for the
 * server dialog, because the reply comes back off the main thread.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The dashboard's Controller asks the server that quiz.server.url names: one on this machine. */
public class ServerAnnouncementTest extends AppTestBase {

    final MockWebServer server = new MockWebServer();

    void startServer(MockResponse... responses) throws Exception {
        for (MockResponse response : responses) {
            // Replies are queued before start and are used up in order, one per request.
            server.enqueue(response);
        }
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(System.getProperty("quiz.server.url")).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Pumps the main looper until the announcement shows or the request has had its time. */
    static DialogFragment announcement(DashboardActivity dashboard) throws Exception {
        // Polls every 10 ms for up to 3 s and then reads the dialog once more, so a late dialog is
        // still returned.
        long deadline = System.currentTimeMillis() + 3000;
        while (dialog(dashboard, "server_dialog") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return dialog(dashboard, "server_dialog");
    }

    @Test
    public void theDashboardShowsTheServersAnnouncementWhoseButtonStartsThePurchase() throws Exception {
        startServer(new MockResponse().setBody("{\"title\": \"Big news\", \"body\": \"New topics\", \"posBtnText\": \"Upgrade\"}"));
        DashboardActivity dashboard = startDashboard();
        View v = announcement(dashboard).getView();

        // The fields title, body and posBtnText fill the dialog's title, body and positive button.
        assertEquals("/dashbanner/", server.takeRequest().getPath());
        assertEquals("Big news", ((TextView) v.findViewById(R.id.textview_dialog_server_title)).getText().toString());
        assertEquals("New topics", ((TextView) v.findViewById(R.id.textview_dialog_server_body)).getText().toString());
        assertEquals("Upgrade", ((TextView) v.findViewById(R.id.button_dialog_server_pos)).getText().toString());
        recordPurchases(dashboard);
        click(v, R.id.button_dialog_server_pos);
        // The positive button starts the "premium" purchase and closes the announcement.
        assertEquals(Arrays.asList("premium"), purchases);
        assertNull(dialog(dashboard, "server_dialog"));
    }

    @Test
    public void aFailedRequestOrAnEmptyAnswerShowsNothing() throws Exception {
        // No server is listening yet, so this request fails to connect and no dialog appears.
        assertNull(announcement(startDashboard()));
        startServer(new MockResponse().setResponseCode(500), new MockResponse().setBody(""));
        assertNull(announcement(startDashboard()));
        assertNull(announcement(startDashboard()));
        // The 500 and the empty body each showed nothing. Two requests prove that both later
        // dashboards did ask.
        assertEquals(2, server.getRequestCount());
    }
}
