/*
 * Lets a driver view and edit a club profile (name, sex, phone, hobby, QQ) and save it to the
 * server. On creation the form and a DriverInfoParam are filled from the DriverInstance singleton,
 * so fields missing from the form still go into the update unchanged. Tapping the right title text
 * reads the form and checks the network and the QQ field. It then sends the update through
 * DriverUpdateImpl, whose callbacks post messages to WorkHandler on the main looper. The handler
 * shows a toast; on success it also replaces the singleton with one built from the sent values and
 * closes the screen.
 */
package com.belvavan.haoyun.business.driver.club;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.home.DriverInstance;
import com.belvavan.haoyun.business.driver.http.bean.DriverInfoParam;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.info.DriverUpdateImpl;
import com.belvavan.haoyun.business.driver.info.MSpinnerAdapter;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;
import com.belvavan.haoyun.common.check.NetWorkCheckUtils;

import java.lang.ref.WeakReference;

/**
 * @ClassName: DriverClubInfoActivity
 * @Description: 俱乐部信息详情
 */

public class DriverClubInfoActivity extends CommonBaseActivity implements View.OnClickListener {
    private static final String TAG = "DriverClubInfoActivity";
    private LinearLayout mDriverInfoView;
    private EditText etName;
    private Spinner spSex;
    private EditText etHobby;
    private EditText etWechat;
    private EditText etQQ;
    private EditText etPhone;
    private EditText etLevel;
    private Button mLeftBottomBtn;
    private Button mRightBottomBtn;
    /**
     * Created first in onCreate, so it exists before any update callback can post to it.
     */
    private WorkHandler mHandler;
    /**
     * These form values are captured by getDriverInfo just before a save and are overwritten on
     * every save.
     */
    String name;
    String phone;
    String hobby;
    String QQ;
    String sex;
    /**
     * Request body for the update: seeded by displayDriverInfo, completed on save, then read again
     * to rebuild the singleton on success.
     */
    private DriverInfoParam param;
    /**
     * Message codes that WorkHandler dispatches on; any other what value is ignored.
     */
    private static final int MSG_CALL_BACK_SUCCESS = 3;
    private static final int MSG_CALL_BACK_FAIL = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mHandler = new WorkHandler(this.getMainLooper(), this);
        // displayDriverInfo writes into the edit texts, the spinner and param. It must therefore
        // run only after those views are bound and after param is created.
        super.onCreate(savedInstanceState);
        param = new DriverInfoParam();
        displayDriverInfo();
    }

    private void displayDriverInfo() {
        DriverInstance dv = DriverInstance.getInstance();
        // With no cached driver, the form keeps what loadContentView put in it, and param holds
        // only what the save step adds.
        if (dv != null) {
            if (dv.getRealName() != null) {
                etName.setText(dv.getRealName());
            } else {
                etName.setText("");
            }
            if (dv.getSex() != null) {
                // Maps the stored code to the spinner index set up in loadContentView: "2" selects
                // index 1 (女) and any other non-null value selects index 0 (男). A null sex leaves
                // the current selection.
                if ("2".equals(dv.getSex())) {
                    spSex.setSelection(1);
                } else {
                    spSex.setSelection(0);
                }
            }
            if (dv.getMobilePhone() != null) {
                etPhone.setText(dv.getMobilePhone());
            } else {
                etPhone.setText("");
            }
            if (dv.getHobit() != null) {
                etHobby.setText(dv.getHobit());
            } else {
                etHobby.setText("");
            }
            if (dv.getQq() != null) {
                etQQ.setText(dv.getQq());
            } else {
                etQQ.setText("");
            }
            // From here on the values are not shown in the form. They are copied into param only
            // so the update sends them back as they were, with null turned into an empty string.
            if (dv.getWeixinId() != null) {
                param.setWeixinId(dv.getWeixinId());
            } else {
                param.setWeixinId("");
            }
            if (dv.getEmail() != null) {
                param.setEmail(dv.getEmail());
            } else {
                param.setEmail("");
            }
            if (dv.getBirth() != null) {
                param.setBirth(dv.getBirth());
            } else {
                param.setBirth("");
            }
            if (dv.getSex() != null) {
                param.setSex(dv.getSex());
            } else {
                param.setSex("");
            }
            if (dv.getIdentifyNum() != null) {
                param.setIdentifyNum(dv.getIdentifyNum());
            } else {
                param.setIdentifyNum("");
            }
            if (dv.getUserName() != null) {
                param.setUserName(dv.getUserName());
            } else {
                param.setUserName("");
            }
            if (dv.getDrivingLicense() != null) {
                param.setDrivingLicense(dv.getDrivingLicense());
            } else {
                param.setDrivingLicense("");
            }
            if (dv.getIssueDate() != null) {
                param.setIssueDate(dv.getIssueDate());
            } else {
                param.setIssueDate("");
            }
            if (dv.getVerifyDate() != null) {
                param.setVerifyDate(dv.getVerifyDate());
            } else {
                param.setVerifyDate("");
            }

            if (dv.getComment() != null) {
                param.setComment(dv.getComment());
            } else {
                param.setComment("");
            }
            // Copied as is, with no null check, unlike the fields around it.
            param.setManageType(dv.getManageType());

            if (dv.getCompanyName() != null) {
                param.setCompanyName(dv.getCompanyName());
            } else {
                param.setCompanyName("");
            }

            if (dv.getCompanyAddr() != null) {
                param.setCompanyAddr(dv.getCompanyAddr());
            } else {
                param.setCompanyAddr("");
            }
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected View loadContentView() {
        mDriverInfoView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.driver_club_info, null);
        etName = (EditText) mDriverInfoView.findViewById(R.id.driver_club_info_name_edt_txt);
        spSex = (Spinner) mDriverInfoView.findViewById(R.id.driver_club_gender_edt_txt);
        // displayDriverInfo selects by index (1 for 女), and the save step compares the selected
        // text with 女, so reordering or renaming these entries affects both.
        String[] sexes = {"男", "女"};
        MSpinnerAdapter adapter = new MSpinnerAdapter(this, sexes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSex.setAdapter(adapter);
        etHobby = (EditText) mDriverInfoView.findViewById(R.id.driver_club_hobby_edt_txt);
        etWechat = (EditText) mDriverInfoView.findViewById(R.id.driver_club_wechat_edt_txt);
        etQQ = (EditText) mDriverInfoView.findViewById(R.id.driver_club_qq_edt_txt);
        etPhone = (EditText) mDriverInfoView.findViewById(R.id.driver_club_phone_edt_txt);
        etLevel = (EditText) mDriverInfoView.findViewById(R.id.driver_club_vip_edt_txt);

        // Prefills name and phone; displayDriverInfo later writes the same fields again, with null
        // replaced by an empty string.
        DriverInstance di = DriverInstance.getInstance();
        if (di != null) {
            etName.setText(di.getRealName());
            etPhone.setText(di.getMobilePhone());
        }
        return mDriverInfoView;
    }

    @Override
    protected String loadTitle() {
        return getResources().getString(R.string.driver_home_title);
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
        return "确定";
    }

    //判断是否全是数字
    public static boolean isNumeric(String str) {
        // Returns true for an empty string because the loop never runs, and throws
        // NullPointerException on null. Character.isDigit accepts any Unicode decimal digit, not
        // only ASCII. Example: "12a3" stops at 'a' and returns false, while "12345" returns true.
        boolean out = true;
        for (int i = 0; i < str.length(); i++) {
            // Every character checked is written to standard output.
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                out = false;
                break;
            }
        }
        return out;
    }

    @Override
    protected void onRightTitleTxtClick() {
        // Reads the form first, so name, phone, hobby and QQ hold the current text for both the QQ
        // check and the request.
        getDriverInfo();
        boolean network = NetWorkCheckUtils.isNetworkAvailable(this);
        if (!network) {
            // Nothing is sent when the network is down.
            Toast.makeText(this, "保存失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
        } else {
            String driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
            param.setId(driverId);
            String sex = spSex.getSelectedItem().toString();
            // Sex is sent as a code, "2" when 女 is selected and "1" otherwise. param changes here
            // even if the QQ check below rejects the save.
            param.setSex("女".equals(sex) ? "2" : "1");
            // An empty QQ is allowed; any other value must be all digits. For example, "10001"
            // passes, while "10a01" shows a toast and sends nothing.
            if (!"".equals(QQ) && !isNumeric(QQ)) {
                Toast.makeText(this, "请输入正确的QQ号", Toast.LENGTH_LONG).show();
            } else {
                param.setRealName(name);
                param.setMobilePhone(phone);
                param.setHobit(hobby);
                param.setQq(QQ);
                DriverUpdateImpl update = new DriverUpdateImpl();
                // The callbacks do no UI work themselves; they post to mHandler, whose main looper
                // runs the toast and finish.
                update.update(driverId, param, new IBusinessCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        mHandler.sendEmptyMessage(MSG_CALL_BACK_SUCCESS);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_CALL_BACK_FAIL;
                        msg.arg1 = errorCode;
                        // The error code goes both in arg1 and as a string in obj;
                        // onMsgCallbackFail compares only the string.
                        msg.obj = String.valueOf(errorCode);
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Captures the current text of the four edited fields; this must happen before they are copied
     * into param.
     */
    private void getDriverInfo() {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        hobby = etHobby.getText().toString();
        QQ = etQQ.getText().toString();
    }

    private void onMsgCallbackFail(Message msg) {
        // Error code 404 arrives as obj "404" and gets the not-found message; every other code
        // gets the generic message.
        if ("404".equals(msg.obj)) {
            Toast.makeText(this, "司机信息不存在，请核对", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "操作异常，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    public void onMsgCallbackSuccess(Message msg) {
        Toast.makeText(this, "您已保存成功", Toast.LENGTH_LONG).show();

        // Builds a fresh DriverInstance from param rather than editing the old one, then installs
        // it as the shared instance so later reads see the saved values.
        DriverInstance di = new DriverInstance();
        di.setId(param.getId());
        di.setRealName(param.getRealName());
        di.setMobilePhone(param.getMobilePhone());
        di.setDrivingLicense(param.getDrivingLicense());
        di.setAllowable(param.getAllowable());
        di.setIssueDate(param.getIssueDate());
        di.setVerifyDate(param.getVerifyDate());
        di.setHealth(param.getHealth());
        di.setManageType(param.getManageType());
        di.setCompanyAddr(param.getCompanyAddr());
        di.setCompanyName(param.getCompanyName());
        di.setSex(param.getSex());
        di.setHobit(param.getHobit());
        di.setQq(param.getQq());
        di.setWeixinId(param.getWeixinId());
        di.setEmail(param.getEmail());
        di.setBirth(param.getBirth());
        di.setIdentifyNum(param.getIdentifyNum());
        di.setUserName(param.getUserName());
        di.setComment(param.getComment());

        DriverInstance.setInstance(di);
        // The screen closes only on success; after a failure the form stays open for another try.
        finish();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; if
     * the activity has been collected, the message is dropped.
     */
    static class WorkHandler extends Handler {
        private WeakReference<DriverClubInfoActivity> mOutter;

        public WorkHandler(Looper l, DriverClubInfoActivity cActivity) {
            super(l);
            mOutter = new WeakReference<DriverClubInfoActivity>(cActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            DriverClubInfoActivity activity = mOutter.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CALL_BACK_SUCCESS:
                    activity.onMsgCallbackSuccess(msg);
                    break;
                case MSG_CALL_BACK_FAIL:
                    activity.onMsgCallbackFail(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
