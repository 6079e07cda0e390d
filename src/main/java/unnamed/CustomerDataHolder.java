/*
 * Lazily created static holder for the customer's email and mobile data. CustomerDataFragment
 * writes it after validation, and OrderState.buildBillRequest reads it into every bill request.
 * getInstance always returns a non-null instance.
 */
package unnamed;

import com.selvetor.android.fawryplugin.models.CustomerData;

public class CustomerDataHolder {
    public static CustomerDataHolder sharedPreferenceManager;
    public CustomerData customerData;
    public static CustomerDataHolder getInstance(){
        if(sharedPreferenceManager==null){
            sharedPreferenceManager = new CustomerDataHolder();
        }

        return sharedPreferenceManager;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }
    public void setCustomerData(CustomerData customerData){
        this.customerData = customerData;
    }

}
