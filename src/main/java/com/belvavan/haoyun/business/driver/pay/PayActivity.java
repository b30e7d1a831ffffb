/*
 * Shows a payment summary for one contract and starts an Alipay payment when the pay button is
 * pressed. loadContentView copies the contract ID, payer ID, cargo details and price out of the
 * launching Intent before prepareContentView fills the labels, so those fields are set before any
 * view uses them. A click posts the Runnable r to the handler; r builds a JSON body from
 * WareContractAliPayParam, asks AliPay for order info and pays. On a success code it locks the
 * button and, one second later, closes this and related contract screens and opens a fresh
 * contract list.
 */
package com.belvavan.haoyun.business.driver.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvavan.haoyun.base.alipay.AliPay;
import com.belvavan.haoyun.business.driver.contract.ContractPayActivity;
import com.belvavan.haoyun.business.driver.contract.manage.ContractManageActivity;
import com.belvavan.haoyun.business.driver.contract.manage.status.nopay.ActivityPayInfo;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.DLog;

public class PayActivity extends CommonBaseActivity implements View.OnClickListener{
	private final static String TAG = "PayActivity";
	private RelativeLayout mContentView;
	private Button mBtnPay;
	private TextView mPayDetail;
	private TextView mPayAmount;
	private TextView mPayTotalAmount;
	private MerchQuery merch;
	private String contractID;
	private String payerID = "";
	private int status;
	private String price;
	
	@Override
	protected View loadContentView() {
		Intent intent = getIntent();
		contractID = intent.getStringExtra("ContractID");
		// Falls back to -1 when the Intent carries no "Status" extra.
		status = intent.getIntExtra("Status", -1);
		payerID = intent.getStringExtra("PayerID");
		merch = (MerchQuery) intent.getSerializableExtra("MerchQuery");
		price = intent.getStringExtra("Price");
		
		prepareContentView();
		return this.mContentView;
	}
	
	private void prepareContentView() {
		this.mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.ware_pay, null);
		
		this.mPayDetail = (TextView) mContentView
				.findViewById(R.id.ware_pay_detail_txt);
		this.mPayAmount = (TextView) mContentView.findViewById(R.id.ware_pay_amount);
		this.mPayTotalAmount = (TextView) mContentView.findViewById(R.id.ware_pay_total_amount);
		
		this.mBtnPay = (Button) mContentView.findViewById(R.id.ware_pay_btn_pay);
		this.mBtnPay.setOnClickListener(this);
		
		if(merch != null){
			// With no MerchQuery extra the detail label keeps whatever text the layout gives it.
			this.mPayDetail.setText("甲方: " + merch.getSupply().getRealName() + ", " + merch.getWeight() + "吨，" + merch.getVolume() + "方");
		}
		// Amount and total show the same price string unchanged, so the two labels always match.
		this.mPayAmount.setText("￥" + price);
		this.mPayTotalAmount.setText("￥" + price);
	}

	@Override
	protected String loadTitle() {
		return "好运168平台";
	}
	
	@Override
	protected int loadLeftTitleImgRes() {
		return R.drawable.base_left_arrow;
	}
	
	@Override
	protected void onLeftTitleImgClick() {
		this.finish();
	}
	
	
	@Override
	public void onClick(View view) {
		if(view == this.mBtnPay){
			DLog.d(TAG, "pay clicked !!");
			// Posting runs r from the handler's queue after this click handler returns, not inside
			// it.
			this.handler.post(this.r);
		}
	}
	
	/**
	 * Any message sent to this handler re-posts the payment Runnable.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			PayActivity.this.handler.post(PayActivity.this.r);
		}
	};
	
	Runnable r = new Runnable(){

		@Override
		public void run() {
			// The contract ID string must be numeric: "1024" becomes 1024, used both in the JSON
			// body and as the order number; a null or non-numeric value makes parseInt throw.
			int orderID = Integer.parseInt(PayActivity.this.contractID);
			
			AliPay alipay = new AliPay(PayActivity.this);
			WareContractAliPayParam param = new WareContractAliPayParam();
			param.setContractId(orderID);
			param.setPayerId(PayActivity.this.payerID);
			// Payer type 1 goes into the JSON body here, and the same value is also given to
			// AliPay as the string "1".
			param.setPayerType(1);
			
			String body = new Gson().toJson(param);
			
			alipay.setPayerType("1");
			// Without cargo details the payment subject is an empty string.
			String subject = PayActivity.this.merch != null ? PayActivity.this.merch.getName() : "";
			alipay.getOrderInfo(subject, body, PayActivity.this.price, orderID);
			
			
			alipay.pay(subject, body, PayActivity.this.price, orderID);
			
			alipay.setAlipayResultListener(new AliPay.IAlipayResult() {
				
				@Override
				public void onResult(int code) {
					// 1 means the payment succeeded
					if(code == 1){
						// Disabling the button stops a second payment from starting during the
						// one-second wait below.
						PayActivity.this.mBtnPay.setEnabled(false);
						Handler handler = new Handler();
						// After 1000 ms this screen closes, then each related screen whose static
						// instance is non-null, and a new ContractManageActivity is started so the
						// user lands on a fresh contract list rather than the old stack.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								PayActivity.this.finish();
								if (ContractManageActivity.instance != null) 
									ContractManageActivity.instance.finish();
								if (ActivityPayInfo.instance != null) 
									ActivityPayInfo.instance.finish();
								if (ContractPayActivity.instance!=null) 	
									ContractPayActivity.instance.finish();
								Intent intent = new Intent(PayActivity.this, ContractManageActivity.class);
								startActivity(intent);
							}
						}, 1000);
					}
				}
			});
		}
	};
}
