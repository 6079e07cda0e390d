/*
 * Builds a SHA-256 signature for a bill upload request by joining fields in a fixed order and
 * hashing the result to lowercase hex. buildSignature appends the merchant ID and reference
 * number, then the customer ID if present, then each bill item in SKU order. Next come the expiry
 * and the mobile and email when merchant config flags ask for them, then the payment method code,
 * and last a secure key from merchant config or the SDK's static field. Any change to the order or
 * formatting of these parts changes the hash. isSignatureEnabled reads the config flag that
 * decides whether requests are signed at all.
 */
package unnamed;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.BillUploadRequest;
import com.selvetor.android.fawryplugin.models.ConfigParamsValueMap;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Locale;

public class RequestSigner {

	

	public static String buildSignature(BillUploadRequest billUploadRequest) {
		StringBuilder signature = new StringBuilder();

		signature.append(FawrySdk.merchantID + billUploadRequest.getBill().getMerchantRefNum());

		if ((billUploadRequest.getCustomerData()) != null && billUploadRequest.getCustomerData().getCustomerId() != null)
			signature.append(billUploadRequest.getCustomerData().getCustomerId());
		// add bill item sku, quantity and price

		// sort the bill items sku
		Collections.sort(billUploadRequest.getBill().getBillItems(), BillItem.SkuComparator);
		// The sort above reorders the request's own item list in place. Each item then adds its
		// SKU, its quantity and its price with exactly two decimals, so a price of "7.5" becomes
		// 7.50.
		for (BillItem billItem : billUploadRequest.getBill().getBillItems()) {
			signature.append(billItem.getFawryItemSKU());
			signature.append(billItem.getFawryItemQuantity());
			// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
			signature.append(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(billItem.getFawryItemPrice())));
		}

		// include mail and mobile only when the config param contains true
		boolean isIncludeMailAndMobile = false;
		boolean isIncludeExpiry = false;
		ConfigParamsValueMap configParamsValueMap = null;
		// Config comes from the merchant response; without a data model, every config-driven step
		// below is skipped.
		if(MerchantManager.getInstance().getMerchantResponse().getMerchantDataModel() != null)
		 configParamsValueMap = MerchantManager.getInstance().getMerchantResponse().getMerchantDataModel().getConfigParamsValueMap();

		// Flags are matched with contains("true"), so any value that holds that text enables the
		// part.
		if(configParamsValueMap != null &&  configParamsValueMap.getPLUGIN_HASH_INCLUDE_EXPIRY().contains("true")){

			isIncludeExpiry = true;
		}

		if(configParamsValueMap != null && configParamsValueMap.getPLUGIN_HASH_INCLUDE_MAIL_MOBILE().contains("true")){

			isIncludeMailAndMobile = true;
		}

		if(isIncludeExpiry) {
			if (billUploadRequest.getBill().getMerchantOrderExipry() != null) {
				signature.append(billUploadRequest.getBill().getMerchantOrderExipry());
			}
		}

		if (isIncludeMailAndMobile){

			// add mobile and email
			signature.append(billUploadRequest.getCustomerData().getMobileNumber());
			signature.append(billUploadRequest.getCustomerData().getEmail());

		}
		// add payment method if available
		if(FawrySdk.paymentMethod != null && FawrySdk.paymentMethod != FawrySdk.PaymentMethod.NONE ) {

			// The code comes from the order state rather than from the static paymentMethod
			// checked above, and an empty code is left out.
			String paymentCode = OrderState.getInstance().getPaymentMethod().getCode();
			// skip an empty payment code
			if(paymentCode.length() > 0 ) {
				signature.append(paymentCode);
			}
		}

		String secureKey = null;

		if(configParamsValueMap != null && configParamsValueMap.getPLUGIN_REQUEST_SECURE_HASH_KEY() != null && !configParamsValueMap.getPLUGIN_REQUEST_SECURE_HASH_KEY().isEmpty()){

			// Only the first entry of the configured key list is used.
			secureKey = (String) configParamsValueMap.getPLUGIN_REQUEST_SECURE_HASH_KEY().get(0);
		}
		// the secure key is kept out of the log
		String unsignedText = signature.toString();
		if(secureKey != null){
			signature.append(secureKey);
		}else{
			// warn when no secure key is set

			if(FawrySdk.secureKey == null){

				ErrorLogger.logDebug("BillRequestSign","secureKey is mandatory");
			}
			signature.append(FawrySdk.secureKey);
		}

		ErrorLogger.logDebug("BillRequestSign","Before Hash:" + unsignedText);

		// Hashes the full string, which ends with the secure key.
		return sha256Hex(signature.toString());
	}

	/**
	 * Returns the lowercase hex SHA-256 digest of the UTF-8 bytes, or an empty string if the
	 * algorithm is unavailable.
	 */
	public static String sha256Hex(String plainText) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (md != null) {
			md.reset();

			byte[] buffer = plainText.getBytes(Charset.forName("UTF-8"));
			md.update(buffer);
			byte[] digest = md.digest();

			String hexStr = toHex(digest);
			return hexStr.toLowerCase();
		}

		return "";
	}

	public static String toHex(byte[] bytes) {
		BigInteger bi = new BigInteger(1, bytes);
		// Pads to two hex digits per byte so that leading zero bytes are kept; a 32-byte digest
		// gives 64 characters.
		return String.format("%0" + (bytes.length << 1) + "X", bi);
	}

	/**
	 * True only when the data model, its config and the signature flag are all present and the
	 * flag contains "true".
	 */
	public static boolean isSignatureEnabled(){
		boolean isSignatureEnabled = false;

		if(MerchantManager.getInstance().getMerchantResponse().getMerchantDataModel() != null && MerchantManager.getInstance().getMerchantResponse().getMerchantDataModel().getConfigParamsValueMap() != null) {

			// check the flag to sign all request or not, if true then sign request
			if (MerchantManager.getInstance().getMerchantResponse().getMerchantDataModel().getConfigParamsValueMap().getPLUGIN_REQUEST_SIGNATURE_ENABLED() != null &&
					MerchantManager.getInstance().getMerchantResponse().getMerchantDataModel().getConfigParamsValueMap().getPLUGIN_REQUEST_SIGNATURE_ENABLED().contains("true")) {

				isSignatureEnabled = true;

			}
		}

		return isSignatureEnabled;
	}
}
