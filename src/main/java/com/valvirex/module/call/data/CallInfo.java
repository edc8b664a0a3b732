package com.valvirex.module.call.data;

public class CallInfo {

    private final String callerNumber;
    private final int callMode;
    private final String remoteURI;

    public CallInfo(String callerNumber, int callMode, String remoteURI) {
        this.callerNumber = callerNumber;
        this.callMode = callMode;
        this.remoteURI = remoteURI;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public int getCallMode() {
        return callMode;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    @Override
    public String toString() {
        return "CallInfo{callerNumber='" + callerNumber + "', callMode=" + callMode + ", remoteURI='" + remoteURI + "'}";
    }
}
