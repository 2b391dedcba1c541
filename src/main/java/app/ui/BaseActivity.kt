package app.ui

import android.app.Activity

/**
 * The app's activities; the home activity that notifications open is one.
 */
abstract class BaseActivity : Activity()
