package com.chad.library.adapter.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter, written from its callers
 * (the four adapters and the five order list fragments), on the support RecyclerView.
 * One layout per row, bound by convert. While there is no row, the empty view set by setEmptyView
 * is the only item. Load more: when the last row is bound (the list shown to its end) while load
 * more is enabled, a listener is set and no load is running or ended, the listener is called,
 * posted to the RecyclerView. There is no footer view and no row animation.
 * K must be BaseViewHolder itself: rows are held by plain BaseViewHolder instances.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int EMPTY_VIEW = 0x00000555;

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;

    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadMoreEnd;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills one row from its item.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Shows this list instead of the current one. Like the library, this also resets load more
     * (enabled, not loading, not ended) when a load more listener is set.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (requestLoadMoreListener != null) {
            loadMoreEnable = true;
            loading = false;
            loadMoreEnd = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets this adapter on the RecyclerView and keeps the RecyclerView for setEmptyView.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * Inflates the layout as the view shown while there is no row. Call bindToRecyclerView first.
     */
    public void setEmptyView(int layoutResId) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
        emptyLayout = new FrameLayout(view.getContext());
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Sets the listener and enables load more (not loading, not ended).
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = requestLoadMoreListener;
        loadMoreEnable = true;
        loading = false;
        loadMoreEnd = false;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * The requested page has arrived; the next time the last row is bound, load more fires again.
     */
    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * There is nothing more to load: load more stays off until setNewData.
     */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    /**
     * Turns load more off; with a LinearLayoutManager it is turned back on after the next layout
     * if the rows overflow the RecyclerView. A later setOnLoadMoreListener or setNewData turns it
     * on again.
     */
    public void disableLoadMoreIfNotFullPage() {
        setEnableLoadMore(false);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int last = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                if (!data.isEmpty() && last + 1 < data.size()) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * Rows appear without animation in this replacement.
     */
    public void openLoadAnimation() {
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty() && emptyLayout != null) {
            return 1;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty() && emptyLayout != null) {
            return EMPTY_VIEW;
        }
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return createBaseViewHolder(emptyLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = createBaseViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, data.get(position));
        if (position == data.size() - 1 && loadMoreEnable && requestLoadMoreListener != null
                && !loading && !loadMoreEnd) {
            loading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setAdapter(this);
        return (K) holder;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
