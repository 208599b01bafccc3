/*
 * Wraps a single CustomerInfo record, reusing the item type nested in ResultOfListOfCustomerInfo,
 * on top of whatever AppointBean supplies.
 */
package renterix.com.raworkapp_android.model.bean;

public class ResultOfCustomerInfo extends AppointBean {
    public ResultOfListOfCustomerInfo.CustomerInfo Data;

    public ResultOfListOfCustomerInfo.CustomerInfo getData() {
        return Data;
    }

    public void setData(ResultOfListOfCustomerInfo.CustomerInfo data) {
        Data = data;
    }
}
