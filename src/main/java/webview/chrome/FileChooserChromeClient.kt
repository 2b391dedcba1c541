/*
 * Connects WebView's file-upload and geolocation prompts to Android runtime permissions and to a
 * chooser offering camera capture or any file. onShowFileChooser stores the page's callback, then
 * either launches the chooser at once or first requests the camera permission. launchFileChooser
 * points the camera at a FileProvider URI for a new temp file and starts the chooser for a result.
 * Results come back to the activity tagged with the request codes, and the callbacks, camera URI
 * and origin are held here until then.
 */
package webview.chrome

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.base.BaseApplication
import app.ui.BaseActivity
import java.io.File
import java.io.IOException

class FileChooserChromeClient(val activity: BaseActivity) : WebChromeClient() {

    /**
     * Request codes tag results delivered to the activity, so they must stay distinct from one
     * another.
     */
    val fileChooserRequestCode = 10
    val storagePermissionRequestCode = 20
    val cameraPermissionRequestCode = 21
    val locationPermissionRequestCode = 30

    /**
     * WebView waits until this callback is invoked with a decision for pendingGeoOrigin, so both
     * stay stored until the location permission answer arrives.
     */
    var geoCallback: GeolocationPermissions.Callback? = null
    var pendingGeoOrigin: String? = null

    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds where the camera will write its image, since the camera result itself carries no URI
     * when EXTRA_OUTPUT is set.
     */
    var cameraImageUri: Uri? = null

    @SuppressLint("QueryPermissionsNeeded")
    fun launchFileChooser(withContentPicker: Boolean) {
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        val authority = (activity.applicationContext as BaseApplication).getAuthority()

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            // A null directory from getExternalFilesDir makes createTempFile fall back to the
            // system temp directory, and the name gets a random middle, such as PHOTO_123.jpg.
            val photoFile: File? = try {
                File.createTempFile(
                    "PHOTO_",
                    ".jpg",
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                )
            } catch (e: IOException) {
                null
            }
            photoFile?.also {
                // The authority comes from the application subclass and must match a FileProvider
                // declared for this app, or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(activity, authority, it)
                cameraImageUri = photoURI
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }
        }

        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select File or Photo")
        chooserIntent.putExtra(Intent.EXTRA_INTENT, takePictureIntent)

        // Both callers ask for the content picker beside the capture intent.
        if (withContentPicker) {
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
            }
            // EXTRA_INITIAL_INTENTS shows the any-type content picker as an extra option beside
            // the camera capture.
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf(contentSelectionIntent)
            )
        }
        activity.startActivityForResult(
            chooserIntent,
            fileChooserRequestCode
        )
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback
    ) {
        // A new prompt overwrites any earlier stored origin and callback.
        pendingGeoOrigin = origin
        geoCallback = callback
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            locationPermissionRequestCode
        )
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Stored before the permission check so it is still available when the chooser result or
        // the permission answer returns later.
        this.filePathCallback = filePathCallback

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            launchFileChooser(true)
        } else {
            // When the permission is missing, only the request is made here, so the chooser is not
            // shown from this path.
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode
            )
        }

        // Returning true tells WebView the app owns filePathCallback and will deliver a value to
        // it later.
        return true
    }
}
