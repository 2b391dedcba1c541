/*
 * Gives callers an Activity without tying them to where it comes from.
 */
package app.services;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
