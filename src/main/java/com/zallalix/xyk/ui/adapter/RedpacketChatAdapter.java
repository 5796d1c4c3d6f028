/*
 * Binds a chat-style list of red packet messages, picking a layout from each item's noticeType: 0
 * shows a red packet bubble and 1 shows a draw result with its issue number and open code. For a
 * bubble, the item's userId is compared with the logged-in user's id to choose the sending half or
 * the receiving half of the same layout. The item's issue number is compared with the static
 * RedpacketChatAcitivity.gameNum to toggle a marker image. Taps on a bubble go to the listener
 * registered through setOnRedpacketClickListener.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.DbException;
import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.DBManager;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.RedpacketInfo;
import com.zallalix.xyk.network.bean.TakeRedpacketLog;
import com.zallalix.xyk.ui.RedpacketChatAcitivity;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;
import com.zallalix.xyk.util.PicassoUtils;

import java.util.List;

public class RedpacketChatAdapter extends BaseRecyclerAdapter<RedpacketInfo> {
    /**
     * These values are also the noticeType codes from RedpacketInfo, since getItemViewType returns
     * noticeType unchanged; the constructor maps each one to a layout.
     */
    private static final int VIEW_TYPE_RECEIVE = 0,VIEW_TYPE_OPEN_RESULT = 1;
    /**
     * Null until setOnRedpacketClickListener is called; while it is null, bubble taps do nothing.
     */
    private OnRedpacketItemClickListener redpacketItemClickListener;

    public RedpacketChatAdapter(Context context, List<RedpacketInfo> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_RECEIVE, R.layout.item_redpacket_receive);
        putItemLayoutId(VIEW_TYPE_OPEN_RESULT, R.layout.item_open_result_redpacket);
    }

    @Override
    public int getItemViewType(int position, RedpacketInfo item) {
        return item.noticeType;
    }


    @Override
    public void onBind(ViewHolder holder, final RedpacketInfo item, int position) {
        // A noticeType other than 0 or 1 matches neither case, and the holder is left unbound.
        switch (item.noticeType){
            case VIEW_TYPE_RECEIVE:
                bindReceivePacketView(holder,item);
                break;
            case VIEW_TYPE_OPEN_RESULT:
                bindOpenResultView(holder,item);
                break;
        }
    }

    /**
     * 显示接收到的红包
     * @param holder
     * @param item
     */
    private void bindReceivePacketView(ViewHolder holder, final RedpacketInfo item){
        ImageView ivHeadSend = holder.getView(R.id.ivHeadSend);
        ImageView ivHeadReceive = holder.getView(R.id.ivHeadReceive);
        final LinearLayout llSendBg = holder.getView(R.id.llSendBg);
        final LinearLayout llReceiveBg = holder.getView(R.id.llReceiveBg);
        // Own packets use the llSend half and other users' packets use the llReceive half. Both
        // visibilities are set in each branch because a recycled holder may have shown the other
        // half.
        if (item.userId==UserInfoManager.getUserId(mContext)){
            holder.getView(R.id.llReceive).setVisibility(View.GONE);
            holder.getView(R.id.llSend).setVisibility(View.VISIBLE);
            holder.setText(R.id.tvGameNumSend, "第" + item.choiceNo + "期");
            holder.setText(R.id.tvLeiSend, "雷点：" + getLeiName(item));
            // point is divided by 100 as a double, so a point of 1050 shows as 金额：10.5元.
            holder.setText(R.id.tvPointSend, "金额：" + item.point / 100d + "元");
            holder.setText(R.id.tvCountSend, "个数：" + item.count);
            holder.setText(R.id.tvUserNameSend, item.nickName);
            PicassoUtils.loadImageView(mContext, item.userPhoto, ivHeadSend);
            // isClick sets both the selected state of the bubble background and the read or unread
            // icon. Both if branches set them, so a recycled holder does not keep the previous
            // item's look.
            if(item.isClick){
                llSendBg.setSelected(true);
                holder.setImageResource(R.id.ivSend,R.drawable.icon_redpacket_read);
            }else {
                llSendBg.setSelected(false);
                holder.setImageResource(R.id.ivSend,R.drawable.icon_redpacket_unread);
            }
            holder.getView(R.id.llPacketSend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon switches to read only after a listener has been called.
                    // item.isClick is not changed here, so a later rebind shows whatever icon
                    // isClick gives.
                    if(redpacketItemClickListener!=null){
                        redpacketItemClickListener.onItemClick(item,llSendBg);
                        holder.setImageResource(R.id.ivSend,R.drawable.icon_redpacket_read);
                    }
                }
            });
            // RedpacketChatAcitivity.gameNum and choiceNo must both parse as long, or Long.valueOf
            // throws NumberFormatException. An item whose issue number is lower than the current
            // one, say 1001 against 1002, shows ivGuoQiSend.
            long curNum = Long.valueOf(RedpacketChatAcitivity.gameNum);
            long gameNum = Long.valueOf(item.choiceNo);
            if(gameNum<curNum){
                holder.getView(R.id.ivGuoQiSend).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.ivGuoQiSend).setVisibility(View.GONE);
            }
        }else {
            holder.getView(R.id.llReceive).setVisibility(View.VISIBLE);
            holder.getView(R.id.llSend).setVisibility(View.GONE);
            holder.setText(R.id.tvGameNumReceive, "第" + item.choiceNo + "期");
            holder.setText(R.id.tvLeiReceive, "雷点：" + getLeiName(item));
            holder.setText(R.id.tvPointReceive, "金额：" + item.point / 100d + "元");
            holder.setText(R.id.tvCountReceive, "个数：" + item.count);
            holder.setText(R.id.tvUserNameReceive, item.nickName);
            PicassoUtils.loadImageView(mContext, item.userPhoto, ivHeadReceive);
            if(item.isClick){
                llReceiveBg.setSelected(true);
                holder.setImageResource(R.id.ivReceive,R.drawable.icon_redpacket_read);
            }else {
                llReceiveBg.setSelected(false);
                holder.setImageResource(R.id.ivReceive,R.drawable.icon_redpacket_unread);
            }
            holder.getView(R.id.llPacketReceive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(redpacketItemClickListener!=null){
                        redpacketItemClickListener.onItemClick(item,llReceiveBg);
                        holder.setImageResource(R.id.ivReceive,R.drawable.icon_redpacket_read);
                    }
                }
            });

            // This is the same issue comparison as for own packets, applied to ivGuoQiReceive.
            long curNum = Long.valueOf(RedpacketChatAcitivity.gameNum);
            long gameNum = Long.valueOf(item.choiceNo);
            if(gameNum<curNum){
                holder.getView(R.id.ivGuoQiReceive).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.ivGuoQiReceive).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads every TakeRedpacketLog row from the database and returns true if one row has this
     * redpacketId and the logged-in user's id. A DbException is printed and, like an empty table,
     * gives false.
     */
    private boolean isItemClick(int redpacketId){
        List<TakeRedpacketLog> all = null;
        try {
            all = DBManager.getInstance().getDB().findAll(TakeRedpacketLog.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null|| all.size()==0)
            return false;
        int userId = UserInfoManager.getUserId(mContext);
        for (int i = 0; i < all.size(); i++) {
            TakeRedpacketLog takeRedpacketLog = all.get(i);
            if(takeRedpacketLog.getRedpacketId()==redpacketId && userId==takeRedpacketLog.getUserId()){
                return true;
            }
        }
        return false;
    }

    /**
     * Maps choiceIndex 0 to 4 to the digit place, from ten-thousands down to units. Any other
     * value gives an empty name, so the label shows only 雷点：.
     */
    private String getLeiName(RedpacketInfo item) {
        String leiName = "";
        int choiceIndex = item.choiceIndex;
        if (choiceIndex == 0) {
            leiName = "万位";
        } else if (choiceIndex == 1) {
            leiName = "千位";
        } else if (choiceIndex == 2) {
            leiName = "百位";
        } else if (choiceIndex == 3) {
            leiName = "十位";
        } else if (choiceIndex == 4) {
            leiName = "个位";
        }
        return leiName;
    }

    /**
     * Open result rows show choiceNo and openCode as they are, without the 第…期 wrapper used in
     * packet bubbles.
     */
    private void bindOpenResultView(ViewHolder holder, RedpacketInfo item){
        holder.setText(R.id.tvGameNum,item.choiceNo);
        holder.setText(R.id.tvOpenCode,item.openCode);
    }

    /**
     * Replaces any earlier listener; passing null turns bubble taps off.
     */
    public void setOnRedpacketClickListener(OnRedpacketItemClickListener redpacketItemClickListener){
        this.redpacketItemClickListener = redpacketItemClickListener;
    }

    /**
     * Called with the tapped item and its bubble background layout, so the receiver can change how
     * the bubble looks.
     */
    public interface OnRedpacketItemClickListener{
        void onItemClick(RedpacketInfo redpacketInfo, LinearLayout view);
    }
}
