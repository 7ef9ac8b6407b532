/*
 * Holds the presenter's view through a weak reference that attach sets and detach clears.
 */
package app.base.mvp.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    protected Reference<V> viewRef;

    public void attach(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detach() {
        viewRef = null;
    }
}
