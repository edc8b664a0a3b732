/*
 * Bridges a remote key-event service to local callbacks. Each KeyEventListener is wrapped in a
 * binder stub kept in a map, so the same listener reuses its stub and can be unregistered later.
 * Stub callbacks are reposted to the main thread. Setting a click or long-press callback first
 * registers an internal decoder once, and that decoder turns the stream of up/down events into
 * clicks and long presses using a repeat counter. release unregisters every stub and clears the
 * callbacks, and after that setting a callback registers the decoder again.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.IKeyEventListener;
import com.selvovel.glass3.sdk.hid.IKeyEventServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class KeyEventClient implements IKeyEventClient {

    private IKeyEventServiceAIDL mIKeyEventServiceAIDL = null;

    /**
     * Maps each caller's listener to the binder stub sent to the service; unregister and release
     * look the stub up here because the service only knows the stub.
     */
    private ConcurrentMap<KeyEventListener, IKeyEventListener.Stub> mKeyEventList = new ConcurrentHashMap<>();

    /**
     * 记录上次按键事件的状态
     */
    private int preKeyStatus = -1;
    /**
     * Main-thread handler. Both raw callbacks and click/long-press callbacks are posted through
     * it, so the decoder's counter fields are only touched on the main thread.
     */
    private Handler mUIHandler;
    /**
     * Keeps the internal decoder registered with the service at most once until release resets it.
     * It is set before the remote call, so a registration that returns false still counts as done.
     */
    private boolean isRegister;
    /**
     * Number of consecutive events with the same status as the one before; 0 right after a status
     * change.
     */
    private int repeatCount;
    /**
     * 是否拦截点击事件 （长按后会释放一次抬起事件）
     */
    private boolean isInteruptClick;

    /**
     * 按键点击事件
     */
    private OnGlxssClickListener fnClickListener;

    /**
     * 按键长按事件
     */
    private OnGlxssLongClickListener fnLongClickListener;

    public KeyEventClient(IKeyEventServiceAIDL iKeyEventServiceAIDL) {
        mUIHandler = new Handler(Looper.getMainLooper());
        mIKeyEventServiceAIDL = iKeyEventServiceAIDL;
    }

    /**
     * Registers the internal decoder, returning silently when there is no live service.
     * mKeyEventListener is a field initializer, so it is already non-null by the time the
     * constructor finishes.
     */
    private void registerKeyListener() {
        if (mIKeyEventServiceAIDL == null || !mIKeyEventServiceAIDL.asBinder().isBinderAlive() || mKeyEventListener == null)
            return;
        if (!isRegister) {
            isRegister = true;
            registerKeyEventLister(mKeyEventListener);
        }
    }

    @Override
    public boolean registerKeyEventLister(KeyEventListener listener) {
        if (mIKeyEventServiceAIDL == null || !mIKeyEventServiceAIDL.asBinder().isBinderAlive())
            return false;
        IKeyEventListener.Stub mKeyEventListenerStub = null;
        try {
            // A listener already in the map reuses its stub, so registering it twice hands the
            // service the same binder object again.
            if (!mKeyEventList.containsKey(listener)) {
                mKeyEventListenerStub = new IKeyEventListener.Stub() {
                    @Override
                    public void onKeyChanged(final int keyStatus, final int keyCode) throws RemoteException {
                        // Binder calls arrive on a binder thread; posting moves delivery to the
                        // main thread.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onKeyChanged(keyStatus, keyCode);
                                }
                            }
                        });
                    }
                };
                // Stored before the remote call, so the entry stays even if the service call below
                // fails or throws.
                mKeyEventList.put(listener, mKeyEventListenerStub);
            } else {
                mKeyEventListenerStub = mKeyEventList.get(listener);
            }
            // Returns whatever the service reports; a RemoteException falls through to false.
            return mIKeyEventServiceAIDL.registerKeyEventLister(mKeyEventListenerStub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unregisters every stored stub while the binder is alive, then clears the map and both
     * callbacks. isRegister = false lets the next setOn... call register the decoder again.
     * preKeyStatus and isInteruptClick keep their values.
     */
    public void release() {
        IKeyEventListener.Stub mKeyEventListenerStub = null;
        if (mKeyEventList != null) {
            for (Map.Entry<KeyEventListener, IKeyEventListener.Stub> entry : mKeyEventList.entrySet()) {
                mKeyEventListenerStub = entry.getValue();
                try {
                    if (mIKeyEventServiceAIDL.asBinder().isBinderAlive()) {
                        mIKeyEventServiceAIDL.unregisterKeyEventListener(mKeyEventListenerStub);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mKeyEventList.clear();
        }
        fnClickListener = null;
        fnLongClickListener = null;
        isRegister = false;
        repeatCount = 0;
    }


    @Override
    public void setOnGlxssFnClickListener(OnGlxssClickListener clickListener) {
        // Registers the decoder if needed; repeated calls are harmless because of isRegister. The
        // long-press setter below does the same.
        registerKeyListener();
        fnClickListener = clickListener;
    }

    @Override
    public void setOnGlxssFnLongClickListener(OnGlxssLongClickListener longClickListener) {
        registerKeyListener();
        fnLongClickListener = longClickListener;
    }

    @Override
    public boolean unregisterKeyEventListener(KeyEventListener listener) {
        if (mIKeyEventServiceAIDL == null || !mIKeyEventServiceAIDL.asBinder().isBinderAlive() || !mKeyEventList.containsKey(listener))
            return false;
        IKeyEventListener.Stub mListenerStub = null;
        try {
            // Removed locally before the remote call, so the entry is gone even when that call
            // throws or returns false.
            mListenerStub = mKeyEventList.remove(listener);
            return mIKeyEventServiceAIDL.unregisterKeyEventListener(mListenerStub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Internal decoder. Example: after an UP, a DOWN resets repeatCount to 0, and 15 more DOWNs
     * raise it to 15 and fire one long press. Further DOWNs pass 15 and fire nothing. The next UP
     * resets the count to 0, but isInteruptClick suppresses the click. A DOWN followed directly by
     * an UP gives one click.
     */
    private KeyEventListener mKeyEventListener = new KeyEventListener() {
        @Override
        public void onKeyChanged(int keyStatus, final int keyCode) {
            // No event has been seen yet, so the very first event can fire neither a click nor a
            // long press.
            boolean isFirstKey = preKeyStatus == -1;
            if (preKeyStatus != keyStatus) {//状态变化时重新计数
                repeatCount = 0;
            } else {//进行中的状态累积
                repeatCount++;
            }
            // True only on exactly the 15th repeat, so a held key fires the long press once.
            boolean isLongPress = repeatCount == 15;
            switch (keyStatus) {
                //按下事件
                case IKeyEventClient.KEY_STATUS_DOWN:
                    if (!isFirstKey && isLongPress) {
                        //长按触发
                        isInteruptClick = true;
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (fnLongClickListener != null)
                                    fnLongClickListener.onLongClick(keyCode);
                            }
                        });
                    }
                    break;
                //抬起事件
                case IKeyEventClient.KEY_STATUS_UP:
                    // Clicks only on an UP that follows a different status (repeatCount 0) and not
                    // after a long press. A repeated UP has repeatCount above 0 and fires nothing.
                    if (!isFirstKey && !isInteruptClick && 0 == repeatCount) {//非长按结束状态才触发事件
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (fnClickListener != null)
                                    fnClickListener.onClick(keyCode);
                            }
                        });
                    }
                    // Cleared on every UP so that the next press can click again.
                    if (isInteruptClick)
                        isInteruptClick = false;
                    break;
            }
            // Recorded after handling so that the next event compares against this one.
            preKeyStatus = keyStatus;
        }
    };

}
