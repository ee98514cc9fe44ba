/*
 * Wraps another adapter and passes each adapter call through to it, so a RecyclerView can hold the
 * wrapper while the delegate supplies rows, holders and binding. The constructor hooks an observer
 * onto the delegate, and observer registration on the wrapper is forwarded to the delegate too.
 */
package app.wallpaper.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// Forwards every adapter call to the wrapped adapter and refreshes when it reports a change
public class WrappedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once in the constructor, and read by every override.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> delegate;

    public WrappedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.delegate = adapter;
        // Registered on the delegate during construction. Only onChanged is overridden, so item
        // and range notifications from the delegate do nothing in this observer.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                WrappedAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts, ids and view types all come straight from the delegate, so the wrapper exposes
     * exactly its rows.
     */
    @Override
    public int getItemCount() {
        return this.delegate.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return this.delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegate.getItemViewType(position);
    }

    /**
     * The attach, detach and recycle overrides forward to the delegate unchanged.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.delegate.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The delegate creates and binds the holders, using its own positions and view types
        // unchanged.
        return this.delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.delegate.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return this.delegate.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.delegate.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        this.delegate.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.delegate.onViewRecycled(holder);
    }

    /**
     * Observers registered on the wrapper go to the delegate rather than being kept here; unregisterAdapterDataObserver below
     * forwards the same way.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        this.delegate.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        this.delegate.unregisterAdapterDataObserver(observer);
    }
}
