/*
 * Wraps a remote light service: it reads the light attributes, sets the light switch, and forwards
 * lux updates to registered listeners. Each LightListener is paired with one binder stub in a map,
 * so registering again reuses the stub and unregistering can hand the service the same object.
 * Updates are reposted to the main thread. Every remote call first checks that the binder is
 * alive, and a dead binder or RemoteException becomes null or false. release unregisters all stubs
 * and empties the map.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.ILightEventListener;
import com.selvovel.glass3.sdk.hid.ILightServiceAIDL;
import com.selvovel.glass3.sdk.hid.LightAttribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LightClient implements ILightClient
{
    private ILightServiceAIDL mILightServiceAIDL = null;

    /**
     * Listener-to-stub map; the service only sees stubs, so removal needs this lookup.
     */
    private ConcurrentMap<LightListener, ILightEventListener.Stub> mLightList = new ConcurrentHashMap<>();

    private Handler               mUIHandler;

    public LightClient(ILightServiceAIDL iLightServiceAIDL)
    {
        mUIHandler = new Handler(Looper.getMainLooper());
        mILightServiceAIDL = iLightServiceAIDL;
    }

    /**
     * Returns null when the service is missing, its binder is dead, or the call throws.
     */
    @Override public LightAttribute getLightAttribute()
    {
        if (mILightServiceAIDL == null || !mILightServiceAIDL.asBinder().isBinderAlive())
            return null;
        try
        {
            return mILightServiceAIDL.getLightAttribute();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override public boolean registerLightLister(final LightListener listener)
    {
        if (mILightServiceAIDL == null || !mILightServiceAIDL.asBinder().isBinderAlive())
            return false;
        ILightEventListener.Stub mLightListenerStub = null;
        try
        {
            // An already-known listener reuses its stub, so the service receives the same binder
            // again.
            if (!mLightList.containsKey(listener))
            {
                mLightListenerStub = new ILightEventListener.Stub()
                {

                    @Override public void onLightChanged(final int lux) throws RemoteException
                    {
                        // Moves delivery from the binder thread to the main thread.
                        mUIHandler.post(new Runnable()
                        {
                            @Override public void run()
                            {
                                if (listener != null)
                                {
                                    listener.onLightChanged(lux);
                                }
                            }
                        });
                    }
                };
                // Stored before the remote call; the entry remains if that call fails.
                mLightList.put(listener, mLightListenerStub);
            }
            else
            {
                mLightListenerStub = mLightList.get(listener);
            }
            return mILightServiceAIDL.registerLightLister(mLightListenerStub);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Unregisters each stub only while the binder is alive, skipping the remote call otherwise,
     * and clears the map in either case.
     */
    public void release(){
        ILightEventListener.Stub mLightListenerStub = null;
        if (mLightList != null)
        {
            for (Map.Entry<LightListener, ILightEventListener.Stub> entry : mLightList.entrySet())
            {
                mLightListenerStub = entry.getValue();
                try {
                    if (mILightServiceAIDL != null && mILightServiceAIDL.asBinder().isBinderAlive())
                    {
                        mILightServiceAIDL.unregisterLightListener(mLightListenerStub);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mLightList.clear();
        }
    }

    @Override public boolean setLightSwitch(boolean isON)
    {
        if (mILightServiceAIDL == null || !mILightServiceAIDL.asBinder().isBinderAlive())
            return false;
        try
        {
            // The service returns a status code. Only 0 counts as success; any other value or a
            // RemoteException returns false.
            int   i        = mILightServiceAIDL.setLightSwitch(isON);
            if (i == 0)
            {
                return true;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;

    }

    @Override public boolean unregisterLightListener(LightListener listener)
    {
        if (mILightServiceAIDL == null || !mILightServiceAIDL.asBinder().isBinderAlive())
            return false;
        // A listener never registered here returns false without a remote call.
        if (!mLightList.containsKey(listener))
            return false;
        ILightEventListener.Stub mLightListenerStub = null;
        try
        {
            // Removed locally before the remote call, so a failed call still drops the entry.
            mLightListenerStub = mLightList.remove(listener);
            return mILightServiceAIDL.unregisterLightListener(mLightListenerStub);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
