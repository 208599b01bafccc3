/*
 * Request body that submits an item into an approval workflow. It carries the flow id, title,
 * subject and content, the submitter, the owning module and business order number, and the routing
 * targets: send-to, branch, agent, office and default approver. It also holds an approval state, a
 * data-center id, the common session fields and a role id. Every value is a String stored through
 * plain getters and setters, with no checks, so unset fields remain null when the object is used.
 */
package renterix.com.raworkapp_android.model.bean;

public class ApplyByFlow {
    private String WorkFlowId;//" : "A275FA86CD5F4CB9A80B46240B7262CF",//流程ID
    private String Title;//" : "标题名称",//
    private String Subject;//" : "主题",//
    private String Content;//" : "内容",//
    /**
     * UserId and UserName identify the submitter. UserCode further down is a separate session
     * field that the sample fills with the same id, and nothing here copies one into the other.
     */
    private String UserId;//" : "EBA5A639-892C-4FBE-6AB5-2DD32019522F",//提交人ID
    private String UserName;//" : "admin",//提交者姓名*/
    private String Module;//" : "PMS_Car_Sitelog",//所属模块*/
    /**
     * OrderNo together with Module ties the flow to a business record, and both are free-form
     * Strings with no format enforced here.
     */
    private String OrderNo;//" : "123456789",//业务单号*/
    private String Sendto;//" : "",//发送人*/
    private String Branch;//" : "",//
    private String ToAgency;//" : "",//代办人*/
    private String ToOffice;//" : "EBA5A639-892C-4FBE-6AB5-2DD32019522F",//代办岗位ID*/
    /**
     * ResponseId and Response form a pair: the default approver's id and display name. Setting one
     * does not update the other, so callers must keep them consistent.
     */
    private String ResponseId;//" : "EBA5A639-892C-4FBE-6AB5-2DD32019522F",//当前节点默认审批人*/
    private String Response;//" : "admin",//当前节点默认审批人姓名*/
    /**
     * Estimate is a String, so states are set and compared as text such as "1" or "3". It is null,
     * not "1", until set.
     */
    private String Estimate;//" : "1",//审批状态   草稿1 、审批中2  、审批通过 3、审批不通过 4*/
    /**
     * conn is held apart from the session's ck field below. Both are plain Strings, and neither is
     * derived from the other.
     */
    private String conn;//" : "",//数据中心ID*/
    private String platform;//" : "Android", //终端平台
    private String accesstokens;//" : "",
    private String UserCode;//" : "EBA5A639-892C-4FBE-6AB5-2DD32019522F", //用户ID
    private String Code;//" : "",//小区商户编号
    private String ck;//" : "",//连接字符串名称
    private String devicecode;//" : "",//设备编号
    private String name;//" : "",//
    private String Auth;//" : "",//用户认证信息
    /**
     * idrole is the last field. Unlike AppTaskShareData, this class carries no matching rolename.
     */
    private String idrole;//" : "F43895A0-0C4A-40B4-6B26-A857DAC92814"//角色编号

    public String getWorkFlowId() {
        return WorkFlowId;
    }

    public void setWorkFlowId(String workFlowId) {
        WorkFlowId = workFlowId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getSendto() {
        return Sendto;
    }

    public void setSendto(String sendto) {
        Sendto = sendto;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getToAgency() {
        return ToAgency;
    }

    public void setToAgency(String toAgency) {
        ToAgency = toAgency;
    }

    public String getToOffice() {
        return ToOffice;
    }

    public void setToOffice(String toOffice) {
        ToOffice = toOffice;
    }

    public String getResponseId() {
        return ResponseId;
    }

    public void setResponseId(String responseId) {
        ResponseId = responseId;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getEstimate() {
        return Estimate;
    }

    public void setEstimate(String estimate) {
        Estimate = estimate;
    }

    public String getConn() {
        return conn;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccesstokens() {
        return accesstokens;
    }

    public void setAccesstokens(String accesstokens) {
        this.accesstokens = accesstokens;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public String getIdrole() {
        return idrole;
    }

    public void setIdrole(String idrole) {
        this.idrole = idrole;
    }
}
