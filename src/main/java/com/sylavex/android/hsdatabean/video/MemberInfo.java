package com.sylavex.android.hsdatabean.video;

/**
 * 会议的人员信息；本数据只在成员已存在会议中时有效，即用户已经加入会议
 *
 */
public class MemberInfo {
    private String userName = "";//用户ID，为 用户登录名
    private String displayName = "";//昵称
    private SessionType sessionType = SessionType.ALL;//ALL会议类型
    private Net_Status net_status = Net_Status.NULL;//(NORMAL：正常；LOST网络问题): [string]
    private Status status = Status.WAITING; //(BUSY:占线中，INVITING:呼叫中，TIMEOUT:呼叫超时，JOINED:已加入会议，WAITING:等待入会，注意：在非JOINED状态时其他数据无效):[string]
    private boolean isLocal = false;//该成员是否为本地用户
    private boolean isUvc = false;//该成员是否为UVC用户
    private String remoteName = "";//SIP地址
    private String dataSourceID = "";//数据源ID
    private int participantId = 0;//加入会议时会议平台返回的唯一编号
    private boolean isContent = false;//是否为共享人
    private StatusCtrl statusCtrl=new StatusCtrl();
    private String number="";//号码，show_id：id； show_code：号码
    private boolean isShowVideo=false;//是否显示视频窗口,最大化小窗口,只有false才下发视频接口
    private boolean isPopDown=false;//是否吸底
    /**
     * @return 获取实例对象.
     */
    public String getDataSourceID() {
        return dataSourceID;
    }
    /**
     * @return 获取实例对象.
     */
    public String getDisplayName() {
        return displayName;
    }
    /**
     * @return 获取实例对象.
     */
    public Net_Status getNet_status() {
        return net_status;
    }
    /**
     * @return 获取实例对象.
     */
    public String getNumber() {
        return number;
    }
    /**
     * @return 获取实例对象.
     */
    public int getParticipantId() {
        return participantId;
    }
    /**
     * @return 获取实例对象.
     */
    public String getRemoteName() {
        return remoteName;
    }
    /**
     * @return 获取实例对象.
     */
    public SessionType getSessionType() {
        return sessionType;
    }
    /**
     * @return 获取实例对象.
     */
    public Status getStatus() {
        return status;
    }
    /**
     * @return 获取实例对象.
     */
    public StatusCtrl getStatusCtrl() {
        return statusCtrl;
    }
    /**
     * @return 获取实例对象.
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @return 获取实例对象.
     */
    public boolean isContent() {
        return isContent;
    }
    /**
     * @return 获取实例对象.
     */
    public boolean isLocal() {
        return isLocal;
    }
    /**
     * @return 获取实例对象.
     */
    public boolean isPopDown() {
        return isPopDown;
    }
    /**
     * @return 获取实例对象.
     */
    public boolean isShowVideo() {
        return isShowVideo;
    }
    /**
     * @return 获取实例对象.
     */
    public boolean isUvc() {
        return isUvc;
    }
    /**
     * 设置参数.
     *
     * @param isContent isContent
     */
    public void setContent(boolean isContent) {
        this.isContent = isContent;
    }
    /**
     * 设置参数.
     *
     * @param dataSourceID dataSourceID
     */
    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }
    /**
     * 设置参数.
     *
     * @param displayName displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    /**
     * 设置参数.
     *
     * @param isLocal isLocal
     */
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
    /**
     * 设置参数.
     *
     * @param net_status net_status
     */
    public void setNet_status(Net_Status net_status) {
        this.net_status = net_status;
    }
    /**
     * 设置参数.
     *
     * @param number number
     */
    public void setNumber(String number) {
        this.number = number;
    }
    /**
     * 设置参数.
     *
     * @param participantId participantId
     */
    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }
    /**
     * 设置参数.
     *
     * @param isPopDown isPopDown
     */
    public void setPopDown(boolean isPopDown) {
        this.isPopDown = isPopDown;
    }
    /**
     * 设置参数.
     *
     * @param remoteName remoteName
     */
    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }
    /**
     * 设置参数.
     *
     * @param sessionType sessionType
     */
    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }
    /**
     * 设置参数.
     *
     * @param isShowVideo isShowVideo
     */
    public void setShowVideo(boolean isShowVideo) {
        this.isShowVideo = isShowVideo;
    }
    /**
     * 设置参数.
     *
     * @param status status
     */
    public void setStatus(Status status) {
        this.status = status;
    }
    /**
     * 设置参数.
     *
     * @param statusCtrl statusCtrl
     */
    public void setStatusCtrl(StatusCtrl statusCtrl) {
        this.statusCtrl = statusCtrl;
    }
    /**
     * 设置参数.
     *
     * @param userName userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * 设置参数.
     *
     * @param isUvc isUvc
     */
    public void setUvc(boolean isUvc) {
        this.isUvc = isUvc;
    }
    /**
     * 重写类的构造方法.
     *
     * @param memberInfo memberInfo
     */
    public MemberInfo(MemberInfo memberInfo) {
        this.userName=memberInfo.getUserName();
        this.displayName=memberInfo.getDisplayName();
        this.sessionType=memberInfo.getSessionType();
        this.net_status=memberInfo.getNet_status();
        this.status=memberInfo.getStatus();
        this.isLocal=memberInfo.isLocal();
        this.isUvc=memberInfo.isUvc();
        this.remoteName=memberInfo.getRemoteName();
        this.dataSourceID=memberInfo.getDataSourceID();
        this.participantId=memberInfo.getParticipantId();
        this.isContent=memberInfo.isContent();
        this.statusCtrl=memberInfo.getStatusCtrl();
        this.number=memberInfo.getNumber();
        this.isShowVideo=memberInfo.isShowVideo();
        this.isPopDown=memberInfo.isPopDown();
    }
    /**
     * 会议的人员信息.
     *
     */
    public MemberInfo() {
        super();
    }
}
