/*
 * A fragment that forwards its lifecycle events to a synchronized map of LifecycleCallback objects
 * keyed by string, and records the latest stage in state. The stages are 0 before creation, 1
 * created, 2 started, 3 resumed, 4 stopped and 5 destroyed. Saved state is split per callback:
 * onSaveInstanceState writes a sub-bundle under each key, and onCreate hands each callback the
 * sub-bundle stored under its key.
 */
package app.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleFragment extends androidx.fragment.app.Fragment implements ActivityProvider {
    /**
     * Weak keys let an entry drop once its key is no longer strongly reachable elsewhere.
     */
    public static final WeakHashMap fragments = new WeakHashMap();
    /**
     * Single calls are synchronized, but the loops below iterate the views without holding the
     * map's lock.
     */
    public final Map callbacks = Collections.synchronizedMap(new androidx.collection.ArrayMap());
    public int state = 0;
    /**
     * Keeps the bundle given to onCreate, which is null on a first creation.
     */
    public Bundle savedState;

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every callback receives the same codes, with no filtering by requestCode.
        super.onActivityResult(requestCode, resultCode, intent);
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The stage is recorded before callbacks run, in this method and in each lifecycle method
        // below.
        this.state = 1;
        this.savedState = bundle;
        // On a first creation the bundle is null, so every callback gets null; after a restore, a
        // key with no stored sub-bundle also gets null.
        for (Map.Entry entry : (Set<Map.Entry>) this.callbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).onCreate(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        this.state = 5;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            LifecycleCallback lifecycleCallback = (LifecycleCallback) it.next();
            Objects.requireNonNull(lifecycleCallback);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        this.state = 3;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onResume();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        // With no bundle to write into, no callback is asked to save.
        if (bundle == null) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.callbacks.entrySet()) {
            // A fresh bundle per callback is stored under its key, the layout that onCreate reads
            // back.
            Bundle callbackState = new Bundle();
            ((LifecycleCallback) entry.getValue()).onSaveInstanceState(callbackState);
            bundle.putBundle((String) entry.getKey(), callbackState);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        this.state = 2;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onStart();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        this.state = 4;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).onStop();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        super.dump(prefix, fileDescriptor, printWriter, args);
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            LifecycleCallback lifecycleCallback = (LifecycleCallback) it.next();
            Objects.requireNonNull(lifecycleCallback);
        }
    }
}
