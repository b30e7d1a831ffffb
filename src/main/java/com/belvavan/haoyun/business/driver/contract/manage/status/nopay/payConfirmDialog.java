/*
 * Confirmation dialog that asks whether to pay a contract and then opens PayActivity. The caller
 * sets the contract ID, status, merchandise, payer ID and price through the setters before the
 * right button is pressed. When the status is 0, confirming first asks ContractUpdateStatusImpl to
 * move the contract to status 1, and PayActivity opens only if that succeeds. Any other status
 * opens PayActivity straight away with the same extras. Failure toasts are posted to the main
 * looper, so they run on the UI thread whichever thread delivers the callback.
 */
package com.belvavan.haoyun.business.driver.contract.manage.status.nopay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class payConfirmDialog extends CommonBaseDialog {
    private static final String TAG = "payConfirmDialog";

	/**
	 * 内容部分
	 */
	private TextView mContentTxt;
	private LinearLayout mContentView;

    /**
     * 合同编号
     */
    private String contractID;

    /**
     * 合同状态
     */
    private int status;

    /**
     * 货物信息
     */
    private MerchQuery merch;

    /**
     * 付款方ID
     */
    private String id;

    /**
     * Price Of Contract
     */
    private String price;

    /**
     * 主线程Handler
     */
    private Handler mUIHandler;

    /**
     *  错误码
     */
    int lastErrorCode;

    /**
	 * 电话号码
	 */
	private String  phoneNum;

    /**
     * Must be an Activity, because onRightButtonClick and the success callback cast it to start
     * PayActivity.
     */
    private Context context;

	/**
	 * 构造方法
	 */
	public payConfirmDialog(Context context) {
		super(context);

        this.context = context;
        // Bound to the main looper so that onFail can post its toast to the UI thread.
        mUIHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected View loadContentView() {
		prepareContentView();
		return mContentView;
	}

	private void prepareContentView() {
		// Inflated without a parent. The base class receives the root from loadContentView and
		// places it itself.
		mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ware_common_base_dialog, null);
		mContentTxt = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);

        mContentTxt.setText("是否确认支付合同");
	}

	@Override
	protected String getLeftButtonText() {
		return "取消";
	}

	@Override
	protected String getRightButtonText() {
		return "确认";
	}

	@Override
	protected void onLeftButtonClick() {
		dismiss();
	}

	@Override
	protected void onRightButtonClick() {
        // Only status 0 needs a successful server update before payment. Every other value skips
        // the request.
        if(status == 0) {
            updateContractStatus();
        } else {
            // These five extras are repeated in the success path of updateContractStatus, so both
            // places must stay in step.
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("Status", status);
            intent.putExtra("ContractID", contractID);
            intent.putExtra("PayerID", id);
            intent.putExtra("MerchQuery", merch);
            intent.putExtra("Price", price);
            ((Activity) context).startActivity(intent);
        }
	}

    /**
     * 更新合同状态，成功后跳转到支付页面
     */
    public void updateContractStatus(){
        ContractUpdateStatusImpl updateStatus = new ContractUpdateStatusImpl();

        // The service takes an int while the ID is kept as a String for the intent extras. A null
        // or non-numeric ID makes parseInt throw before any request is sent.
        int contractId = Integer.parseInt(contractID);

        // Requests status 1. The Status extra sent on success still carries the dialog's own
        // status, which is 0 on this path.
        updateStatus.updateContractStatus(contractId, 1, new IBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess | result : " + result);

                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("Status", status);
                intent.putExtra("ContractID", contractID);
                intent.putExtra("PayerID", id);
                intent.putExtra("MerchQuery", merch);
                intent.putExtra("Price", price);
                ((Activity) context).startActivity(intent);
            }

            @Override
            public void onFail(int errorCode, String errorDetail) {
                Log.d(TAG, "onFail | errorCode : " + errorCode);
                // Stored in a field so that the Runnable posted below can read it on the UI
                // thread.
                payConfirmDialog.this.lastErrorCode = errorCode;
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 400 gets a message that the contract is not in the generated state.
                        // Every other code gets the generic failure toast.
                        if (lastErrorCode == 400) {
                            Toast.makeText(mContext, "合同状态不是已生成，无法确认合同", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "确认合同失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

	public void setPhoneNum(String phoneNum){
		this.phoneNum = phoneNum;
	}

    /**
     * Chooses the branch in onRightButtonClick. Only 0 triggers the status update.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setMerch(MerchQuery merch) {
        this.merch = merch;
    }

    public void setPayerId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
