/*
 * Shows each room in a grid with its current and maximum user counts, its roomName under the 金额
 * label, and an icon chosen by list position.
 */
package com.zallalix.xyk.ui.adapter;

import android.content.Context;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.bean.RoomInfo;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.adapter.base.ViewHolder;

import java.util.List;

public class RoomGridAdapter extends BaseRecyclerAdapter<RoomInfo>{

    public RoomGridAdapter(Context context, List<RoomInfo> datas) {
        super(context, datas);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_room);
    }

    @Override
    public void onBind(ViewHolder holder, RoomInfo item, int position) {
        // The counts are shown as current/max, so 3 users out of 10 gives 人数：3/10.
        holder. setText(R.id. tvPepleCount, "人数："+item.userCurrentCount+"/"+ item.userMaxCount);
        // The amount label shows roomName, not a numeric field.
        holder. setText(R.id. tvPoint, "金额："+item.roomName);
        // Positions 0 to 19 map to icon_room1 through icon_room20, one number higher than the
        // position. Position 20 or later sets no image, so that view keeps whatever its layout or
        // its last binding left. The icon depends on list order, not on which room sits at that
        // position.
        if(position==0){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room1);
        }else if(position==1){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room2);
        }else if(position==2){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room3);
        }else if(position==3){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room4);
        }else if(position==4){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room5);
        }else if(position==5){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room6);
        }else if(position==6){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room7);
        }else if(position==7){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room8);
        }else if(position==8){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room9);
        }else if(position==9){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room10);
        }else if(position==10){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room11);
        }else if(position==11){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room12);
        }else if(position==12){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room13);
        }else if(position==13){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room14);
        }else if(position==14){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room15);
        }else if(position==15){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room16);
        }else if(position==16){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room17);
        }else if(position==17){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room18);
        }else if(position==18){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room19);
        }else if(position==19){ holder.setImageResource(R.id.ivRoomIcon,R.drawable. icon_room20);}
    }
}
