package app.wallpaper.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// Forwards every adapter call to the wrapped adapter and refreshes when it reports a change
public class WrappedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> delegate;

    public WrappedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.delegate = adapter;
        adapter.s(new RecyclerView.AdapterDataObserver() {
            @Override
            public void a() {
                WrappedAdapter.this.notifyDataSetChanged();
            }
        });
    }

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
     * The j, n, p, q and r overrides forward to the delegate unchanged.
     */
    @Override
    public void j(RecyclerView recyclerView) {
        this.delegate.j(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.delegate.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void n(RecyclerView recyclerView) {
        this.delegate.n(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return this.delegate.onFailedToRecycleView(holder);
    }

    @Override
    public void p(RecyclerView.ViewHolder holder) {
        this.delegate.p(holder);
    }

    @Override
    public void q(RecyclerView.ViewHolder holder) {
        this.delegate.q(holder);
    }

    @Override
    public void r(RecyclerView.ViewHolder holder) {
        this.delegate.r(holder);
    }

    /**
     * Observers registered on the wrapper go to the delegate rather than being kept here; u below
     * forwards the same way.
     */
    @Override
    public void s(RecyclerView.AdapterDataObserver observer) {
        this.delegate.s(observer);
    }

    @Override
    public void u(RecyclerView.AdapterDataObserver observer) {
        this.delegate.u(observer);
    }
}
