// Stand-in of the payment plugin (a billing service, not rebuilt): the merchant's promo partner and plugin settings.
package com.selvetor.android.fawryplugin.models;

public class MerchantDataModel {
    private final String promoPartnerId;
    private final ConfigParamsValueMap configParamsValueMap;

    public MerchantDataModel(String promoPartnerId, ConfigParamsValueMap configParamsValueMap) {
        this.promoPartnerId = promoPartnerId;
        this.configParamsValueMap = configParamsValueMap;
    }

    public String getPromoPartnerId() {
        return promoPartnerId;
    }

    public ConfigParamsValueMap getConfigParamsValueMap() {
        return configParamsValueMap;
    }
}
