/*
 * Lets the driver type feedback and send it from the right title button, with a progress dialog
 * shown while the request runs. All UI work goes through WorkHandler on the main looper. The send
 * click posts a show-dialog message, and the feedback callback posts a success or fail message.
 * Handling that message shows a toast and posts a dismiss message, and on success it also closes
 * the screen. The handler holds the activity only weakly and drops messages once the activity is
 * gone.
 */
package com.belvavan.haoyun.business.driver.feedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.lang.ref.WeakReference;

/**
 * 意见反馈
 */
public class FeedbackActivity extends CommonBaseActivity {

    private static final String TAG = "FeedbackActivity";
    private EditText mEdtContent;
    private LinearLayout feedbackView;
    private ProgressDialog mDialog;
    /**
     * Created in onCreate, so it exists before the send button can be clicked.
     */
    private WorkHandler mHandler;

    /**
     * Message codes that WorkHandler.handleMessage dispatches to the matching onMsg method.
     */
    private static final int MSG_SHOW_DIALOG = 1;
    private static final int MSG_DISSMISS_DIALOG = 2;
    private static final int MSG_FEEDBACK_SUCCESS = 3;
    private static final int MSG_FEEDBACK_FAIL = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so that callbacks on any thread can post here, and the dialog
        // and toasts are then handled on the UI thread.
        mHandler = new WorkHandler(Looper.getMainLooper(), this);
    }

    @Override
    protected View loadContentView() {
        feedbackView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.feed_back, null);
        this.mEdtContent = (EditText)feedbackView.findViewById(R.id.ware_feed_back_content_edt);
        return feedbackView;
    }

    @Override
    protected String loadTitle() {
        return getResources().getString(R.string.ware_owner_home_title);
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
        return "发送";
    }

    @Override
    protected void onRightTitleTxtClick() {
        // Queued rather than shown directly, so the dialog appears when the main loop handles the
        // message, after this method returns.
        mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        // A new operation object for each click, so each send keeps its own callback and request
        // id.
        DriverFeedbackImpl feedbackImpl = new DriverFeedbackImpl();
        String feedbackTitle = "this is feedback title";
        String feedbackContent = mEdtContent.getText().toString();
        // With empty content, addFeedback calls onFail right away on this thread, so the fail
        // message is queued just behind the show-dialog message.
        feedbackImpl.addFeedback(feedbackTitle, feedbackContent, new IBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess | result : " + result);
                mHandler.sendEmptyMessage(MSG_FEEDBACK_SUCCESS);
            }

            @Override
            public void onFail(int errorCode, String errorDetail) {
                Log.d(TAG, "onFail | errorCode : " + errorCode);
                mHandler.sendEmptyMessage(MSG_FEEDBACK_FAIL);
            }
        });
    }

    private void onMsgDissmissDialog(Message msg) {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The dismiss is queued, so it runs on a later pass of the loop, after finish has been called
     * here.
     */
    private void onMsgFeedbackSuc(Message msg) {
        Toast.makeText(this, "您的意见已发送，我们将立即着手研讨您的意见，并尽快给您答复。", Toast.LENGTH_LONG).show();
        mHandler.sendEmptyMessage(MSG_DISSMISS_DIALOG);
        this.finish();
    }

    private void onMsgFeedbackFail(Message msg) {
        mHandler.sendEmptyMessage(MSG_DISSMISS_DIALOG);
        Toast.makeText(this, "发送反馈意见失败", Toast.LENGTH_LONG).show();
    }

    private void onMsgShowDialog(Message msg) {
        if (null == mDialog) {
            // Created once and reused on later sends. ProgressDialog.show already displays it, so
            // the show call below matters only for a dialog made earlier.
            mDialog = ProgressDialog.show(this, "请稍等", "请稍等");
        }
        mDialog.show();
    }

    static class WorkHandler extends Handler {
        private WeakReference<FeedbackActivity> mOutter;

        public WorkHandler(Looper looper, FeedbackActivity act) {
            super(looper);
            mOutter = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the activity has been garbage-collected, any queued messages are dropped
            // instead of touching it.
            FeedbackActivity act = mOutter.get();
            if (null == act) {
                return;
            }
            // Codes other than the four constants are ignored.
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    act.onMsgShowDialog(msg);
                    break;
                case MSG_DISSMISS_DIALOG:
                    act.onMsgDissmissDialog(msg);
                    break;
                case MSG_FEEDBACK_SUCCESS:
                    act.onMsgFeedbackSuc(msg);
                    break;
                case MSG_FEEDBACK_FAIL:
                    act.onMsgFeedbackFail(msg);
                    break;
            }
        }
    }
}
