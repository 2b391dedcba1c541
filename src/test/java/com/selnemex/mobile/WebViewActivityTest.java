/*
 * Robolectric tests of the WebView's FileChooserChromeClient and the permission requests it drives
 * through MainActivity. Before each test, start creates a fresh activity and takes the chrome
 * client from the shadow WebView. Every value the page callback receives goes into answers, so the
 * list shows the answers in order. Without camera permission, a permission request shows up as
 * started for result with the client's camera request code, and the test answers it through
 * onRequestPermissionsResult. Once the permission is granted, a chooser intent is started, and its
 * result is fed back through the activity to the client.
 */
package com.selnemex.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import webview.chrome.FileChooserChromeClient;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
  private MainActivity activity;
  private FileChooserChromeClient chrome;
  /**
   * Each value passed to the page callback, in order: a Uri array on success and null on cancel or
   * denial.
   */
  private final List<Object> answers = new ArrayList<>();

  /**
   * Fixed answers for the client: open mode, no accept types, no capture, and a null createIntent.
   */
  private static final WebChromeClient.FileChooserParams PARAMS = new WebChromeClient.FileChooserParams() {
    @Override public Intent createIntent() { return null; }
    @Override public String[] getAcceptTypes() { return new String[0]; }
    @Override public String getFilenameHint() { return null; }
    @Override public int getMode() { return MODE_OPEN; }
    @Override public CharSequence getTitle() { return null; }
    @Override public boolean isCaptureEnabled() { return false; }
  };

  @Before
  public void start() {
    activity = Robolectric.setupActivity(MainActivity.class);
    // The cast holds only while MainActivity installs a FileChooserChromeClient, as
    // MainActivityTest checks.
    chrome = (FileChooserChromeClient) shadowOf(activity.webView).getWebChromeClient();
  }

  private void showChooser() {
    // The lambda is the page's ValueCallback; each call appends the delivered value to answers.
    chrome.onShowFileChooser(activity.webView, value -> answers.add(value), PARAMS);
  }

  @Test
  public void chooserWithCameraPermissionDeliversPhotoAndPickedFile() {
    // Granting CAMERA up front means no permission request is made. The filter registers an
    // activity that resolves ACTION_IMAGE_CAPTURE with the default category, so a camera is
    // available when the chooser is built.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
    IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
    showChooser();

    // The chooser holds the capture intent as EXTRA_INTENT, and the capture's output Uri uses the
    // app's FileProvider authority.
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("com.selnemex.mobile.fileprovider", photo.getAuthority());
    assertPickerOffered(chooser);

    // RESULT_OK with null data delivers the photo's output Uri. The client then drops its stored
    // callback, so a later result cannot answer the same page request.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
    assertArrayEquals(new Uri[]{photo}, (Uri[]) answers.get(0));
    assertNull(chrome.getFilePathCallback());

    Uri picked = Uri.parse("content://files/doc.pdf");
    // Second round: result data carrying a Uri delivers that picked Uri instead of a photo.
    showChooser();
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(picked));
    assertArrayEquals(new Uri[]{picked}, (Uri[]) answers.get(1));

    // RESULT_CANCELED still answers the page callback, with null.
    showChooser();
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_CANCELED, null);
    assertNull(answers.get(2));
  }

  @Test
  public void cameraPermissionAnswerContinuesOrCancels() {
    // There is no camera grant here, so the next entry started for result is the permission
    // request, under the camera request code.
    showChooser();
    assertEquals(chrome.getCameraPermissionRequestCode(),
        shadowOf(activity).getNextStartedActivityForResult().requestCode);
    // Denial answers the page with null and clears the stored callback, leaving exactly one null
    // in answers.
    activity.onRequestPermissionsResult(chrome.getCameraPermissionRequestCode(),
        new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
    assertEquals(1, answers.size());
    assertNull(answers.get(0));
    assertNull(chrome.getFilePathCallback());

    // Granting continues to the same chooser that opens when the permission is already held.
    showChooser();
    activity.onRequestPermissionsResult(chrome.getCameraPermissionRequestCode(),
        new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertPickerOffered(chooser);
  }

  /**
   * Expects the first EXTRA_INITIAL_INTENTS entry to be the GET_CONTENT file picker.
   */
  private static void assertPickerOffered(Intent chooser) {
    Intent[] initial = (Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class);
    assertEquals(Intent.ACTION_GET_CONTENT, initial[0].getAction());
  }

  @Test
  public void geolocationAnswerReachesPageCallback() {
    List<String> calls = new ArrayList<>();
    for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
      chrome.onGeolocationPermissionsShowPrompt("https://lender.example/",
          (origin, allow, retain) -> calls.add(origin + " " + allow + " " + retain));
      activity.onRequestPermissionsResult(chrome.getLocationPermissionRequestCode(),
          new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{result});
    }
    assertEquals(List.of("https://lender.example/ true false", "https://lender.example/ false false"), calls);
    // After an answer, the stored geolocation callback is cleared.
    assertNull(chrome.getGeoCallback());
  }
}
