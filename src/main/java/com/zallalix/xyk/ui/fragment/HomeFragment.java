/*
 * Builds the home screen: a tab pager of child pages, an auto-turning image banner, a flipping
 * notice ticker and a row of shortcut buttons. init binds the views and listeners, then requests
 * the notice list. onStart requests the banner list for place "1" and starts page turning, and
 * onStop stops it. Every network call goes through ApiInterface with a MySubcriber that wraps an
 * HttpResultCallback, and the results arrive in onNext. Banner results fill bannerList and
 * bannerImgRes, which setupBannerView reads at the same positions; notice results fill the ticker
 * and may open a dialog whose confirm button unlocks only after a countdown.
 */
package com.zallalix.xyk.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zallalix.xyk.R;
import com.zallalix.xyk.impl.BannerImageHolderView;
import com.zallalix.xyk.impl.OnLoginClickListener;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.BannerInfo;
import com.zallalix.xyk.network.bean.HostInfo;
import com.zallalix.xyk.network.bean.NoticeInfo;
import com.zallalix.xyk.network.request.BannerListRequest;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.NoticeDetRequest;
import com.zallalix.xyk.network.request.NoticeListRequest;
import com.zallalix.xyk.ui.AccountRecordFilterActivity;
import com.zallalix.xyk.ui.GongGaoActivity;
import com.zallalix.xyk.ui.RechargeFirstActivity;
import com.zallalix.xyk.ui.SettingActivity;
import com.zallalix.xyk.ui.WanfaActivity;
import com.zallalix.xyk.ui.WebLoadActivity;
import com.zallalix.xyk.ui.adapter.HomePagerAdapter;
import com.zallalix.xyk.ui.base.BaseFragment;
import com.zallalix.xyk.ui.widget.CustomDialog;
import com.zallalix.xyk.ui.widget.NoticeView;
import com.zallalix.xyk.ui.widget.ZhongJiangView;
import com.zallalix.xyk.ui.widget.dialog.PingIpDlg;
import com.zallalix.xyk.util.CheckUtil;
import com.zallalix.xyk.util.CustomDialogUtil;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;
import com.zallalix.xyk.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private NoticeView noticeView;
    private ZhongJiangView noticeViewZJ;
    private ConvenientBanner banner;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomePagerAdapter adapter;


    /**
     * Banner records from the latest list response. Their indexes line up with bannerImgRes, so a
     * clicked page position picks the matching record.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * Image URLs fed to the banner pages. They are rebuilt from the records on each banner load.
     */
    private List<String> bannerImgRes = new ArrayList<>();

    /**
     * Notices from the latest non-empty list response. An empty response leaves the previous list
     * in place.
     */
    private List<NoticeInfo> mNoticeInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(View rootView) {
        // Views must be bound first, because the notice callback started by loadDynamic writes
        // into noticeView.
        initView();
        initListener();
        loadDynamic();


    }

    private void initView() {
        noticeView = (NoticeView) getView(R.id.noticeView);
        noticeViewZJ = (ZhongJiangView) getView(R.id.zhongJiangs);
        banner = (ConvenientBanner) getView(R.id.bannerHome);
        tabLayout = (TabLayout) getView(R.id.tabLayout);
        viewPager = (ViewPager) getView(R.id.viewPager);

        // The child fragment manager keeps the pager's pages nested inside this fragment's
        // lifecycle.
        adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        VersionUtil.getVersionInfo(activity);
    }

    public void initListener() {
        // tvPing calls this fragment directly, while the other four buttons reach onClick only
        // through an OnLoginClickListener that wraps this fragment.
        getView(R.id.tvPing).setOnClickListener(this);
        getView(R.id.tvSetting).setOnClickListener(new OnLoginClickListener(activity, this));
        getView(R.id.tvServiceOnline).setOnClickListener(new OnLoginClickListener(activity, this));
        getView(R.id.tvZhangBian).setOnClickListener(new OnLoginClickListener(activity, this));
        getView(R.id.tvRedpacketRecord).setOnClickListener(new OnLoginClickListener(activity, this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Place "1" falls to the final else branch in onNext, which rebuilds the banner pages.
        // Because this runs on every start, the banner is reloaded each time the fragment returns
        // to the foreground; pages then turn every 3000 ms.
        loadBanner("1");
        //开始自动翻页
        banner.startTurning(3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        banner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRedpacketRecord://充值
                startActivity(new Intent(activity, RechargeFirstActivity.class));
                break;
            case R.id.tvPing:
                // A null list does nothing at all and an empty list shows a short toast. Otherwise
                // the dialog gets the list read again from UserInfoManager.
                List<HostInfo> pingList = UserInfoManager.getPingList();
                if (pingList != null) {
                    if (pingList.size() > 0)
                        new PingIpDlg(activity, UserInfoManager.getPingList()).show(Gravity.CENTER);
                    else
                        T.showShort("通道列表为空");
                }
                break;
            case R.id.tvZhangBian://账变
                startActivity(new Intent(activity, AccountRecordFilterActivity.class));
                break;
            case R.id.tvServiceOnline:
                CheckUtil.startCusSvrLive800(activity);
                break;
            case R.id.tvSetting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
        }
    }

    //广告
    private void loadBanner(String place) {
        // The place code decides what onNext does with the list. "10" parses the first item's
        // content as HTML; "11" opens GongGaoActivity; "12" to "14" do nothing; "3" and "5" act on
        // the first item's isGo flag; any other code, such as "1", rebuilds the banner.
        BannerListRequest req = new BannerListRequest();
        req.place = place;
        HttpResultCallback callback = new HttpResultCallback<List<BannerInfo>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<BannerInfo> data) {
                if ("10".equals(place)) {
                    BannerInfo info = data.get(0);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Html.fromHtml(info.content, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        Html.fromHtml(info.content);
                    }
                }
                //平台公告
                else if ("11".equals(place)) {
                    Intent it = new Intent(activity, GongGaoActivity.class);
                    it.putExtra("params_title", "ping'tai");
                    activity.startActivity(it);
                } else if ("12".equals(place) || "13".equals(place) || "14".equals(place)) {
                } else if ("3".equals(place) || "5".equals(place)) {
                    // isGo 0 does nothing. isGo 1 opens WebLoadActivity with a URL built from the
                    // banner id, so id 42 gives WAP_BANNER_DETAIL + "?banner_id=42". isGo 2 opens
                    // WanfaActivity with the banner name and content.
                    BannerInfo info = data.get(0);
                    if (info.isGo == 0) {
                    } else if (info.isGo == 1) {
                        Intent it = new Intent(activity, WebLoadActivity.class);
                        it.putExtra("params_title", info.bannerName);
                        String url = ApiInterface.WAP_BANNER_DETAIL + "?banner_id=" + info.id;
                        it.putExtra("params_url", url);
                        startActivity(it);
                    } else if (info.isGo == 2) {
                        Intent intent = new Intent(activity, WanfaActivity.class);
                        intent.putExtra(WanfaActivity.TITLE, info.bannerName);
                        intent.putExtra(WanfaActivity.CONTENT, info.content);
                        startActivity(intent);
                    }
                } else {
                    // The list is cleared before refilling so that a reload does not append to the
                    // old pages. The URL mapping runs on a new thread and is observed on the main
                    // thread, so bannerImgRes is filled on the UI thread. setupBannerView runs
                    // only in onCompleted, after every URL has been added, one per record and in
                    // order.
                    bannerList = data;
                    bannerImgRes.clear();
                    Observable.from(data).observeOn(Schedulers.newThread()).map(new Func1<BannerInfo, String>() {
                        @Override
                        public String call(BannerInfo bannerInfo) {
                            return bannerInfo.bannerImgurl;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            setupBannerView();
                        }

                        @Override
                        public void onError(Throwable e) {


                        }

                        @Override
                        public void onNext(String s) {
                            bannerImgRes.add(s);
                        }
                    });
                }
            }
        };

        MySubcriber<List<BannerInfo>> s;
        // Places "3" and "5" pass true as the third MySubcriber argument; every other place passes
        // false.
        if ("3".equals(place) || "5".equals(place)) {
            s = new MySubcriber<List<BannerInfo>>(activity, callback, true, "");
        } else {
            s = new MySubcriber<List<BannerInfo>>(activity, callback, false, "");
        }
        ApiInterface.getBannerList(req, s);
    }


    private void setupBannerView() {
        // Pages are built from bannerImgRes, with dot_nor and dot_sel as the indicator dots. A
        // click looks up bannerList at the same position, which relies on both lists having equal
        // length and order.
        banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerImageHolderView();
                    }
                }, bannerImgRes)
                .setPageIndicator(new int[]{R.drawable.dot_nor, R.drawable.dot_sel})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        //点击事件
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        BannerInfo info = bannerList.get(position);
                        if (info.isGo == 0) {

                        } else if (info.isGo == 1) {
                            // Unlike the "3" and "5" branch, this takes the link straight from
                            // info.url instead of building it from the banner id.
                            Intent it = new Intent(activity, WebLoadActivity.class);
                            it.putExtra("params_title", info.bannerName);
                            it.putExtra("params_url", info.url);
                            startActivity(it);
                        } else if (info.isGo == 2) {
                            Intent intent = new Intent(activity, WanfaActivity.class);
                            intent.putExtra(WanfaActivity.TITLE, info.bannerName);
                            intent.putExtra(WanfaActivity.CONTENT, info.content);
                            startActivity(intent);
                        }
                    }
                });
    }

    //滚动公告
    private void getNoticeScrolling() {
        // Fetches a list of strings and feeds it to the winners ticker, then starts it flipping.
        // On failure it shows a toast with the text from NetWorkUtil.
        BaseRequest req = new BaseRequest();
        HttpResultCallback<List<String>> callback = new HttpResultCallback<List<String>>() {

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
            public void onNext(List<String> strings) {
                noticeViewZJ.addZhongJiang(strings);
                noticeViewZJ.startFlipping();
            }
        };

        MySubcriber<List<String>> s = new MySubcriber<List<String>>(activity, callback, false, "");
        ApiInterface.getNoticeScrolling(req, s);
    }

    //获取公告列表
    private void loadDynamic() {
        // Requests the first page of ten notices of type "1".
        NoticeListRequest req = new NoticeListRequest();
        req.type = "1";
        req.pageNo = "1";
        req.pageSize = "10";
        HttpResultCallback<List<NoticeInfo>> callback = new HttpResultCallback<List<NoticeInfo>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<NoticeInfo> noticeInfos) {

                // A non-empty result is stored, shown in the ticker and offered to the dialog. An
                // empty result shows one welcome line built from app_name and does not start
                // flipping.
                List<String> tipList = new ArrayList<>();
                if (noticeInfos.size() > 0) {
                    mNoticeInfos = noticeInfos;
                    setNoticeView(noticeInfos, tipList);
                    setNoticeDialog(noticeInfos);
                } else {
                    tipList.add("欢迎来到" + getString(R.string.app_name));
                    noticeView.addNotices(tipList);
                }
            }
        };
        MySubcriber<List<NoticeInfo>> s = new MySubcriber<List<NoticeInfo>>(activity, callback, false, "");
        ApiInterface.getNoticeList(req, s);
    }

    private void setNoticeDialog(final List<NoticeInfo> noticeInfos) {
        // Only the first notice is considered. A status of 1 skips the dialog, and any other
        // status shows it. From Android N onward the HTML is parsed with FROM_HTML_MODE_LEGACY;
        // older versions use the one-argument form.
        NoticeInfo mInfo = null;
        if (noticeInfos != null && noticeInfos.size() > 0) {
            mInfo = noticeInfos.get(0);
        }

        if (mInfo != null && 1 != mInfo.status) {
            CharSequence message;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                message = Html.fromHtml(mInfo.content, Html.FROM_HTML_MODE_LEGACY);
            } else {
                message = Html.fromHtml(mInfo.content);
            }
            showTips(mInfo.id, mInfo.title, message);
        }
    }

    private void showTips(final int id, String title, CharSequence message) {
        // The parsed message is flattened with toString, so the dialog shows plain text without
        // styling. Confirming dismisses the dialog and requests details for that notice id.
        CustomDialog dialog = CustomDialogUtil.showTipsDialog(getActivity(), title, message.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getNoticeDetails(id);
            }
        });
        countDownTime(dialog);
    }

    private void countDownTime(CustomDialog dialog) {
        // For 7000 ms at 1000 ms ticks the confirm button is grey and disabled, and the dialog
        // cannot be cancelled by the back key or by a touch outside it.
        int time = 7000;
        Button btnOk = dialog.getOkView();
        btnOk.setTextColor(ContextCompat.getColor(activity, R.color.text_gray));
        btnOk.setBackgroundResource(R.drawable.btn_full_bg2);
        btnOk.setEnabled(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        CountDownTimer timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {//倒数
                // Integer division gives whole seconds left, so 6999 ms remaining shows "已阅读6".
                btnOk.setText("已阅读" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() { // 结束
                // Restores the red text and active background, enables the button and makes the
                // dialog cancellable again in both ways.
                btnOk.setTextColor(ContextCompat.getColor(activity, R.color.red_title));
                btnOk.setBackgroundResource(R.drawable.btn_full_button);
                btnOk.setEnabled(true);
                btnOk.setText("已阅读");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        };
        timer.start();
    }

    //公告详情
    private void getNoticeDetails(int noticeId) {
        NoticeDetRequest req = new NoticeDetRequest();
        // The id is turned into a string by concatenation, so 7 becomes "7". onNext ignores the
        // returned details.
        req.noticeId = noticeId + "";
        HttpResultCallback callback = new HttpResultCallback<NoticeInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NoticeInfo s) {

            }
        };
        MySubcriber<NoticeInfo> s = new MySubcriber<NoticeInfo>(activity, callback, false, "");
        ApiInterface.getNoticeDetails(req, s);
    }

    /**
     * 设置公告列表
     *
     * @param noticeInfos
     * @param tipList
     */
    private void setNoticeView(final List<NoticeInfo> noticeInfos, List<String> tipList) {
        // Caps the ticker at three titles; five notices give titles 0 to 2. A single notice is
        // added twice, so the ticker has two lines to flip between.
        int size = noticeInfos.size() < 3 ? noticeInfos.size() : 3;
        if (size == 1) {
            tipList.add(noticeInfos.get(0).title);
            tipList.add(noticeInfos.get(0).title);
        } else {
            for (int i = 0; i < size; i++) {
                tipList.add(noticeInfos.get(i).title);
            }
        }
        noticeView.addNotices(tipList);
        noticeView.startFlipping();
        noticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(int position) {
                NoticeInfo item;
                // With one notice, both ticker positions 0 and 1 show it, so any position maps to
                // index 0. Otherwise the position indexes the list directly.
                if (size == 1) {
                    item = noticeInfos.get(0);
                } else {
                    item = noticeInfos.get(position);
                }
                Intent it = new Intent(activity, GongGaoActivity.class);
                // GongGaoActivity receives the notice's title, content and creation time as
                // extras.
                it.putExtra("params_title", item.title);
                it.putExtra("content", item.content);
                it.putExtra("createTime", item.createTime);
                activity.startActivity(it);
            }
        });
    }

    private void getHomeIndex() {
        // Fetches an HTML string, parses it the same way as the notice dialog, and writes its
        // plain text into tvContent. On failure it shows a network toast.
        BaseRequest req = new BaseRequest();
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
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
            public void onNext(String content) {
                CharSequence message;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    message = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    message = Html.fromHtml(content);
                }
                setText(R.id.tvContent, message.toString());
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, false, "");
        ApiInterface.getHomeIndex(req, s);
    }
}
