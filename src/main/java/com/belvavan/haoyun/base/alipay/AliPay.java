package com.belvavan.haoyun.base.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvavan.haoyun.stub.pay.PayService;

/**
 * Pays an order through the payment service. pay() returns at once; the result comes to the
 * listener on the main thread.
 */
public class AliPay {
	public interface IAlipayResult {
		/** 1: paid; 0: not paid. */
		void onResult(int code);
	}

	private Context mContext;
	private String mPayerType = "";
	private String mPayerFrom = "";
	private IAlipayResult mListener;

	public AliPay(Context context) {
		mContext = context;
	}

	public void setPayerType(String type) {
		mPayerType = type;
	}

	public void setPayerFrom(String from) {
		mPayerFrom = from;
	}

	/** Read when the result arrives, so it may be set after pay(). */
	public void setAlipayResultListener(IAlipayResult listener) {
		mListener = listener;
	}

	/** Order information handed to the payment service. body: the trade's JSON (contract, payer). */
	public String getOrderInfo(String subject, String body, String price, int id) {
		return "subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&id=\"" + id
				+ "\"&payer_type=\"" + mPayerType + "\"&payer_from=\"" + mPayerFrom + "\"";
	}

	public void pay(String subject, String body, String price, int id) {
		final String orderInfo = getOrderInfo(subject, body, price, id);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int code = new PayService(mContext).pay(orderInfo) ? 1 : 0;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onResult(code);
						}
					}
				});
			}
		}).start();
	}
}
