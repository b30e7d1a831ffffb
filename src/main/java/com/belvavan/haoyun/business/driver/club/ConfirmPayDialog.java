/*
 * Asks the driver to confirm paying the club application fee. Cancel only dismisses the dialog.
 * Confirm reads the stored driver id and parses it to an int. It then posts a task to the main
 * thread that fills a WareContractAliPayParam, serializes it to JSON with Gson, and passes that
 * JSON as the trade number to the AliPay helper, first to getOrderInfo and then to pay, with the
 * same name, amount and id each time.
 */
package com.belvavan.haoyun.business.driver.club;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvavan.haoyun.base.alipay.AliPay;
import com.belvavan.haoyun.business.driver.pay.WareContractAliPayParam;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class ConfirmPayDialog extends CommonBaseDialog {
    private static final String PAY_NAME = "申请俱乐部";
    private static final String PAY_TYPE = "1";

    private LinearLayout mContentView;
    private TextView mText;
    /**
     * Kept from the constructor because the layout inflater, the main looper and AliPay all need
     * it.
     */
    private Context context;
    private String driverId;
    private int payId;

    public ConfirmPayDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View loadContentView() {
        mContentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ware_common_base_dialog, null);
        mText = (TextView) mContentView.findViewById(R.id.ware_common_base_dialog_title);
        mText.setText("是否确认支付申请费用");
        return mContentView;
    }

    @Override
    protected String getLeftButtonText() {
        return "取消";
    }

    @Override
    protected String getRightButtonText() {
        return "确定";
    }

    @Override
    protected void onLeftButtonClick() {
        dismiss();
    }

    @Override
    protected void onRightButtonClick() {
        driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
        // Integer.parseInt throws NumberFormatException unless the stored id is a plain decimal
        // integer: "42" gives 42, but "" or null fails before anything is posted.
        payId = Integer.parseInt(driverId);
        // The payment work is queued on the main looper, so it runs after this click handler has
        // returned.
        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AliPay alipay = new AliPay(context);
                WareContractAliPayParam wcapp = new WareContractAliPayParam();
                wcapp.setContractId(payId);
                wcapp.setPayerId(driverId);
                wcapp.setPayerType(1);

                Gson gson = new Gson();
                // The whole parameter object, as JSON, is what goes in as the trade number; for
                // driver id "42" it carries contract id 42, payer id "42" and payer type 1.
                String outTradeNo = gson.toJson(wcapp);
                alipay.setPayerType("3");
                alipay.setPayerFrom("club");
                alipay.getOrderInfo(PAY_NAME, outTradeNo, "0.01", payId);
                alipay.pay(PAY_NAME, outTradeNo, "0.01", payId);
            }
        });
    }
}
