/*
 * Builds the driver's side menu as a MenuDataHolder of MenuItem entries, each pairing a numeric
 * id, a drawable and one of the label constants declared here. Callers use prepareMenuList to get
 * a new holder each time.
 */
package com.belvavan.haoyun.business.driver.home.model;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.model.menu.MenuDataHolder;
import com.belvavan.haoyun.common.model.menu.MenuItem;

public class DriverMenuConstants {
    public static final String IMPROVE_DRIVER_INFO = "完善个人信息";
    public static final String INVITE_FRIENDS = "邀请好友";
    public static final String MSG_BOX = "消息盒子";
    public static final String CONTRACT_MANAGER = "合同管理";
    
    public static final String FEED_BACK = "意见反馈";
    public static final String ABOUT_US = "关于我们";
    public static final String QUIT = "退出登录";

    /**
     * Returns a new holder on every call, so changes a caller makes to one holder never reach
     * another. The ids are not contiguous: 1 to 4 for the account entries, then 8, 9 and 10 for
     * feedback, about and quit.
     */
    public static MenuDataHolder prepareMenuList(){
        MenuDataHolder holder = new MenuDataHolder();
        MenuItem item1 = new MenuItem(1, R.drawable.menu_infomation, IMPROVE_DRIVER_INFO);
        
        MenuItem item2 = new MenuItem(2, R.drawable.menu_friend_invite, INVITE_FRIENDS);
        MenuItem item3 = new MenuItem(3, R.drawable.menu_msg_box, MSG_BOX);
        MenuItem item4 = new MenuItem(4, R.drawable.menu_contract, CONTRACT_MANAGER);
        
        MenuItem item5 = new MenuItem(8, R.drawable.menu_feed_back, FEED_BACK);
        MenuItem item6 = new MenuItem(9, R.drawable.menu_about, ABOUT_US);
        MenuItem item7 = new MenuItem(10, R.drawable.menu_quit, QUIT);
        
        // Items are added in descending id order, from quit (10) down to improving personal info
        // (1). Any ordering the holder applies is built on that insertion order.
        holder.addItem(item7);
        holder.addItem(item6);
        holder.addItem(item5);
        holder.addItem(item4);
        holder.addItem(item3);
        holder.addItem(item2);
        
        holder.addItem(item1);
        return holder;
    }
}
