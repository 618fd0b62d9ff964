/*
 * Holds a code and message plus a providerList of ProviderItemData entries, each with a URL, id,
 * name and address string.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class HaveBeenShopBean {
    public String code;
    public String msg;
    public List<ProviderItemData> providerList;

    public class ProviderItemData {
        public String providerUrl;
        public String providerId;
        public String providerName;
        public String providerAddress;
    }

}
