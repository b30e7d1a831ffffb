/*
 * Builds a fixed sample list of six message entries whose date, title and summary are constant
 * strings.
 */
package com.belvavan.haoyun.business.driver.msgbox;

import java.util.ArrayList;
import java.util.List;

public class ModelConstants {

    public static List<MessageItem> getMessageItem() {
        List<MessageItem> itemList = new ArrayList<MessageItem>();

        MessageItem item = new MessageItem();
        item.setDate("2015.04.15");
        item.setSummary("这是一条合同，这是一条合同，这是一条合同");
        item.setTitle("张三");
        itemList.add(item);
        // The same MessageItem object is added each time, so all six entries share one instance.
        itemList.add(item);
        itemList.add(item);
        itemList.add(item);
        itemList.add(item);
        itemList.add(item);
        return itemList;
    }
}
