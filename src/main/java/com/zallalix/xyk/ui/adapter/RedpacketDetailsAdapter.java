/*
 * Lists who took a red packet, showing each taker's avatar, name, amount and time, and flags each
 * taker whose formatted amount ends with the digits held in choice_index_no.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;
import com.zallalix.xyk.ui.widget.CircleImageView;
import com.zallalix.xyk.util.DateUtil;
import com.zallalix.xyk.util.NumberUtils;
import com.zallalix.xyk.util.PicassoUtils;

import java.util.List;

public class RedpacketDetailsAdapter extends BaseRecyclerAdapter<RedpacketTakeInfo.RedpacketDetailInfo>{

    /**
     * The suffix tested against each formatted amount; when it is null or empty, every tvLei
     * marker is hidden. Set it before the list is bound, or rebind after changing it.
     */
    private String choice_index_no;

    public RedpacketDetailsAdapter(Context context, List<RedpacketTakeInfo.RedpacketDetailInfo> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_redpacket_detail);
    }

    public String getChoice_index_no() {
        return choice_index_no;
    }

    public void setChoice_index_no(String choice_index_no) {
        this.choice_index_no = choice_index_no;
    }

    @Override
    public void onBind(ViewHolder holder, RedpacketTakeInfo.RedpacketDetailInfo item, int position) {
        CircleImageView rivAvatar = holder.getView(R. id.rivAvatar);
        PicassoUtils.loadImageView(mContext, item.userPhoto, rivAvatar);
        holder.setText(R.id.tvUserName,item.username);
        // The same getTwoPoint text is tested with endsWith below, so the marker follows exactly
        // what the row displays.
        holder.setText(R.id.tvPoint, NumberUtils.getTwoPoint(Double.valueOf(item.point) / 100d) + "元");
        holder.setText(R.id.tvTime, DateUtil.getTime(item.createTime,0));
        // tvLei visibility is set on every path because holders are recycled.
        if(TextUtils.isEmpty(choice_index_no)){
            holder.getView(R.id.tvLei).setVisibility(View.GONE);
        }else {
            //如果红包详情金额的后几个数后尾缀与选择的雷的位置的数相等,则是中雷的,需要显示中雷标识
            if(NumberUtils.getTwoPoint(Double.valueOf(item.point) / 100d).endsWith(choice_index_no)){
                holder.getView(R.id.tvLei).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.tvLei).setVisibility(View.GONE);
            }
        }
    }
}
