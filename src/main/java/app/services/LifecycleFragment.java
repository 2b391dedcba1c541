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

public final class LifecycleFragment extends androidx.fragment.app.m_2 implements ActivityProvider {
    /**
     * Because the map is weak, entries vanish once their keys are no longer referenced elsewhere.
     */
    public static final WeakHashMap fragments = new WeakHashMap();
    public final Map callbacks = Collections.synchronizedMap(new collection.CompactMap());
    public int state = 0;
    public Bundle savedState;

    @Override // apiclient.ActivityProvider
    public final Activity getActivity() {
        androidx.fragment.app.p_2 activity;
        // With no host the fragment is detached, so this returns null.
        androidx.fragment.app.w_2 host = this.t_2;
        if (host == null) {
            activity = null;
        } else {
            activity = (androidx.fragment.app.p_2) host.b;
        }
        return activity;
    }

    @Override // androidx.fragment.app.m_2
    public final void E(int requestCode, int resultCode, Intent intent) {
        super.E(requestCode, resultCode, intent);
        // Each result is forwarded to every registered callback after the superclass handles it.
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).b(requestCode, resultCode, intent);
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void G(Bundle bundle) {
        super.G(bundle);
        this.state = 1;
        this.savedState = bundle;
        // Each callback gets only the sub-bundle stored under its own key, or null when there is
        // no saved bundle.
        for (Map.Entry entry : (Set<Map.Entry>) this.callbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).c(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void I() {
        this.D = true;
        this.state = 5;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            LifecycleCallback lifecycleCallback = (LifecycleCallback) it.next();
            // This loop only checks each callback for null, and no callback method is invoked.
            Objects.requireNonNull(lifecycleCallback);
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void N() {
        this.D = true;
        this.state = 3;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).d();
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void O(Bundle bundle) {
        // With no bundle to write into, no callback state is saved.
        if (bundle == null) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.callbacks.entrySet()) {
            // A fresh bundle per callback is stored under its key, which is the layout G reads
            // back.
            Bundle callbackState = new Bundle();
            ((LifecycleCallback) entry.getValue()).e(callbackState);
            bundle.putBundle((String) entry.getKey(), callbackState);
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void P() {
        this.D = true;
        this.state = 2;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).f();
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void Q() {
        this.D = true;
        this.state = 4;
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).g();
        }
    }

    @Override // androidx.fragment.app.m_2
    public final void f(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        super.f(prefix, fileDescriptor, printWriter, args);
        Iterator it = this.callbacks.values().iterator();
        while (it.hasNext()) {
            LifecycleCallback lifecycleCallback = (LifecycleCallback) it.next();
            Objects.requireNonNull(lifecycleCallback);
        }
    }
}
