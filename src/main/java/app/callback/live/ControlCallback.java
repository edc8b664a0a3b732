/*
 * Declares the listener for session control: argument-free start and stop signals, notices,
 * status, and boolean-plus-message outcomes for join, leave, create, update and delete.
 */
package app.callback.live;

public interface ControlCallback {
    void onStart();
    void onStop();
    public void onNotice(String notice);
    public void onStatus(boolean status, String msg);

    public void onJoinResult(boolean result, String msg);
    public void onLeaveResult(boolean result, String msg);
    public void onCreateResult(boolean result, String msg);

    void onUpdateResult(boolean result, String msg);

    void onDeleteResult(boolean result, String msg);
}
