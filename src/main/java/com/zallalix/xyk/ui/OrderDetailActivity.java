/*
 * Order confirmation screen: it reads an OrderInfoQiang from the launching intent's extras, fills
 * the product and price labels, and asks the server for the user's address list and balance.
 * selectAddress is the state these paths share. The first address in the list response preselects
 * it, and a pick returned from SelectAddressActivity under SELECT_ADDRESS replaces it; each time,
 * initMyAddress refreshes the address labels. Submitting sends the chosen address id and the order
 * id through ApiInterface.orderEnsure. On success a progress dialog is shown, and closing that
 * dialog finishes the activity.
 */
package com.zallalix.xyk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.OrderIndexInfo;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.OrderEnsureRequest;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.widget.dialog.OrderProgressDlg;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.PicassoUtils;
import com.zallalix.xyk.util.T;

import java.util.List;

public class OrderDetailActivity extends BaseTopActivity implements View.OnClickListener {

    private ImageView ivImage;
    private OrderInfoQiang orderInfo;
    private OrderIndexInfo.Addresses selectAddress;

    /**
     * Request code that links the SelectAddressActivity launch in onClick to its result in
     * onActivityResult.
     */
    public static final int SELECT_ADDRESS = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // initView reads orderInfo fields straight away, so the activity must be started with an
        // OrderInfoQiang stored under Constant.KEY_ORDER_INFO.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderInfo = (OrderInfoQiang) bundle.getSerializable(Constant.KEY_ORDER_INFO);
        }

        initView();
        initListener();
        // The address request runs on every creation and preselects the first address, so the user
        // can submit without opening the picker.
        getAddressList();
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListener() {
        getView(R.id.ivBack).setOnClickListener(this);
        getView(R.id.tvSubmit).setOnClickListener(this);
        getView(R.id.llAddress).setOnClickListener(this);
    }

    private void initView() {
        ivImage = (ImageView) getView(R.id.ivImage);
        setText(R.id.tvOrderNo,orderInfo.orderNo);
        PicassoUtils.loadImageView(this, orderInfo.productPicProduct, ivImage);
        setText(R.id.tvProductTitle, orderInfo.productTitle);
        setText(R.id.tvShopName,orderInfo.shopName);
        // Amounts are stored in hundredths and divided by 100 as doubles, so a price of 12345
        // shows as ￥123.45. The count is fixed at one, so the total shows the same value as the
        // price.
        setText(R.id.tvPrice, "￥" + Double.valueOf(orderInfo.price) / 100);
        setText(R.id.tvCount, "x1");
        setText(R.id.tvTotalPoint, "￥" + Double.valueOf(orderInfo.price) / 100);
        setText(R.id.tvYongJin, "￥" + Double.valueOf(orderInfo.fanyong) / 100);
        // The last label shows commission plus price: with numeric fields of 500 and 12345 the sum
        // is 12845, shown as ￥128.45.
        setText(R.id.tvWillBack,"￥" + Double.valueOf(orderInfo.fanyong + orderInfo.price) / 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llAddress: {
                // The picker is started for a result, and the chosen address comes back through
                // onActivityResult.
                Intent intent = new Intent(this, SelectAddressActivity.class);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            }
            case R.id.tvSubmit:
                if (selectAddress == null) {
                    T.showShort("请先选择收货地址");
                }
                orderEnsure();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SELECT_ADDRESS reads the extra; cancelled picks and other request
        // codes leave selectAddress as it was.
        if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK) {
            selectAddress = (OrderIndexInfo.Addresses) data.getSerializableExtra(Constant.KEY_SELECT_ADDRESS);
            initMyAddress();
        }
    }

    /**
     * The request is built only when selectAddress is set; otherwise the method just shows a toast
     * and returns.
     */
    private void orderEnsure() {
        if (selectAddress == null) {
            T.showShort("请选择您的收货地址");
        } else {
            OrderEnsureRequest req = new OrderEnsureRequest();
            req.addressId = selectAddress.id;
            req.orderId = orderInfo.id;
            HttpResultCallback<String> callback = new HttpResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(OrderDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(String s) {
                    // Success is shown with a dialog rather than a toast, and this screen stays
                    // open until that dialog is dismissed.
                    final OrderProgressDlg dlg = new OrderProgressDlg(OrderDetailActivity.this);
                    dlg.show();
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            };
            MySubcriber<String> s = new MySubcriber<>(this, callback, true, "提交订单");
            ApiInterface.orderEnsure(req, s);
        }

    }

    /**
     * Fetches the user profile only to show the available balance, which is point divided by 100,
     * so 2050 shows as 20.5.
     */
    public void loadUserInfo() {
        HttpResultCallback<UserInfo> callback = new HttpResultCallback<UserInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(OrderDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                setText(R.id.tvBlance,"您可用余额：" + Double.valueOf(userInfo.point)/100);
            }
        };
        MySubcriber s = new MySubcriber<>(this, callback, false, "");
        ApiInterface.getUserInfo(new BaseRequest(), s);
    }

    /**
     * Joins province, city, area and detail with no separator into one address line.
     */
    private void initMyAddress() {
        setText(R.id.tvUserName,selectAddress.userName);
        setText(R.id.tvUserPhone,selectAddress.mobile);
        setText(R.id.tvAdress,selectAddress.province + selectAddress.city + selectAddress.area + selectAddress.detail);
    }

    /**
     * 获得地址信息
     */
    public void getAddressList() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<List<OrderIndexInfo.Addresses>> callback = new HttpResultCallback<List<OrderIndexInfo.Addresses>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(OrderDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<OrderIndexInfo.Addresses> addresses) {
                // An empty list leaves selectAddress unset, so submitting keeps showing the
                // address toast until the user picks an address. If this response arrives after
                // the user has already picked one, the first list entry replaces that pick.
                if (addresses.size() != 0) {
                    selectAddress = addresses.get(0);
                    initMyAddress();
                }
            }
        };
        MySubcriber<List<OrderIndexInfo.Addresses>> s = new MySubcriber<>(this, callback, true, "");
        ApiInterface.getAddressList(req, s);
    }
}
