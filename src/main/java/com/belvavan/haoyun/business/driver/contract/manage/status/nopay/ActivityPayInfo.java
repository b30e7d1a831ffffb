/*
 * Shows a payment notice for one contract and forwards that contract's data to PayActivity.
 * onCreate copies the status, contract id, merchandise, payer id and deposit from the launching
 * intent into fields. The right title button passes these fields on to PayActivity.
 * updateContractStatus sends a status update for the contract and posts the server callback to a
 * main-looper WorkHandler. On success the handler opens the same PayActivity; on failure it shows
 * a toast.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.nopay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.contract.impl.ContractUpdateStatusImpl;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.business.driver.pay.PayActivity;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.lang.ref.WeakReference;

public class ActivityPayInfo extends CommonBaseActivity {

	/**
	 * Set to each new screen in onCreate, so other code gets a static handle to the most recently
	 * created one.
	 */
	public static ActivityPayInfo instance;
	
	private static final String TAG = "ActivityPayInfo";
	
	private static final int MSG_PAY_CONTRACT_SUC = 1;// 支付合同成功

	private static final int MSG_PAY_CONTRACT_FAIL = 2;// 支付失败

	private Handler mUIHandler;
	
	/**
	 * Created only after super.onCreate, and used only by the updateContractStatus callbacks, so
	 * that method must not run before onCreate has finished.
	 */
	private WorkHandler handler;
	
	private TextView mText;
	private LinearLayout mContentView;
	private String contractID;
	private int status;
	private String payerId;
	private String cashPledge;
	private MerchQuery merch;
	private ProgressDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so that every field is filled before the base
		// class's own onCreate runs.
		instance = this;
		Intent intent = getIntent();
		String tmpStatus = intent.getStringExtra("contractStatus");
		// The status arrives as a string; a missing or non-numeric value makes parseInt throw and
		// the screen fails to open.
		this.status = Integer.parseInt(tmpStatus);
		this.contractID = intent.getStringExtra("ContractId");
		this.merch = (MerchQuery) intent.getSerializableExtra("Merch");
		this.payerId = intent.getStringExtra("PayerId");
		// This deposit is later sent to PayActivity under the Price key, so the amount paid from
		// this screen is the deposit.
		this.cashPledge = intent.getStringExtra("CashPledge");
		super.onCreate(savedInstanceState);
		this.handler = new WorkHandler(Looper.getMainLooper(), this);
	}

	@Override
	protected View loadContentView() {
		prepareView();
		return mContentView;
	}
	/**
	 * Inflates with a null parent and hands the detached view to loadContentView; the fixed notice
	 * text is set once here.
	 */
	private void prepareView() {
		mContentView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_pay_info, null);
		this.mText = (TextView) mContentView.findViewById(R.id.mText);
		String text = "\n\t\t1.注册需要100%实名制。请将自己的名字和手机号正确无误的填写进行注册。\n"
		+ "\t\t2.您的车辆信息和经营体（个人或公司）信息需要准确填写。否则托运方一旦发现在合同的信息与您提交的驾驶证和行驶证信息不一致的情况下，"
		+ "有权取消合同，并不用为此“不履约”而支付权益保证金。\n"
		+ "\t\t3.“好运168”为全开放平台，无会员费。\n"
		+ "\t\t4.诚信是商业经营的第一财富，是所有经营者的生命之源。跟客户签订合同时您需要将所有细节都想到，并进行准确约定。一旦签订合同，您必须履行合同。否则平台需将您的权益保证金支付给对方作为违约补偿使用。\n"
		+ "\t\t5.权益保证金：也叫违约保证金，平台收取甲乙双方同等金额的不少于500元的保证金，目的是确保甲乙双方在签订合同后不随意违约的一种防范措施。双方签订合同后一旦有任何一方不执行合同，他的保证金将被用来补偿另一方。双方需要对违约金处理做出一致认可的方案给平台以便平台对保证金进行处理。如果双方在违约及违约金处理方面有矛盾，可以要求平台给予中立的意见，但双方必须提供视频和图片证据给平台，并且愿意接受平台的中立的判断。否则，双方需要诉诸法院进行裁决，平台将根据法院判决对双方的保证金进行处理。甲、乙双方在顺利完成运输后，经甲乙双方对平台进行确认，丙方于两个工作日内将甲乙双方的权益保证金如数退回。\n"
		+ "\t\t6.权益保证金涉及范围：平台收取的权益保证金只限于使用在一方因不执行合同时给对方造成的机会成本的补偿。在执行合同过程中，双方对于晚到、晚装和其他情况下的费用争议不在此保证金覆盖范围之列。\n"
		+ "\t\t7.所有在平台上的运输合同洽谈以平台标准合同文本为共同认可的基础条款。平台上一切沟通信息都是合同要约的一部分， 这些信息是标准合同文本的补充， 即所有与合同文本有不同之处以沟通过程中双方的确认为最终版本。\n"
		+ "\t\t8.在平台运营初期，除保证金以外的任何费用的支付将由甲乙双方通过平台以外的其他渠道来完成。\n"
		+ "\t\t9.平台上所有参与者既是我们生态系统的建设者，也是享用者。" ;
		this.mText.setText(text);
	}

	@Override
	protected String loadTitle() {
		return "支付提示";
	}

	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}

	@Override
	protected void onLeftTitleImgClick() {
		finish();
	}

	@Override
	protected String loadRightTitleText() {
		return "支付";
	}

	@Override
	protected void onRightTitleTxtClick() {
		// A successful status update builds this same intent in onMsgPaySuc; here the status goes
		// out as an int, not the string it arrived as.
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("Status", this.status);
		intent.putExtra("ContractID", this.contractID);
		intent.putExtra("PayerID", this.payerId);
		intent.putExtra("MerchQuery", this.merch);
		intent.putExtra("Price", this.cashPledge);
		startActivity(intent);
	}
	public void updateContractStatus() {
		ContractUpdateStatusImpl updateStatus = new ContractUpdateStatusImpl();
		// contractID must be a decimal integer string or parseInt throws before any request is
		// made; the literal 1 goes out with the id on every call.
		int contractId = Integer.parseInt(this.contractID);
		updateStatus.updateContractStatus(contractId, 1, new IBusinessCallback() {
			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "onSuccess | result : " + result);
				// The callback may arrive off the UI thread, so the result is posted as a message
				// and handled on the main looper.
				Message msg = ActivityPayInfo.this.handler.obtainMessage();
				msg.what = MSG_PAY_CONTRACT_SUC;
				msg.obj = result;
				ActivityPayInfo.this.handler.sendMessage(msg);
			}

			@Override
			public void onFail(int errorCode, String errorDetail) {
				Log.d(TAG, "onFail | errorCode : " + errorCode);
				Message msg = ActivityPayInfo.this.handler.obtainMessage();
				msg.what = MSG_PAY_CONTRACT_FAIL;
				msg.arg1 = errorCode;
				ActivityPayInfo.this.handler.sendMessage(msg);
			}
		});
	}
	private void onMsgPayFailed(Message msg) {
		// Error code 400 gets its own message; any other failure code shows the generic text.
		if(msg.arg1 == 400) {
			Toast.makeText(this, "合同状态不是已生成，无法确认合同", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "确认合同失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void onMsgPaySuc(Message msg) {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("Status", this.status);
		intent.putExtra("ContractID", this.contractID);
		intent.putExtra("PayerID", this.payerId);
		intent.putExtra("MerchQuery", this.merch);
		intent.putExtra("Price", this.cashPledge);
		startActivity(intent);
	}
	
	static class WorkHandler extends Handler {
		/**
		 * Held weakly so a pending message does not keep a finished activity alive; once it has
		 * been collected, incoming messages are dropped.
		 */
		private WeakReference<ActivityPayInfo> outter;
		public WorkHandler(Looper looper, ActivityPayInfo act) {
			super(looper);
			this.outter = new WeakReference<ActivityPayInfo>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityPayInfo act = this.outter.get();
			if(act != null) {
				// Any other what value is ignored.
				switch(msg.what) {
				case MSG_PAY_CONTRACT_SUC:
					act.onMsgPaySuc(msg);
					break;
				case MSG_PAY_CONTRACT_FAIL:
					act.onMsgPayFailed(msg);
					break;
				}
			}
		}
	}
}
