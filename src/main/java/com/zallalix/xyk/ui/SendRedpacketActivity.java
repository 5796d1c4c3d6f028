/*
 * Screen for sending a red packet for one game period in one room, with the period, room and point
 * limits read from the launching intent. On creation it asks the server for the rule list; a
 * non-empty answer fills the rule grid and a five-position grid whose ratios follow the chosen
 * rule. The typed amount enables the send button only when it parses above zero. Sending builds
 * the request from the amount shown in tvPoint and both grids' selections, and the screen closes
 * on success or when a StopSendPacketEvent is delivered.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalix.xyk.R;
import com.zallalix.xyk.entity.StopSendPacketEvent;
import com.zallalix.xyk.network.ApiInterface;
import com.zallalix.xyk.network.HttpResultCallback;
import com.zallalix.xyk.network.MySubcriber;
import com.zallalix.xyk.network.bean.RedpacketLeiInfo;
import com.zallalix.xyk.network.bean.RedpacketRuleInfo;
import com.zallalix.xyk.network.bean.SendRedpacketInfo;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.SendRedpacketRequset;
import com.zallalix.xyk.ui.adapter.RedpacketLeiAdapter;
import com.zallalix.xyk.ui.adapter.RedpacketNumAdapter;
import com.zallalix.xyk.ui.base.BaseFragmentActivity;
import com.zallalix.xyk.ui.widget.dialog.RedpacketMenuWindow;
import com.zallalix.xyk.util.CommonUtil;
import com.zallalix.xyk.util.Constant;
import com.zallalix.xyk.util.NetWorkUtil;
import com.zallalix.xyk.util.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SendRedpacketActivity extends BaseFragmentActivity implements View.OnClickListener{


	/**
	 * Period number and room id from the intent; sending is refused while either is empty.
	 */
	private String gameNum,roomId;
	/**
	 * Limits are in hundredths of the typed amount, since the hint divides them by 100 and sending
	 * multiplies by 100; both default to 0 when absent.
	 */
	private int minPoint,maxPoint;
	private GridView gridViewLei,gridViewNum;
	private EditText etPoint;
	private TextView tvPoint;
	private Button btnSendPacket;
	/**
	 * Filled only when the rule list arrives and shared with leiAdapter, so ratio changes made
	 * here show after notifyDataSetChanged.
	 */
	private List<RedpacketLeiInfo> leiInfos = new ArrayList<>();
	/**
	 * Stays null until a non-empty rule list is received; onClick checks this before sending.
	 */
	private RedpacketNumAdapter numAdapter;
	private RedpacketLeiAdapter leiAdapter;
	private RedpacketMenuWindow redpacketMenuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_redpacket);
        gameNum = getIntent().getStringExtra(Constant.KEY_GAME_NUM);
		roomId = getIntent().getStringExtra(Constant.KEY_ROOM_ID);
		minPoint = getIntent().getIntExtra(Constant.KEY_MIN_POINT, 0);
		maxPoint = getIntent().getIntExtra(Constant.KEY_MAX_POINT, 0);

		initView();
		initListener();
        getRedpacketInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the soft keyboard so it does not stay open once the screen is gone.
		CommonUtil.closeKeyBoard(this);
	}


    @Subscribe
    public void onEvent(StopSendPacketEvent event){
        T.showShort("发红包时间已到，停止发红包");
        CommonUtil.closeKeyBoard(this);
        SendRedpacketActivity.this.finish();
    }


    private void initView() {
		setText(R.id.tvChoiceNo, "第" + gameNum + "期");
		gridViewLei = (GridView) getView(R.id.gridView);
		gridViewNum = (GridView) getView(R.id.gridViewNum);
		etPoint = (EditText) getView(R.id.etPoint);
		tvPoint = (TextView) getView(R.id.tvPoint);
		btnSendPacket = (Button) getView(R.id.btnSendPacket);

		// Integer division drops fractions: minPoint 150 and maxPoint 10000 give the hint "1-100".
		etPoint.setHint(""+minPoint/100+"-"+maxPoint/100);

		redpacketMenuWindow = new RedpacketMenuWindow(this);
	}

	private void initListener() {
		getView(R.id.ivBack).setOnClickListener(this);
		getView(R.id.ivMenu).setOnClickListener(this);
		getView(R.id.btnSendPacket).setOnClickListener(this);
		etPoint.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s) || ".".equals(s.toString())){
					// Empty input, or a lone decimal point, resets the display to "0.00" and
					// disables sending.
					setText(R.id.tvPoint, "0.00");
					btnSendPacket.setSelected(false);
					btnSendPacket.setClickable(false);
				}else{
                    // The parsed value, not the raw text, is shown and later sent, so typing "5"
                    // displays "5.0".
                    double modifyPoint = Double.valueOf(s.toString());
					setText(R.id.tvPoint, "" + modifyPoint);
                    // A zero such as "0" or "0.00" parses but keeps the button unselected and
                    // unclickable.
                    if(modifyPoint>0){
                        btnSendPacket.setSelected(true);
                        btnSendPacket.setClickable(true);
                    }else{
                        btnSendPacket.setSelected(false);
                        btnSendPacket.setClickable(false);
                    }
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});


		gridViewNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rule grid items exist only after the adapters are set in getRedpacketInfo, so
				// numAdapter and leiAdapter are non-null here.
				numAdapter.setSelectIndex(position);
				numAdapter.notifyDataSetChanged();
				
				List<RedpacketRuleInfo> infos = numAdapter.getDatas();
				// Every position takes the ratio of the newly chosen rule, keeping all five in
				// step with the rule selection.
				for (int i = 0; i < leiInfos.size(); i++) {
					leiInfos.get(i).setBili(infos.get(position).bili);
				}
				leiAdapter.notifyDataSetChanged();
			}
		});
		
		gridViewLei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				leiAdapter.setSelectIndex(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.ivMenu:
            redpacketMenuWindow.showAtBottom();
            break;
		case R.id.btnSendPacket:
			if(TextUtils.isEmpty(gameNum)){
				T.showShort("期号不能为空");
				return;
			}
			if(TextUtils.isEmpty(roomId)){
				T.showShort("roomId不能为空");
				return;
			}
			// Null when loading failed or the server returned no rules.
			if(numAdapter == null){
				T.showShort("获取红包规则失败，请返回重新获取");
				return;
			}
			sendRedpacket();

			break;
		}
	}
	


	private void getRedpacketInfo() {
		BaseRequest req = new BaseRequest();
		HttpResultCallback<List<RedpacketRuleInfo>> callback = new HttpResultCallback<List<RedpacketRuleInfo>>() {
			@Override
			public void onStart() {}
			@Override
			public void onCompleted() {}
			@Override
			public void onError(Throwable e) {
				Toast.makeText(SendRedpacketActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(List<RedpacketRuleInfo> infos) {
				// A null or empty list leaves both adapters unset, which blocks sending.
				if(infos!=null && infos.size()>0){
					numAdapter = new RedpacketNumAdapter(SendRedpacketActivity.this, infos);
					// One column per rule keeps all rules on a single row.
					gridViewNum.setNumColumns(infos.size());
                    gridViewNum.setSelection(0);
					gridViewNum.setAdapter(numAdapter);

					// Positions are seeded with the first rule's ratio, from ten-thousands down to
					// units, so leiAdapter indexes 0 to 4 map to those places.
					double bili = infos.get(0).bili;
					leiInfos.add(new RedpacketLeiInfo("万位", bili));
					leiInfos.add(new RedpacketLeiInfo("千位", bili));
					leiInfos.add(new RedpacketLeiInfo("百位", bili));
					leiInfos.add(new RedpacketLeiInfo("十位", bili));
					leiInfos.add(new RedpacketLeiInfo("个位", bili));
					leiAdapter = new RedpacketLeiAdapter(SendRedpacketActivity.this, leiInfos);
					gridViewLei.setAdapter(leiAdapter);
				}
			}
		};
		// The callback is wrapped in a subscriber bound to this activity, and ApiInterface runs
		// the rule request with it.
		MySubcriber<List<RedpacketRuleInfo>> subscriber = new MySubcriber<List<RedpacketRuleInfo>>(SendRedpacketActivity.this, callback,true,"加载数据");
		ApiInterface.getRedpacketRules(req, subscriber);
	}

	private void sendRedpacket(){
		// The amount comes from tvPoint, which holds the parsed value: "12.5" is sent as 1250.
		SendRedpacketRequset req = new SendRedpacketRequset();
		// entered amount has two decimals; multiply by 100 and round to the nearest integer
		req.point = ""+Math.round(Double.valueOf(tvPoint.getText().toString())*100);
		req.choiceNo = gameNum;
		req.roomId = roomId;
		// The rule id is looked up from the rule grid's selected index.
		req.redPackageRuleId = numAdapter.getDatas().get(numAdapter.getSelectIndex()).id;
		// Index into the five positions, 0 for ten-thousands through 4 for units.
		req.choiceIndex = leiAdapter.getSelectIndex();
		
		HttpResultCallback<SendRedpacketInfo> callback = new HttpResultCallback<SendRedpacketInfo>() {
			@Override
			public void onStart() {}
			@Override
			public void onCompleted() {}
			@Override
			public void onError(Throwable e) {
				Toast.makeText(SendRedpacketActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(SendRedpacketInfo sendRedpacketInfo) {
				// Only a successful reply closes the screen; on error it stays open so the user
				// can retry.
				T.showShort("发红包成功");
				SendRedpacketActivity.this.finish();
			}
		};
		MySubcriber<SendRedpacketInfo> subscriber = new MySubcriber<SendRedpacketInfo>(SendRedpacketActivity.this, callback,true,"加载数据");
		ApiInterface.sendRedpacket(req,subscriber);
	}
}
