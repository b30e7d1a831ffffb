/*
 * Produces a key-value list for an AuctionDetail built from fixed literal values rather than from
 * any request or stored data.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

import com.belvavan.haoyun.business.driver.home.mystatus.model.AuctionDetail;
import com.belvavan.haoyun.common.model.KeyValue;

import java.util.List;

public class AuctionConstants {
    private static AuctionDetail sTask;
    
    /**
     * Each call creates a new AuctionDetail and overwrites the static sTask before converting it.
     */
    public static List<KeyValue> toKeyValue(){
        sTask = new AuctionDetail("李二", "货车", "80", "80方", "北京", "上海", "5000", "2015.3.21");
        return sTask.toKeyValues();
    }
    
}
