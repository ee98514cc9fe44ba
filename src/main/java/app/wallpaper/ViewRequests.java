package app.wallpaper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.android.volley.RequestQueue;

/**
 * Ties a tab's request queue to the tab's view: when the view is destroyed, the pending requests
 * are cancelled, so their callbacks never run on a detached fragment, and the queue's threads
 * end. onCreateView makes a new queue when the view comes back.
 */
final class ViewRequests {

    private ViewRequests() {
    }

    /**
     * Must be called from onCreateView or later, while the fragment has a view lifecycle.
     */
    static RequestQueue endWithView(Fragment fragment, RequestQueue queue) {
        fragment.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        });
        return queue;
    }
}
