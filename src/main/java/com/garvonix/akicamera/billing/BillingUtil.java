package com.garvonix.akicamera.billing;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil {

    //Definition of package
    public static final int PACKAGE_ALL = 0;


    //GET LIST OF BILLING COMPONENTS
    public static List<String> getSKUList() {
        // A new list on every call, so callers may change it freely.
        List<String> skuList = new ArrayList<String>();
        skuList.add("filter_all");
        return skuList;
    }

}
