// Stand-in of the payment plugin (a billing service, not rebuilt): the merchant's plugin settings, each a list of values.
package com.selvetor.android.fawryplugin.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the signature-enabled list is set by the constructor; the other three lists stay empty.
 */
public class ConfigParamsValueMap {
    private List<String> PLUGIN_REQUEST_SIGNATURE_ENABLED = new ArrayList<>();
    private List<String> PLUGIN_HASH_INCLUDE_EXPIRY = new ArrayList<>();
    private List<String> PLUGIN_HASH_INCLUDE_MAIL_MOBILE = new ArrayList<>();
    private List<String> PLUGIN_REQUEST_SECURE_HASH_KEY = new ArrayList<>();

    public ConfigParamsValueMap(List<String> signatureEnabled) {
        PLUGIN_REQUEST_SIGNATURE_ENABLED = signatureEnabled;
    }

    public List<String> getPLUGIN_REQUEST_SIGNATURE_ENABLED() {
        return PLUGIN_REQUEST_SIGNATURE_ENABLED;
    }

    public List<String> getPLUGIN_HASH_INCLUDE_EXPIRY() {
        return PLUGIN_HASH_INCLUDE_EXPIRY;
    }

    public List<String> getPLUGIN_HASH_INCLUDE_MAIL_MOBILE() {
        return PLUGIN_HASH_INCLUDE_MAIL_MOBILE;
    }

    public List<String> getPLUGIN_REQUEST_SECURE_HASH_KEY() {
        return PLUGIN_REQUEST_SECURE_HASH_KEY;
    }
}
