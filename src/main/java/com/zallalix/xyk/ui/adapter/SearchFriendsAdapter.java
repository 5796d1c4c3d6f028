/*
 * Shows friend search hits in a RecyclerView, each one a CNPinyinIndex that wraps a
 * FriendsChildrenInfo together with the start and end of the matched text. Each row loads the
 * avatar and paints the matched range of the friend's Chinese name blue. setNewDatas swaps the
 * contents of the one list held since construction. Taps pass the friend record to the listener.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.ui.widget.contacts.ContactHolder;
import com.zallalix.xyk.ui.widget.contacts.cn.CNPinyinIndex;
import com.zallalix.xyk.util.PicassoUtils;

import java.util.List;

public class SearchFriendsAdapter extends RecyclerView.Adapter<ContactHolder> {
    /**
     * Holds the caller's own list, so setNewDatas clears and refills the caller's list too.
     */
    private final List<CNPinyinIndex<FriendsChildrenInfo>> contactList;
    private OnItemClickListener itemClickListener;
    private Context context;

    public SearchFriendsAdapter(Context context, List<CNPinyinIndex<FriendsChildrenInfo>> contactList) {
        this.contactList = contactList;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_friend_children; viewType is ignored.
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_children, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        final CNPinyinIndex<FriendsChildrenInfo> index = contactList.get(position);
        final FriendsChildrenInfo contact = index.cnPinyin.data;
        PicassoUtils.loadImageView(context,contact.userPhoto,holder.iv_header);
        SpannableStringBuilder ssb = new SpannableStringBuilder(contact.chinese());
        // 0xff0000ff is opaque blue in ARGB.
        ForegroundColorSpan span = new ForegroundColorSpan(0xff0000ff);
        // start and end must lie within the text returned by chinese(), or setSpan throws. The
        // exclusive flags keep text inserted at either edge outside the blue span.
        ssb.setSpan(span, index.start, index.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_name.setText(ssb);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(contact);
                }
            }
        });
    }

    public void setNewDatas(List<CNPinyinIndex<FriendsChildrenInfo>> newDatas) {
        contactList.clear();
        // A null or empty list leaves the adapter empty instead of failing.
        if (newDatas != null && !newDatas.isEmpty()) {
            contactList.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(FriendsChildrenInfo info);
    }
}
