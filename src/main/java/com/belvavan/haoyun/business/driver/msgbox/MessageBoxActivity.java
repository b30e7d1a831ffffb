/*
 * Shows a three-tab message box (system, words, news) in a ViewPager, with tappable indicator
 * labels and a sliding cursor image under them. Tapping a label switches pages, page scrolls move
 * the cursor, and page selection recolors the labels. When the content loads and on every resume,
 * it fetches the driver's sessions. A WorkHandler on the main looper relays the outcome, and the
 * words label gains a red dot when any session has new leave words.
 */
package com.belvavan.haoyun.business.driver.msgbox;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvavan.haoyun.business.driver.http.bean.response.session.Session;
import com.belvavan.haoyun.business.driver.http.interfaces.IBusinessCallback;
import com.belvavan.haoyun.business.driver.msgbox.news.NewsFragment;
import com.belvavan.haoyun.business.driver.msgbox.session.IWareSession;
import com.belvavan.haoyun.business.driver.msgbox.session.WareSessionImpl;
import com.belvavan.haoyun.business.driver.msgbox.system.SystemFragment;
import com.belvavan.haoyun.business.driver.msgbox.words.WordsFragment;
import com.belvavan.haoyun.business.driver.settings.DriverSettings;
import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.activity.CommonBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageBoxActivity extends CommonBaseActivity implements View.OnClickListener {

    public static final String TAG = "MessageBoxActivity";

    private LinearLayout mContentView;

    private ViewPager mListContainer;

    private TextView mSytemIndicator;

    private TextView mWordsIndicator;

    private TextView mNewsIndicator;

    private Fragment mSystemFragment;

    private Fragment mWordsFragment;

    private Fragment mNewsFragment;

    /**
     * Index of the selected page, kept so onPageSelected can turn the previous label black.
     */
    private int mCurIndex;


    private LinearLayout.LayoutParams lp;

    // 记录滚动条标题的偏移量
    private int offset = 0;

    /**
     * Width of one tab, one third of the screen width; for a 1080 px screen this is 360.
     */
    private int screen1_3;

    private int screenWidth = 0;

    private ImageView cursorImg;

    /**
     * Labels in page order (system, words, news), so list index equals page index.
     */
    private List<TextView> indicatorList = new ArrayList<TextView>();

    private String driverId;

    private String wareId;

    private List<Session> sessionList = new ArrayList<Session>();

    private static final int MSG_SESSION_LIST_FAIL = 5;

    private static final int MSG_SESSION_LIST_SUCCESS = 6;

    private WorkHandler mHandler;

    /**
     * HTML text for the words label; it gains a red dot when any session has unread leave words.
     */
    private String FlagText = "在线洽谈";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The handler uses the main looper so the label change from the session callback runs on
        // the UI thread, whichever thread the callback itself runs on.
        mHandler = new WorkHandler(Looper.getMainLooper(), this);

    }

    @Override
    protected View loadContentView() {

        prepareContentView();
        // Views are built first because a success message writes to mWordsIndicator.
        loadSessionList();
        return this.mContentView;
    }

    private void prepareContentView() {

        this.mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ware_msg_box, null);

        this.mListContainer = (ViewPager) mContentView.findViewById(R.id.ware_msg_box_list_container);

        this.mNewsFragment = new NewsFragment();
        this.mSystemFragment = new SystemFragment();
        this.mWordsFragment = new WordsFragment();

        List<Fragment> fragments = new ArrayList<Fragment>();
        // This order fixes the page indices 0, 1 and 2 used by onClick and indicatorList.
        fragments.add(this.mSystemFragment);
        fragments.add(this.mWordsFragment);
        fragments.add(this.mNewsFragment);

        MsgboxFragmentAdapter fragmentAdapter = new MsgboxFragmentAdapter(getSupportFragmentManager(), fragments);

        this.mListContainer.setAdapter(fragmentAdapter);
        this.mCurIndex = 0;
        this.mListContainer.setCurrentItem(this.mCurIndex);
        // Measures the screen and grabs the cursor's layout params, which onPageScrolled then
        // changes in place.
        this.initIndicator();
        this.mListContainer.setOnPageChangeListener(new MyOnPageChangeListener());

        this.mSytemIndicator = (TextView) mContentView.findViewById(R.id.ware_msg_box_indicator_system);
        this.mWordsIndicator = (TextView) mContentView.findViewById(R.id.ware_msg_box_indicator_words);
        this.mNewsIndicator = (TextView) mContentView.findViewById(R.id.ware_msg_box_indicator_news);

        this.mSytemIndicator.setOnClickListener(this);
        this.mWordsIndicator.setOnClickListener(this);
        this.mNewsIndicator.setOnClickListener(this);

        indicatorList.add(mSytemIndicator);
        indicatorList.add(mWordsIndicator);
        indicatorList.add(mNewsIndicator);
        // Page 0 starts selected, so its label starts red.
        indicatorList.get(mCurIndex).setTextColor(Color.RED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume so the red dot follows new leave words.
        loadSessionList();

    }

    private void initIndicator() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screen1_3 = screenWidth / 3;
        this.cursorImg = (ImageView) mContentView.findViewById(R.id.cursor);
        lp = (LinearLayout.LayoutParams) cursorImg.getLayoutParams();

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
    public void onClick(View v) {

        if (v == this.mSytemIndicator) {

            this.mListContainer.setCurrentItem(0);

        } else if (v == this.mWordsIndicator) {

            this.mListContainer.setCurrentItem(1);

        } else if (v == this.mNewsIndicator) {

            this.mListContainer.setCurrentItem(2);

        }
    }


    private void loadSessionList() {
        driverId = DriverSettings.DriverInfo.getString("DriverSettings.DRIVER_ID");
        Log.d(TAG, "driverId="+driverId);
        IWareSession mSessionImpl = new WareSessionImpl();
        mSessionImpl.listAllSessions(driverId, new IBusinessCallback() {

            @Override
            public void onSuccess(String result) {
                // An empty reply is treated as failure, which leaves the label as it was.
                if (result == null || result.length() == 0) {
                    mHandler.sendEmptyMessage(MSG_SESSION_LIST_FAIL);
                } else {

                    Gson gson = new Gson();
                    sessionList = gson.fromJson(result, new TypeToken<List<Session>>() {
                    }.getType());

                    if (sessionList == null || sessionList.size() == 0) {
                        mHandler.sendEmptyMessage(MSG_SESSION_LIST_FAIL);
                    } else {
                        // Stops at the first session whose new leave words is not "0"; for counts
                        // "0", "2", "0" the dot is set at the second and the loop breaks, and only
                        // if every count is "0" does the plain text remain.
                        for(Session tmpSession : sessionList) {
                            if (!tmpSession.getNewLeaveWords().equals("0")) {
                                FlagText = "在线洽谈<font color='red'>●</font>";
                                break;
                            } else {
                                FlagText = "在线洽谈";
                            }
                        }
                        mHandler.sendEmptyMessage(MSG_SESSION_LIST_SUCCESS);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorDetail) {

                mHandler.sendEmptyMessage(MSG_SESSION_LIST_FAIL);
            }
        });
    }
    public void onMsgGetSessionSuccess(Message msg) {
        // Html.fromHtml turns the font tag into a red dot after the label text.
        mWordsIndicator.setText(Html.fromHtml(FlagText));

    }

    /**
     * Failure changes nothing on screen.
     */
    public void onMsgGetSessionFail(Message msg) {

    }

    // 设置布局动画的监听器
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // 滑动器初始偏移量
            offset = (screen1_3 - cursorImg.getLayoutParams().width) / 2; //分区宽度减去滑动块宽度的一半作为偏移
            Log.d(TAG,"onPageScrolled | offset : " + offset);
            //设置滑动器的移动距离
            lp.leftMargin = (screen1_3 * position) + offset + (positionOffsetPixels / 3);
            cursorImg.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int index) {

            // Marks the new label red, then, if the page changed, turns the old one black and
            // records the new index.
            indicatorList.get(index).setTextColor(Color.RED);


            if (mCurIndex != index) {

                indicatorList.get(mCurIndex).setTextColor(Color.BLACK);


                mCurIndex = index;
            }

        }
    }

    // Handler 辅助类
    static class WorkHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a finished activity alive; handleMessage
         * drops messages once it is gone.
         */
        private WeakReference<MessageBoxActivity> outter;

        public WorkHandler(Looper looper, MessageBoxActivity act) {
            super(looper);
            outter = new WeakReference<MessageBoxActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageBoxActivity activity = outter.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SESSION_LIST_FAIL:
                        activity.onMsgGetSessionFail(msg);
                        break;
                    case MSG_SESSION_LIST_SUCCESS:
                        activity.onMsgGetSessionSuccess(msg);
                        break;
                    default:
                        break;

                }

            }
        }
    }
}
