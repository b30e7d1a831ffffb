/*
 * Shows one contract built from Intent extras, then fetches the supply party and the driver over
 * the network and adds them to the page. parserIntent fills the fields that prepareContentView and
 * the title hooks read. onResume calls getDataSource each time, which starts both requests. Each
 * request callback only parses its reply into a list and posts a result code to WorkHandler.
 * WorkHandler runs on the main looper, so all view and progress-dialog work happens there, in the
 * order the messages were posted. The status string picks which prompt views show, the right-hand
 * title text, and which dialog a tap on that title opens.
 */
package com.belvavan.haoyun.business.driver.contract;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.contract.impl.DriverListInfoImpl;
import com.belvavan.haoyun.business.driver.contract.impl.SupplyListImpl;
import com.belvavan.haoyun.business.driver.contract.manage.status.payed.ComplementConfirmDialog;
import com.belvavan.haoyun.business.driver.contract.manage.status.payed.NopayConfirmDialog;
import com.belvavan.haoyun.business.driver.http.bean.SupplyInfo;
import com.belvavan.haoyun.business.driver.http.bean.VehDriver;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.http.response.bean.DriverVehicle;
import com.belvavan.haoyun.business.driver.http.response.bean.MerchQuery;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.util.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContractComplementActivity extends CommonBaseActivity{
    private static final String TAG = "ContractComplementActivity";

    /**
     * Message codes that WorkHandler switches on. Every show or dismiss request and every request
     * result goes through one of these codes.
     */
    private static final int MSG_SHOW_PROGRESS_DIALOG = 1;
    private static final int MSG_DISMISS_PROGRESS_DIALOG = 2;
    private static final int MSG_GET_DRIVER_SUCCESS = 5;
    private static final int MSG_GET_DRIVER_FAIL = 6;
    private static final int MSG_GET_SUPPLY_SUCCESS = 7;
    private static final int MSG_GET_SUPPLY_FAIL = 8;

    private LinearLayout mContentView;
    private TextView mContractContent;
    private TextView contractIDContent;
    private TextView supplyNameContent;
    private TextView driverNameContent;
    private TextView wareInfoContent;
    private TextView driverInfoContent;
    private TextView supplyInfoContent;
    private TextView contractProvision;
    private TextView complementFlag;
    private TextView contractPromptInfo;

    /**
     * Created in onCreate after super.onCreate. Every method that posts to it runs later, from
     * onResume onward.
     */
    private WorkHandler handler;

    /**
     * Written by the driver request callback and read by onMsgGetDriverSuccess. A success message
     * is posted only after this list is non-empty, so get(0) there has an element.
     */
    private List<VehDriver> mDriverList;
    /**
     * Starts empty and is replaced by the parsed reply. onMsgGetSupplySuccess reads element 0 only
     * after a non-empty parse.
     */
    private List<SupplyInfo> mSupplyList = new ArrayList<SupplyInfo>();

    private ProgressDialog pDialog;

    public static final String EXTRA_DATA_MERCH_ID = "CONTRACT_ID";
    /**
     * Static handle to the newest live instance. onDestroy clears it only if it still points at
     * the instance being destroyed, so an older instance cannot null out a newer one.
     */
    public static ContractComplementActivity instance;
    private String contractID;
    private String contractNo;
    /**
     * Defaults to "" so the equals checks on status work even when there is no intent.
     */
    private String status = "";
    private DriverVehicle vehicle;
    private MerchQuery merch;
    private String price;
    private String cashPledge;
    private String getDate;
    private String loadDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, because the view and title hooks read status
        // and merch.
        parserIntent();
        instance = this;
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so messages posted from request callbacks are handled on the
        // UI thread.
        handler = new WorkHandler(Looper.getMainLooper(), this);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void parserIntent(){
        Intent intent = getIntent();
        if(intent!=null){
            contractID = intent.getStringExtra("ContractID");
            contractNo = intent.getStringExtra("ContractNo");
            // Unlike ContractID, ContractNo, Price and CashPledge, the status falls back to ""
            // rather than staying null.
            status = (intent.getStringExtra("Status")==null ? "": intent.getStringExtra("Status"));
            vehicle = (DriverVehicle) intent.getSerializableExtra("VehVehicle");
            merch = (MerchQuery) intent.getSerializableExtra("MerchQuery");
            price = intent.getStringExtra("Price");
            cashPledge = intent.getStringExtra("CashPledge");
            // A missing status or date becomes an empty string, which keeps the comparisons and the
            // length checks below from failing.
            getDate = (intent.getStringExtra("GetDate")==null ? "": intent.getStringExtra("GetDate"));
            loadDate = (intent.getStringExtra("LoadDate")==null ? "": intent.getStringExtra("LoadDate"));
            // Only the first 10 characters are kept. For example, a 19-character value is cut to
            // 10, and a value of 10 or fewer characters is left as it is.
            if(loadDate.length()>10){
                loadDate = loadDate.substring(0,10);
            }
            if(getDate.length()>10){
                getDate = getDate.substring(0,10);
            }
        }
    }

    @Override
    protected View loadContentView() {
        prepareContentView();
        return mContentView;
    }

    private void prepareContentView() {
        mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_contract, null);
        mContractContent = (TextView) mContentView.findViewById(R.id.ware_contract_content);
        contractIDContent = (TextView)mContentView.findViewById(R.id.ContactID_content);
        supplyNameContent = (TextView) mContentView.findViewById(R.id.supplyName);
        driverNameContent = (TextView) mContentView.findViewById(R.id.DriverName);
        wareInfoContent = (TextView)mContentView.findViewById(R.id.wareInfo);
        driverInfoContent = (TextView)mContentView.findViewById(R.id.driverInfo);
        supplyInfoContent = (TextView)mContentView.findViewById(R.id.supplyInfo);
        contractProvision = (TextView)mContentView.findViewById(R.id.contractProvision);
        complementFlag = (TextView)mContentView.findViewById(R.id.complementFlag);
        contractPromptInfo = (TextView)mContentView.findViewById(R.id.contractPromptInfo);
        // Only "31", "127" and "63" change the views. Any other status, including "", leaves
        // complementFlag and contractPromptInfo as the layout defines them. For "63" only the
        // prompt is changed, and complementFlag keeps its layout visibility.
        if(status.equals("31")){
            complementFlag.setVisibility(View.GONE);
            contractPromptInfo.setVisibility(View.VISIBLE);
        }else if(status.equals("127")){
            complementFlag.setVisibility(View.VISIBLE);
            contractPromptInfo.setVisibility(View.GONE);
        }else if(status.equals("63")){
            contractPromptInfo.setVisibility(View.VISIBLE);
            contractPromptInfo.setText("您的保证金将在两个工作日内退还到您的账户，请注意查收");
        }

        // With no merch the title reads as a pair of empty quotes followed by the suffix.
        mContractContent.setText("\""+(merch!=null ? merch.getName() : "")+"\"的合同");
        contractIDContent.setText(contractID);
        contractIDContent.setText("合同编号："+contractNo);
        // Without merch the goods block keeps its layout text. price and cashPledge are joined as
        // they are, so a missing extra shows as "null".
        if(merch!=null) {
            supplyInfoContent.setText("货物名称："+ merch.getName() + "\n数量："+merch.getCount()+"\n包装："+merch.getShape()+"\n毛重："+
                    merch.getWeight()+"吨"+"\n体积："+merch.getVolume()+"立方米"+"\n运输费："+price+"元" +"\n装车时间："+loadDate+"\n到货时间："+getDate+"\n装货地址：" +
                    merch.getSourceAddr() +"\n卸货地址："+ merch.getDestinationAddr()+"\n权益保证金额："+cashPledge+"元");
        }

        // If the asset cannot be opened, the stack trace is printed and the provision text is left
        // unset, with no error shown.
        InputStream in = null;
        try {
            in = getAssets().open("contract_privision.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(in!=null) {
            String content = FileManager.readFile(in);
            // Replaces each literal backslash followed by n with a real line break. For example,
            // the file text "A\nB" (backslash, n) shows as two lines, A and B.
            content = content.replace("\\n","\n");
            contractProvision.setText(content);
        }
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
        finish();
    }

    @Override
    protected String loadRightTitleText() {
        // "31" and "23" each get their own label, and every other status gets the default one. The
        // tap handler below checks a different set of statuses.
        return status.equals("31") ? "已完结" : (status.equals("23") ? "联系托运方" : "完结") ;
    }

    @Override
    protected void onRightTitleTxtClick() {
        Log.d(TAG, "点击了完结");
        // "5" opens a dialog with the supply party's phone number. "7" and "15" open the
        // completion dialog. Every other status, "31" included, does nothing on the tap.
        if(status.equals("5")){
            NopayConfirmDialog dialog=new NopayConfirmDialog(this);
            // With merch present, getSupply() must not be null here, or this line throws.
            dialog.setPhoneNum(merch!=null ? merch.getSupply().getMobilePhone() : "");
            dialog.show();
        }else if (status.equals("31")){
        }else  if(status.equals("7") || status.equals("15")){
            ComplementConfirmDialog dialog=new ComplementConfirmDialog(this);
            // Integer.parseInt throws NumberFormatException if contractID is null or not a decimal
            // integer. For example, "42" gives 42, while an absent ContractID extra makes this tap
            // crash.
            int id= Integer.parseInt(contractID);
            dialog.setContractID(id);
            // The contract's load date, as the screen shows it.
            dialog.setLoadDate(loadDate);
            dialog.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent again on every resume, so the party blocks are refreshed after
        // returning from a dialog or another screen.
        getDataSource();
    }

    private void getDataSource(){
        // Only the driver result paths dismiss this dialog, so without a vehicle it goes at once;
        // the supply results leave it showing.
        showProgressDialog();
        if(merch != null) {
            // The supply request runs on its own. Its outcome only updates views or shows a toast
            // and never touches the progress dialog.
            getSupply(merch.getSupply().getId());
        }
        if(vehicle!=null){
            // The driver result, success or failure, is what later dismisses the dialog shown
            // above.
            getDriverInfo(vehicle.getDriver().getId());
        }else{
            dismissProgressDialog();
        }
    }

    /**
     * Gets one driver record by id. An empty reply, a parse to an empty list, or onFail each post
     * MSG_GET_DRIVER_FAIL; only a non-empty list posts success.
     */
    private  void getDriverInfo(String driverID){
        IDriverListInfo driverListImpl = new DriverListInfoImpl();
        driverListImpl.listDriverInfo(driverID, new IBusinessCallback(){
            public void onSuccess(String response) {
                if (response == null || response.length() == 0) {
                    handler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
                    return;
                }

                Gson gson = new Gson();
                // The reply is wrapped in brackets so that a single JSON object parses as a
                // one-element list. For example, {"id":"9"} becomes [{"id":"9"}].
                response = "[" + response + "]";
                mDriverList = gson.fromJson(response, new TypeToken<List<VehDriver>>() {
                }.getType());
                if (mDriverList == null || mDriverList.size() == 0) {
                    handler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
                    return;
                }
                handler.sendEmptyMessage(MSG_GET_DRIVER_SUCCESS);
            }

            public void onFail(int errorCode, String errorDetail) {
                handler.sendEmptyMessage(MSG_GET_DRIVER_FAIL);
            }
        });
    }


    /**
     * Follows the same pattern as getDriverInfo: bracket-wrap, parse to a list, then post success
     * only if the list is non-empty.
     */
    public void getSupply(String supplyID){
        ISupplyList supplyListImpl = new SupplyListImpl();
        supplyListImpl.listSupplyInfo(supplyID, new IBusinessCallback(){
            public void onSuccess(String response) {
                Log.d(TAG, "listAllMerch | onSuccess : " + response);

                if (response == null || response.length() == 0) {
                    handler.sendEmptyMessage(MSG_GET_SUPPLY_FAIL);
                    return;
                }

                Gson gson = new Gson();
                response = "[" + response + "]";
                mSupplyList = gson.fromJson(response, new TypeToken<List<SupplyInfo>>() {
                }.getType());
                if (mSupplyList == null || mSupplyList.size() == 0) {
                    handler.sendEmptyMessage(MSG_GET_SUPPLY_FAIL);
                    return;
                }
                handler.sendEmptyMessage(MSG_GET_SUPPLY_SUCCESS);
            }

            public void onFail(int errorCode, String errorDetail) {
                handler.sendEmptyMessage(MSG_GET_SUPPLY_FAIL);
            }
        });
    }

    /**
     * Only a toast is shown, and the supply views keep whatever they already hold.
     */
    private void onMsgGetSupplyFail(Message msg){
        Toast.makeText(this, "获取货源信息失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A supply type of "1" fills party A from the person's name and ID number. Any other value,
     * null excepted, uses the company name plus a contact name. A null supply type would throw at
     * the equals call.
     */
    private void onMsgGetSupplySuccess(Message msg){
        if(mSupplyList.get(0).getSupplyType().equals("1")){
            supplyNameContent.setText(mSupplyList.get(0).getRealName());
            wareInfoContent.setText("甲方："+mSupplyList.get(0).getRealName()+"\n身份证号："+mSupplyList.get(0).getIdentifyNumber()+"\n手机号："+mSupplyList.get(0).getMobilePhone());
        }else{
            supplyNameContent.setText(mSupplyList.get(0).getCompanyName());
            wareInfoContent.setText("甲方："+mSupplyList.get(0).getCompanyName()+"\n联系人："+mSupplyList.get(0).getRealName()+"\n手机号："+mSupplyList.get(0).getMobilePhone());
        }
    }

    /**
     * The dialog is dismissed here as well as on success, so a failed driver lookup does not leave
     * it up.
     */
    private void onMsgGetDriverFail(Message msg) {
        dismissProgressDialog();
        Toast.makeText(this, "获取司机信息失败", Toast.LENGTH_SHORT).show();
    }

    private void onMsgGetDriverSuccess(Message msg) {
        VehDriver managerOfVeh = new VehDriver();
        // Only the first parsed record is used. The new VehDriver made on the line above is
        // replaced at once.
        managerOfVeh = mDriverList.get(0);
        String manageType = "";
        // A null manage type becomes "", which takes the company branch below.
        if(managerOfVeh.getManageType()==null){
            manageType = "";
        }else{
            manageType = managerOfVeh.getManageType();
        }

        String plateNo ="";
        // A missing vehicle or licence number shows as an empty plate rather than "null".
        if(vehicle!=null) {
            if(vehicle.getLicenseNumber()==null){
                plateNo="";
            }else{
                plateNo = vehicle.getLicenseNumber();
            }
        }




        if(manageType.equals("1")){//个人
            driverNameContent.setText(mDriverList.get(0).getRealName());
            driverInfoContent.setText("乙方："+mDriverList.get(0).getRealName()+"\n身份证号："+mDriverList.get(0).getIdentifyNumber()+"\n车牌号："+plateNo+"\n驾驶证号："+mDriverList.get(0).getDrivingLicense()+"\n手机号："+mDriverList.get(0).getMobilePhone());
        }else{//公司
            driverNameContent.setText(mDriverList.get(0).getCompanyName());
            driverInfoContent.setText("乙方："+mDriverList.get(0).getCompanyName()+"\n联系人："+mDriverList.get(0).getRealName()+"\n身份证号："+mDriverList.get(0).getIdentifyNumber()+"\n车牌号："+plateNo+"\n驾驶证号："+mDriverList.get(0).getDrivingLicense()+"\n手机号："+mDriverList.get(0).getMobilePhone());

        }

        // Dismissed only after both driver views are filled, ending the wait that getDataSource
        // started.
        dismissProgressDialog();


    }

    /**
     * Posting rather than calling directly lets these be called from any thread, and keeps show
     * and dismiss in the order they were requested.
     */
    private void showProgressDialog() {
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
    }
    private void dismissProgressDialog() {
        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
    }

    /**
     * The dialog is built once, on the first show, and reused on later resumes.
     */
    private void onMsgShowProgressDialog(Message msg) {
        if (pDialog == null) {
            pDialog=ProgressDialog.show(this, "请稍等",
                    "请稍等");
        }
        pDialog.show();
    }

    private void onMsgDismissProgressDialog(Message msg) {
        // Every dismiss is posted after a show that creates pDialog, and both go through the same
        // queue, so pDialog is set by the time this runs.
        pDialog.dismiss();
    }
    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive.
     */
    static class WorkHandler extends Handler {
        private WeakReference<ContractComplementActivity> outter;

        public WorkHandler(Looper looper, ContractComplementActivity act) {
            super(looper);
            outter = new WeakReference<ContractComplementActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            ContractComplementActivity act = outter.get();
            // Once the activity has been collected, any message still queued is dropped with no
            // effect.
            if (act != null) {
                switch (msg.what) {
                    case MSG_SHOW_PROGRESS_DIALOG:
                        act.onMsgShowProgressDialog(msg);
                        break;
                    case MSG_DISMISS_PROGRESS_DIALOG:
                        act.onMsgDismissProgressDialog(msg);
                        break;
                    case MSG_GET_DRIVER_FAIL:
                        act.onMsgGetDriverFail(msg);
                        break;
                    case MSG_GET_DRIVER_SUCCESS:
                        act.onMsgGetDriverSuccess(msg);
                        break;
                    case MSG_GET_SUPPLY_SUCCESS:
                        act.onMsgGetSupplySuccess(msg);
                        break;
                    case MSG_GET_SUPPLY_FAIL:
                        act.onMsgGetSupplyFail(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
