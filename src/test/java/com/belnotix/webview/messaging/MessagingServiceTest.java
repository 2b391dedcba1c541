/*
 * Exercises MessagingService under Robolectric with JSON payloads under the notification data key.
 * A full payload must post one notification that opens MainActivity and must log its id. Malformed
 * data must post nothing, and confirmationRequest must return true only for a 204 from a local
 * HTTP server.
 */
package com.belnotix.webview.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.selnemex.mobile.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import messaging.confirm.ConfirmationRequestCoroutineKt;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
  private final MessagingService service = Robolectric.setupService(MessagingService.class);
  private final NotificationManager manager =
      (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

  private void receive(String payload) {
    service.onMessageReceived(new RemoteMessage("sender", Map.of("notification", payload)));
  }

  @Test
  public void messageShowsNotificationAndLogsId() throws Exception {
    receive("{\"id\":7,\"title\":\"Loan\",\"body\":\"Approved\",\"requireConfirm\":false}");
    List<Notification> posted = shadowOf(manager).getAllNotifications();
    assertEquals(1, posted.size());
    Notification notification = posted.get(0);
    assertEquals("Loan", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Approved", notification.extras.getString(Notification.EXTRA_TEXT));
    // The content intent must target MainActivity, the home activity that the application names.
    assertEquals(MainActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    // The same crashlytics.log that ComponentImpl sets up. The entry may appear later, so the test
    // polls for up to 50 × 100 ms = 5 s.
    File log = new File(service.getFilesDir(), "crashlytics.log");
    for (int i = 0; i < 50 && !(log.exists() && Files.readString(log.toPath()).contains("Notification id: 7")); i++) {
      Thread.sleep(100);
    }
    assertTrue(Files.readString(log.toPath()).contains("Notification id: 7"));
  }

  @Test
  public void badPayloadShowsNothing() {
    // Data without the notification key is expected to be ignored without an exception.
    service.onMessageReceived(new RemoteMessage("sender", Map.of("other", "x")));
    try {
      // With the body missing, the call must throw, and no notification may be posted.
      receive("{\"id\":7,\"title\":\"Loan\"}");
      fail();
    } catch (Exception e) {
      // JSONException from the missing body
    }
    assertEquals(0, shadowOf(manager).getAllNotifications().size());
  }

  @Test
  public void confirmationIsTrueOnlyFor204() throws Exception {
    // Port 0 lets the system pick a free port, which is read back through getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    StringBuilder body = new StringBuilder();
    // A one-element array, so the handler lambda can read a status that the test changes later.
    int[] status = {204};
    server.createContext("/confirm", exchange -> {
      body.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // -1 declares that there is no response body, which fits a 204.
      exchange.sendResponseHeaders(status[0], -1);
      exchange.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/confirm";
      assertTrue(ConfirmationRequestCoroutineKt.confirmationRequest(url, "token-1", 7));
      // The body is JSON carrying the token as fcmToken and the id as messageId.
      assertTrue(body.toString().contains("\"fcmToken\":\"token-1\""));
      assertTrue(body.toString().contains("\"messageId\":7"));
      status[0] = 500;
      assertFalse(ConfirmationRequestCoroutineKt.confirmationRequest(url, "token-1", 7));
    } finally {
      server.stop(0);
    }
    // A port that this test does not serve must also give false rather than an exception.
    assertFalse(ConfirmationRequestCoroutineKt.confirmationRequest("http://127.0.0.1:9/confirm", "t", 7));
  }
}
