/*
 * Returns the key-value list of a VehicleDetail made with its no-argument constructor. Each call
 * replaces the static sTask field.
 */
package com.belvavan.haoyun.business.driver.home.mystatus;

import com.belvavan.haoyun.business.driver.home.mystatus.model.VehicleDetail;
import com.belvavan.haoyun.common.model.KeyValue;

import java.util.List;

public class VehicleConstants {

    private static VehicleDetail sTask;
    
    public static List<KeyValue> toKeyValue(){
        sTask = new VehicleDetail();
        return sTask.toKeyValues();
    }
    
}
