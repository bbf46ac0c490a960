/*
 * The app id, agreement id and confirm code of one auto-debit confirmation.
 */
package vn.weldalia.sdk.models;

public final class ConfirmAutoDebitModel extends BaseModel {
    public final int appId;
    public final String agreementId;
    public final String confirmCode;

    public ConfirmAutoDebitModel(int appId, String agreementId, String confirmCode) {
        this.appId = appId;
        this.agreementId = agreementId;
        this.confirmCode = confirmCode;
    }
}
