/*
 * Shows the rooms of one type in a two-column grid and opens the chat screen for a tapped room.
 * newInstance stores the type in the arguments. init builds the grid and adapter, wires the tap,
 * and then calls loadRooms, which asks the server for that type and replaces the adapter's list
 * with the reply. The list is fetched again each time the view is created.
 */
package com.zallalix.xyk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RoomInfo;
import com.zallalix.xyk.network.request.RoomListRequest;
import com.zallalix.xyk.ui.RedpacketChatAcitivity;
import com.zallalix.xyk.ui.adapter.RoomGridAdapter;
import com.zallalix.xyk.ui.adapter.base.BaseRecyclerAdapter;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.T;

import java.util.List;

/**
 * A home tab page: the rooms of one type; a tap opens that room.
 */
public class RoomGridFragment extends BaseFragment {

    private static final String KEY_TYPE = "type";
    private RoomGridAdapter adapter;

    public static RoomGridFragment newInstance(String type) {
        RoomGridFragment fragment = new RoomGridFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        // The type travels in the arguments, so it survives the system recreating the fragment
        // through its empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_grid;
    }

    @Override
    protected void init(View rootView) {
        RecyclerView rvRooms = (RecyclerView) getView(R.id.rvRooms);
        rvRooms.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new RoomGridAdapter(activity, null);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from getAdapterPosition at tap time, so it indexes the list
                // currently shown.
                RoomInfo room = adapter.getmData().get(position);
                Intent it = new Intent(activity, RedpacketChatAcitivity.class);
                // The room id is sent as a string, so id 12 goes as "12".
                it.putExtra(Constant.KEY_ROOM_ID, String.valueOf(room.id));
                it.putExtra(Constant.KEY_ROOM_NAME, room.roomName);
                startActivity(it);
            }
        });
        rvRooms.setAdapter(adapter);
        loadRooms();
    }

    private void loadRooms() {
        RoomListRequest req = new RoomListRequest();
        req.type = getArguments().getString(KEY_TYPE);
        HttpResultCallback<List<RoomInfo>> callback = new HttpResultCallback<List<RoomInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the error is reported; the grid keeps whatever list it showed before.
                T.showNetworkError(e);
            }

            @Override
            public void onNext(List<RoomInfo> rooms) {
                // Replaces the list and redraws every row, since setmData calls
                // notifyDataSetChanged.
                adapter.setmData(rooms);
            }
        };
        ApiInterface.getRoomList(req, new MySubcriber<List<RoomInfo>>(activity, callback, false, ""));
    }
}
