/*
 * Wraps a CreateLeaveData and an ApplyByFlow, both created at construction. The getters therefore
 * return non-null objects unless a setter later stores null.
 */
package renterix.com.raworkapp_android.model.bean;

public class CreateLeaveOAData {

    private CreateLeaveData leaveinfo = new CreateLeaveData();

    private ApplyByFlow applyflowinfo = new ApplyByFlow();

    public CreateLeaveData getLeaveinfo() {
        return leaveinfo;
    }

    public void setLeaveinfo(CreateLeaveData leaveinfo) {
        this.leaveinfo = leaveinfo;
    }

    public ApplyByFlow getApplyflowinfo() {
        return applyflowinfo;
    }

    public void setApplyflowinfo(ApplyByFlow applyflowinfo) {
        this.applyflowinfo = applyflowinfo;
    }

}
