/*
 * Shows the user's friend list and offers two kinds of search. Each onResume fetches the list from
 * the server. Its onNext marks the root as type 0, the parent as type 1 and the children as type
 * 2. It then shows the first RecyclerView, whose second header row displays root and parent, when
 * either of them is present, and the second RecyclerView when neither is. The same response also
 * fills allData, which the search box filters locally on every keystroke, while the title search
 * icon switches the box to a server lookup by account or id through queryFriend.
 */
package com.zallalix.xyk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.FriendResponseInfo;
import com.zallalix.xyk.network.bean.FriendsChildrenHeaderInfo;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.QureyFriendRequest;
import com.zallalix.xyk.ui.FriendDetailAcivity;
import com.zallalix.xyk.ui.adapter.FriendsAdapter;
import com.zallalix.xyk.ui.adapter.MyFriendsAdapter;
import com.zallalix.xyk.ui.adapter.SearchFriendsAdapter;
import com.zallalix.xyk.ui.adapter.divider.DividerItemDecoration;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.widget.contact.BaseIndexPinyinBean;
import com.zallalix.xyk.ui.widget.contact.HeaderRecyclerAndFooterWrapperAdapter;
import com.zallalix.xyk.ui.widget.contact.IndexBar;
import com.zallalix.xyk.ui.widget.contact.SuspensionDecoration;
import com.zallalix.xyk.ui.widget.contact.ViewHolder;
import com.zallalix.xyk.ui.widget.contacts.cn.CNPinyin;
import com.zallalix.xyk.ui.widget.contacts.cn.CNPinyinFactory;
import com.zallalix.xyk.ui.widget.contacts.cn.CNPinyinIndex;
import com.zallalix.xyk.ui.widget.contacts.cn.CNPinyinIndexFactory;
import com.zallalix.xyk.util.CommonUtil;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.PicassoUtils;
import com.zallalix.xyk.util.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友列表
 */
public class FriendsFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Hint view shared by both index bars to show the letter under the finger.
     */
    private TextView tvSideBarHint;
    /**
     * In these paired fields, the first of each pair serves the list shown when a root or parent
     * exists, and the second serves the list shown when neither does.
     */
    private IndexBar indexBar,indexBar2;

    private RecyclerView rvData,rvData2;
    private EditText etFilter;
    private LinearLayoutManager layoutManager,layoutManager2;

    private SuspensionDecoration mDecoration,mDecoration2;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter,mHeaderAdapter2;
    /**
     * Children only, sorted by the index bar's helper; the backing list of friendsAdapter1,
     * cleared and refilled on each response.
     */
    private List<FriendsChildrenInfo> bodyInfos = new ArrayList<>();
    /**
     * The headerDatas entry followed by the sorted children; given to indexBar and mDecoration so
     * that position 0 matches the header_friends row.
     */
    private List<BaseIndexPinyinBean> allInfos = new ArrayList<>();
    /**
     * Holds the single entry added in initRecyclerView1; its size is subtracted from the header
     * count passed to the decoration and index bar.
     */
    private List<FriendsChildrenHeaderInfo> headerDatas = new ArrayList<>();
    private List<FriendsChildrenHeaderInfo> headerDatas2 = new ArrayList<>();

    private RecyclerView recyclerViewSearch;

    private SearchFriendsAdapter searchFriendsAdapter;
    private FriendsAdapter friendsAdapter1;

    private MyFriendsAdapter myFriendsAdapter;

    /**
     * Set from each response and reset to null before it is applied; read by initHeaderView to
     * fill the header row and by onClick for the llRoot and llParent rows.
     */
    private FriendsChildrenInfo rootInfo,parentInfo;

    /**
     * Pinyin list of the children, rebuilt and sorted on each response.
     */
    private List<CNPinyin<FriendsChildrenInfo>> datas = new ArrayList<>();
    /**
     * Pinyin list of root, parent and children together, which filterData searches.
     */
    private List<CNPinyin<FriendsChildrenInfo>> allData = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    protected void init(View rootView) {
        initView();
    }

    @Override
    public void onResume() {
        // Runs on every return to this fragment, including back from the detail activity, so the
        // list is reloaded each time and any open search is closed.
        super.onResume();
        getFriendInfos();
        isShowSearchUi(false);
    }


    /**
     * Leaves search mode only when the search bar is showing; otherwise it changes nothing.
     */
    public void onBackKeyDown(){
        if (getView(R.id.llSearch).getVisibility() == View.VISIBLE){
            isShowSearchUi(false);
        }
    }

    private void initView() {
        // etFilter must be assigned here, before the header click listeners created below can use
        // it.
        etFilter = (EditText) getView(R.id.etFilter);


        //搜索界面
        recyclerViewSearch = (RecyclerView) getView(R.id.recyclerViewSearch);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.setNestedScrollingEnabled(false);

        // Starts empty; filterData replaces its contents.
        searchFriendsAdapter = new SearchFriendsAdapter(getContext(),new ArrayList<CNPinyinIndex<FriendsChildrenInfo>>());
        recyclerViewSearch.setAdapter(searchFriendsAdapter);

        tvSideBarHint = (TextView) getView(R.id.tvSideBarHint);//HintTextView
        // indexBar must be found before initRecyclerView1, which configures it.
        indexBar = (IndexBar) getView(R.id.indexBar);//IndexBar

        rvData = (RecyclerView) getView(R.id.recyclerView);
        initRecyclerView1();

        initRecyclerView2();

    }

    private void initRecyclerView1() {

        layoutManager = new LinearLayoutManager(getContext());
        rvData.setLayoutManager(layoutManager);

        friendsAdapter1 = new FriendsAdapter(activity,R.layout.item_friend_children, bodyInfos);

        // The single header entry; it becomes allInfos[0] on each response, so it supplies the
        // title that the decoration and index bar use for the header_friends row.
        headerDatas.add(new FriendsChildrenHeaderInfo(null,"我的上一级","↑"));

        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(friendsAdapter1) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                // Header 0 is the search bar, which opens local search; header 1 is the
                // root/parent row, filled by initHeaderView.
                switch (layoutId) {
                    case R.layout.header_friend_top:
                        holder.getView(R.id.tvSearchHeader).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShowSearchUi(true);
                                etFilter.setHint("搜索");
                                getView(R.id.tvSearch).setVisibility(View.GONE);
                            }
                        });
                        break;

                    case R.layout.header_friends:
                        initHeaderView(holder);
                        break;
                }

            }
        };

        // Two headers: position 0 is the search bar, position 1 is the root/parent row bound with
        // headerDatas.get(0).
        mHeaderAdapter.setHeaderView(0,R.layout.header_friend_top,new FriendsChildrenHeaderInfo());
        mHeaderAdapter.setHeaderView(1,R.layout.header_friends, headerDatas.get(0));
        rvData.setAdapter(mHeaderAdapter);

        // The header count passed is 2 - 1 = 1, so only the search bar is skipped, and the
        // header_friends row lines up with allInfos[0].
        rvData.addItemDecoration(mDecoration = new SuspensionDecoration(activity,allInfos)
                .setmTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35,getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics()))
                .setColorTitleFont(activity.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()-headerDatas.size()));

        rvData.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        //设置右侧IndexBar
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不需要真实的索引
                .setmLayoutManager(layoutManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()-headerDatas.size());

    }


    /**
     * 初始化没有上级时使用的好友列表
     */
    private void initRecyclerView2() {

        // This list has only the search-bar header; its decoration gets no data until onNext
        // passes the friend list.
        rvData2 = (RecyclerView) getView(R.id.recyclerView2);
        indexBar2 = (IndexBar) getView(R.id.indexBar2);

        layoutManager2 = new LinearLayoutManager(getContext());
        rvData2.setLayoutManager(layoutManager2);

        myFriendsAdapter = new MyFriendsAdapter(activity);


        mHeaderAdapter2 = new HeaderRecyclerAndFooterWrapperAdapter(myFriendsAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.header_friend_top:
                        holder.getView(R.id.tvSearchHeader).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShowSearchUi(true);
                                etFilter.setHint("搜索");
                                getView(R.id.tvSearch).setVisibility(View.GONE);
                            }
                        });
                        break;
                }

            }
        };

        // One header, so getHeaderViewCount() is 1 for the decoration and for indexBar2 in onNext.
        mHeaderAdapter2.setHeaderView(R.layout.header_friend_top,null);
        rvData2.setAdapter(mHeaderAdapter2);

        // The decoration starts with null data; onNext sets the list before the list is shown.
        rvData2.addItemDecoration(mDecoration2 = new SuspensionDecoration(activity,null)
                .setHeaderViewCount(mHeaderAdapter2.getHeaderViewCount()));

        rvData2.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        rvData2.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        //设置右侧IndexBar
        indexBar2.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不需要真实的索引
                .setmLayoutManager(layoutManager2);//设置RecyclerView的LayoutManager

    }


    private void initListener() {
        // Called from onNext after each successful response, so until the first load succeeds
        // these views have no click handlers and typing does not filter.
        getView(R.id.ivSearch).setOnClickListener(this);
        getView(R.id.ivBack).setOnClickListener(this);
        getView(R.id.tvSearch).setOnClickListener(this);
        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every change, including the reset to "" done by isShowSearchUi(true).
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Tapping a local search result, a list row or a row in the second list opens the same
        // detail screen.
        searchFriendsAdapter.setOnItemClickListener(new SearchFriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FriendsChildrenInfo info) {
                startDetailActivity(info);
            }
        });



        friendsAdapter1.setOnItemClickListener(new MyFriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FriendsChildrenInfo info) {
                startDetailActivity(info);
            }
        });


        myFriendsAdapter.setOnItemClickListener(new MyFriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FriendsChildrenInfo info) {
                startDetailActivity(info);
            }
        });
    }

    /**
     * 获取好友列表
     */
    private void getFriendInfos() {
        // The request carries no fields of its own; all handling happens in the callback.
        final BaseRequest req = new BaseRequest();
        final HttpResultCallback<FriendResponseInfo> callback = new HttpResultCallback<FriendResponseInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failure only shows a toast; the lists keep whatever the previous response left
                // in them.
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(FriendResponseInfo friendResponseInfo) {
                // Everything is cleared first, so repeated resumes replace the lists instead of
                // appending duplicates.
                bodyInfos.clear();
                allInfos.clear();
                if (allData != null){
                    allData.clear();
                }
                rootInfo = null;
                parentInfo = null;
                List<FriendsChildrenInfo> friends = new ArrayList<>();
                FriendsChildrenInfo root = friendResponseInfo.root;
                FriendsChildrenInfo parent = friendResponseInfo.parent;
                boolean isHasParentRoot;
                // Either one alone is enough to choose the first list; for example, root present
                // and parent null gives friends = [root], and the header shows only the root row.
                if (root == null && parent == null){
                    isHasParentRoot = false;
                }else {
                    isHasParentRoot = true;
                    if (root != null){
                        root.type = 0;
                        rootInfo = root;
                        friends.add(root);
                    }
                    if (parent != null){
                        parent.type = 1;
                        parentInfo = parent;
                        friends.add(parent);
                    }
                }

                // children is read without a null check, so the response must carry a list, even
                // an empty one; the toast appears only when all three sources are empty.
                if (friendResponseInfo.children.size() <= 0 && parent == null&&root == null){
                    T.showShort("暂无好友信息");
                }

                // The header entry goes first so that allInfos[0] matches the header_friends row.
                allInfos.addAll(headerDatas);

                if (friendResponseInfo.children.size() > 0) {
                    List<FriendsChildrenInfo> friendChildrens = friendResponseInfo.children;
                    for (int i = 0;i<friendChildrens.size();i++){
                        FriendsChildrenInfo info = friendChildrens.get(i);
                        // Type 2 marks ordinary children, as distinct from root (0) and parent
                        // (1).
                        info.type = 2;
                    }
                    datas.clear();
                    // datas is replaced by a new list here, so the clear above affects only the
                    // previous list.
                    datas = CNPinyinFactory.createCNPinyinList(friendChildrens);
                    Collections.sort(datas);
                    friends.addAll(friendChildrens);
                    bodyInfos.addAll(friendChildrens);
                }

                if (isHasParentRoot){

                    // Sorting happens before setDatas and before appending to allInfos, so the
                    // adapter rows and the index/decoration data share one order.
                    indexBar.getDataHelper().sortSourceDatas(bodyInfos);
                    friendsAdapter1.setDatas(bodyInfos);
                    // The header wrapper is notified, not the inner adapter, so header and body
                    // positions refresh together.
                    mHeaderAdapter.notifyDataSetChanged();
                    allInfos.addAll(bodyInfos);

                    indexBar.setmSourceDatas(allInfos).invalidate();
                    mDecoration.setmDatas(allInfos);
                    rvData.setVisibility(View.VISIBLE);
                    indexBar.setVisibility(View.VISIBLE);

                    rvData2.setVisibility(View.GONE);
                    indexBar2.setVisibility(View.GONE);
                }else{
                    // In this branch root and parent are both null, so friends holds only the
                    // children.
                    indexBar2.setmSourceDatas(friends).setHeaderViewCount(mHeaderAdapter2.getHeaderViewCount()).invalidate();
                    myFriendsAdapter.setDatas(friends);
                    mHeaderAdapter2.notifyDataSetChanged();
                    mDecoration2.setmDatas(friends);


                    rvData.setVisibility(View.GONE);
                    indexBar.setVisibility(View.GONE);

                    rvData2.setVisibility(View.VISIBLE);
                    indexBar2.setVisibility(View.VISIBLE);

                    // Closes any search left open when the list switches to the second view.
                    isShowSearchUi(false);
                }

                // Built from friends, so local search can also find root and parent, not only
                // children.
                allData = CNPinyinFactory.createCNPinyinList(friends);
                initListener();

            }
        };
        // "加载数据" is the label passed to the subscriber for this load.
        MySubcriber<FriendResponseInfo> s = new MySubcriber<FriendResponseInfo>(activity,callback,false,"加载数据");
        ApiInterface.getFriendInfos(req,s);
    }

    /**
     * Called whenever the header_friends row is bound. If both rootInfo and parentInfo are null it
     * leaves the row untouched, which only happens while the first list is hidden. Each name falls
     * back from nickName to account.
     */
    private void initHeaderView(ViewHolder holder) {
        if (rootInfo != null || parentInfo != null){
            LinearLayout llRoot = holder.getView(R.id.llRoot);
            ImageView ivHeaderRoot = holder.getView(R.id.ivHeaderRoot);
            TextView tvNameRoot = holder.getView(R.id.tvNameRoot);
            LinearLayout llParent = holder.getView(R.id.llParent);
            ImageView ivHeaderParent = holder.getView(R.id.ivHeaderParent);
            TextView tvNameParent = holder.getView(R.id.tvNameParent);

            if (rootInfo != null) {
                PicassoUtils.loadImageView(activity, rootInfo.userPhoto, ivHeaderRoot);
                if (TextUtils.isEmpty(rootInfo.nickName)){
                    tvNameRoot.setText(rootInfo.account);
                }else{
                    tvNameRoot.setText(rootInfo.nickName);
                }
                // Row click listeners are set only for present entries, so onClick never receives
                // llRoot while rootInfo is null.
                llRoot.setOnClickListener(this);
            } else {
                llRoot.setVisibility(View.GONE);
            }

            if (parentInfo != null) {
                PicassoUtils.loadImageView(activity, parentInfo.userPhoto, ivHeaderParent);
                if (TextUtils.isEmpty(parentInfo.nickName)){
                    tvNameParent.setText(parentInfo.account);
                }else{
                    tvNameParent.setText(parentInfo.nickName);
                }
                llParent.setOnClickListener(this);
            } else {
                llParent.setVisibility(View.GONE);
            }


        }


    }

    /**
     * 根据关键字过滤数据
     * @param keyword
     */
    private void filterData(String keyword) {
        // Searches allData, which is rebuilt on each response; the result replaces the search
        // adapter's contents.
        if (allData != null){
            ArrayList<CNPinyinIndex<FriendsChildrenInfo>> filterData = CNPinyinIndexFactory.indexList(allData, keyword);
            searchFriendsAdapter.setNewDatas(filterData);
        }


    }



    @Override
    public void onClick(View view) {
        // ivSearch opens server-lookup mode with the search button shown, while the header search
        // bar opens local mode with it hidden; both use the same text box.
        switch (view.getId()){
            case R.id.ivBack:
                isShowSearchUi(false);
                break;

            case R.id.ivSearch:
                isShowSearchUi(true);
                etFilter.setHint("请输入用户账号或者id");
                getView(R.id.tvSearch).setVisibility(View.VISIBLE);
                break;

            case R.id.tvSearch:
                // Whitespace is trimmed first, so "  abc " is sent as "abc", and input of only
                // spaces gets the prompt instead of a request.
                String trim = etFilter.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    T.showShort("请输入用户id或者账号");
                    return;
                }
                queryFriend(trim);
                break;

            case R.id.llParent:
                // Reached only after initHeaderView set this listener, which it does only when
                // parentInfo is non-null.
                startDetailActivity(parentInfo);
                break;

            case R.id.llRoot:
                startDetailActivity(rootInfo);
                break;
        }
    }

    /**
     * The info is passed whole as a Serializable under Constant.KEY_FRIEND_INFO, so the type field
     * set in this fragment travels with it.
     */
    private void startDetailActivity(FriendsChildrenInfo info) {
        Intent intent = new Intent(activity, FriendDetailAcivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.KEY_FRIEND_INFO,info);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 显示搜索状况
     * @param isShow
     */
    @SuppressLint("ResourceAsColor")
    private void isShowSearchUi(boolean isShow) {
        // Opening search hides the title, the search icon and the friend lists, then clears the
        // text, which also triggers filterData("") once listeners are attached.
        if (isShow){
            getView(R.id.llSearch).setVisibility(View.VISIBLE);
            getView(R.id.tvTitle).setVisibility(View.GONE);
            getView(R.id.ivSearch).setVisibility(View.GONE);
            getView(R.id.llSearchList).setVisibility(View.VISIBLE);
            getView(R.id.flFriends).setVisibility(View.GONE);
            etFilter.setText("");
            CommonUtil.showSoftInputFromWindow(etFilter);
        }else{
            getView(R.id.llSearch).setVisibility(View.GONE);
            getView(R.id.tvTitle).setVisibility(View.VISIBLE);
            getView(R.id.ivSearch).setVisibility(View.VISIBLE);
            getView(R.id.llSearchList).setVisibility(View.GONE);
            getView(R.id.flFriends).setVisibility(View.VISIBLE);
            // Closing search also hides llItem, the server lookup result, so a stale match never
            // shows on the next open.
            CommonUtil.closeKeyBoard(activity);
            getView(R.id.llItem).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up one user by the entered account or id and shows the match in the llItem row above
     * the search list.
     */
    private void queryFriend(String key) {
        QureyFriendRequest req = new QureyFriendRequest();
        req.key = key;
        HttpResultCallback<FriendsChildrenInfo> callback =
                new HttpResultCallback<FriendsChildrenInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(final FriendsChildrenInfo info) {
                        // A null result means no match: a toast is shown and any previous result
                        // row is hidden.
                        if (info != null){
                            getView(R.id.llItem).setVisibility(View.VISIBLE);
                            ImageView ivHeader = (ImageView) getView(R.id.iv_header);
                            PicassoUtils.loadImageView(activity,info.userPhoto,ivHeader);

                            // Name fallback: nickName first, then account, then id; for example,
                            // an empty nickName with account "abc" shows "abc".
                            if (!TextUtils.isEmpty(info.nickName)) {
                                setText(R.id.tv_name, info.nickName);
                            }else if (!TextUtils.isEmpty(info.account)) {
                                setText(R.id.tv_name, info.account);
                            } else {
                                setText(R.id.tv_name, "" + info.id);
                            }

                            getView(R.id.llItem).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Marks the match as an ordinary child (type 2) before opening
                                    // the detail screen, the same type the list gives its
                                    // children.
                                    info.type = 2;
                                    startDetailActivity(info);
                                }
                            });

                        }else{
                            T.showShort("未搜索到相关账号，请输入完整账号再试试");
                            getView(R.id.llItem).setVisibility(View.GONE);
                        }

                    }
                };
        // "搜索中" is the label passed to the subscriber while the lookup runs.
        MySubcriber<FriendsChildrenInfo> s = new MySubcriber<>(activity,callback,true, "搜索中");
        ApiInterface.queryFriend(req,s);
    }
}
