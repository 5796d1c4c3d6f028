/*
 * Gives subclasses one list-backed RecyclerView adapter: they register a layout per view type with
 * putItemLayoutId and fill rows in onBind. getItemViewType delegates to the two-argument overload,
 * and onCreateViewHolder inflates the layout registered for that type. onBindViewHolder attaches
 * the click listener before calling onBind. The list lives in mData; setmData replaces it and
 * insertAll appends to it.
 */
package com.zallalix.xyk.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items drawn with one item layout a view type (putItemLayoutId); subclasses fill a row
 * in onBind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public static final int VIEW_TYPE_DEFAULT = 0;

    protected Context mContext;
    protected List<T> mData;
    /**
     * Maps view type to layout id. SparseIntArray.get returns 0 for an unregistered type, so each
     * type getItemViewType returns needs a putItemLayoutId call before rows are created.
     */
    private final SparseIntArray layoutIds = new SparseIntArray();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list from the constructor becomes an empty one, so getItemCount and insertAll
        // start on a real list.
        mData = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract void onBind(ViewHolder holder, T item, int position);

    public int getItemViewType(int position, T item) {
        return VIEW_TYPE_DEFAULT;
    }

    protected void putItemLayoutId(int viewType, int layoutId) {
        layoutIds.put(viewType, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, mData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutIds.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener is attached only if one is set at bind time, so rows bound before
        // setOnItemClickListener get none until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getAdapterPosition at tap time rather than the bind-time position, so
                    // the index stays right after rows are inserted above.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        onBind(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getmData() {
        return mData;
    }

    public void setmData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the new range: with 10 rows and 5 added, positions 10 to 14 are announced as
     * inserted and the existing rows are not rebound.
     */
    public void insertAll(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Wraps the listener so it also receives this adapter; because both share one field, it
     * replaces any listener set through setOnItemClickListener.
     */
    public void setOnRecyclerItemClickListener(final OnRecyclerItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onRecyclerItemClicked(BaseRecyclerAdapter.this, view, position);
            }
        });
    }
}
