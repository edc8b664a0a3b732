/*
 * Keeps one TCP client connection open on background threads and reports its life cycle to a
 * listener. connect starts a connecting thread that opens the socket, sends an optional init
 * message and starts a receive thread. That thread then sends a keep-alive message at a fixed
 * interval until stopped. The receive thread passes each chunk it reads to the ProcessData hook,
 * which subclasses override, and calls disconnect when the stream ends or fails. Sends go either
 * straight onto the socket or through a single-thread executor that keeps them in call order; both
 * paths use the socket and stream fields that disconnect closes and clears.
 */
package com.wa.util.socket;

import com.wa.util.WALog;
import com.wa.util.WAUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WASocketClient {


	private Socket mSocket;
	private PrintWriter out = null;
	private InputStream inputStream =null;
	private OutputStream outstream =null;
	
	
	
	private ReceiveThread mSocketReceiveThread;
	private SocketThread mSocketThread;
	/**
	 * One worker thread, so queued sends are written one at a time in the order they were
	 * submitted.
	 */
	private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Time in milliseconds of the connect or of the latest received data, reset to 0 by
	 * disconnect; this class updates it but never reads it, so it is there for subclasses.
	 */
	protected long last_keep_alive = 0L;
	
	private String TAG="WASocketClient";
	/**
	 * Cleared by disconnect so the keep-alive loop stops at its next check.
	 */
	private boolean mSocketThreadLoop=true;
	private boolean isConnected=false;
	private OnSocketStateListener mOnSocketStateListener=null;
	
	private String keep_alive_msg="";
	private long keep_alive_interval=0;
	
	
	/**
	 * Sent once right after connecting, and only when non-null and non-empty.
	 */
	private String init_msg;
	
	public String getKeep_alive_msg() {
		return keep_alive_msg;
	}

	public void setKeep_alive_msg(String keep_alive_msg) {
		this.keep_alive_msg = keep_alive_msg;
	}

	public long getKeep_alive_interval() {
		return keep_alive_interval;
	}
	//interval in seconds; 0 disables keep alive
	public void setKeep_alive_interval(long keep_alive_interval) {
		this.keep_alive_interval = keep_alive_interval;
	}

	public String getInit_msg() {
		return init_msg;
	}

	public void setInit_msg(String init_msg) {
		this.init_msg = init_msg;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public WASocketClient() {
		last_keep_alive = 0;
		isConnected=false;
	}
	
	/**
	 * Runs disconnect if the object is garbage-collected while still open.
	 */
	@Override
	public void finalize() {
		disconnect();
	}
	
	/**
	 * Returns at once; success or failure is reported through the listener from the connecting
	 * thread. A socket left from an earlier connect is closed by the new thread, not here.
	 */
	public void connect(String site,int port) {
		mSocketThreadLoop=true;
		mSocketThread = new SocketThread(site,port);
        mSocketThread.start();
    }

    public void disconnect() {
    	WALog.i(TAG, "disconnect");
    	// isConnected is cleared and the receive thread reference dropped first. When the closes
    	// below make the pending read fail, the receive thread sees it is no longer current and
    	// does not call onDisconnected or disconnect again.
    	isConnected=false;
    	try	{
    		if(mSocketReceiveThread!=null)
    		{
    			// Interrupting does not unblock a socket read; closing the input stream and the
    			// socket below is what ends it.
    			mSocketReceiveThread.interrupt();
        		mSocketReceiveThread=null;
    		}
    	}
    	catch(Exception e)
    	{
    		WALog.e(TAG, "disconnect mSocketReceiveThread.interrupt Exception:"+WAUtils.CaughtException(e));
    	}	
    	
    	try	{
    		if(mSocketThread!=null)
    		{
    			mSocketThreadLoop=false;
        		mSocketThread.interrupt();
                mSocketThread=null;
    		}
    	}
    	catch(Exception e)
    	{
    		WALog.e(TAG, "disconnect mSocketThread.interrupt Exception:"+WAUtils.CaughtException(e));
    	}		
    	
    	try	{
    		if(out!=null)
    		{
    			out.close();
    			out=null;
    		}
    		if(outstream!=null)
    		{
    			outstream.close();
            	outstream=null;
    		}
    	}
    	catch(Exception e)
    	{
    		WALog.e(TAG, "disconnect out.close() Exception:"+WAUtils.CaughtException(e));
    	}
    	
    	try	{
	    	if(inputStream!=null)
	        {
	    		inputStream.close();
	    		inputStream=null;
	    	}
    	}
    	catch(Exception e)
    	{
    		WALog.e(TAG, "disconnect inputStream.close() Exception:"+WAUtils.CaughtException(e));
    	}
    	
    	try	{
    		if(mSocket!=null)
    		{
    			mSocket.close();
    			mSocket=null;
    		}
    	}
    	catch(Exception e)
    	{
    		WALog.e(TAG, "disconnect mSocket.close() Exception:"+WAUtils.CaughtException(e));
    	}
		
	    last_keep_alive=0;		
    }
    
    /**
     * Queues the write and returns before it happens; any failure is only logged by the sync
     * method.
     */
    public void SendToSocket(final String msg)
    {
    	mSendExecutor.execute(new Runnable() {
            public void run() {
            	SendToSocketSync( msg);
            }
        });
    }
    
    public void SendToSocketSync( String msg)
	{
    	try
    	{
    		// Checks run in order: missing socket or message, socket never connected, output shut
    		// down; each one logs and drops the message.
    		if(mSocket == null || msg==null )
	        {
	        	WALog.e(TAG, "SendToSocketSync mSocket is null or msg is null");
	    		return;
	        }
	        if(!mSocket.isConnected())
	        {
	        	WALog.e(TAG, "SendToSocketSync mSocket is not Connected");
	    		return;
	        }
	        if(mSocket.isOutputShutdown())
	        {
	        	WALog.e(TAG, "SendToSocketSync Output is Shutdown");
	    		return;
	        }
	        WALog.d(TAG, "SendToSocketSync out.print:"+msg);
	        // Written as text through the PrintWriter that wraps the socket's output stream, and
	        // flushed at once so it does not wait in the buffer.
	        out.print(msg);
	        out.flush();
    	}
    	catch (Exception e)
		{
    		WALog.e(TAG, "SendToSocketSync Exception:"+WAUtils.CaughtException(e));
		}   	
	}

    public void SendToSocket(final byte[] msg)
    {
    	mSendExecutor.execute(new Runnable() {
            public void run() {
            	SendToSocketSync( msg);
            }
        });
    }
    
    public void SendToSocketSync( byte[] msg)
	{
    	try
    	{
    		if(mSocket == null || msg==null )
	        {
	        	WALog.e(TAG, "SendToSocketSync mSocket is null or msg is null");
	    		return;
	        }
	        if(!mSocket.isConnected())
	        {
	        	WALog.e(TAG, "SendToSocketSync mSocket is not Connected");
	    		return;
	        }
	        if(mSocket.isOutputShutdown())
	        {
	        	WALog.e(TAG, "SendToSocketSync Output is Shutdown");
	    		return;
	        }
	        // Raw bytes go straight to the same output stream the PrintWriter wraps.
	        outstream.write(msg,0,msg.length);
	        outstream.flush();
    	}
    	catch (Exception e)
		{
    		WALog.e(TAG, "SendToSocketSync Exception:"+WAUtils.CaughtException(e));
		}   	
	}
    
    private class SocketThread extends Thread
	{
    	private String site;
    	private int port;
    	
    	public SocketThread(String param_site,int param_port)
    	{
    		site=param_site;
    		port=param_port;
    	}
    	

		public void run() 
		{
			try
			{
				WALog.i(TAG, "SocketThread run");
				// A socket left from an earlier connect is closed and replaced, with isConnected
				// cleared in the meantime.
				if (mSocket != null)
				{
					isConnected=false;
					if (!mSocket.isClosed())
					{
						mSocket.close();
					}
					mSocket = null;
				}
				mSocket = new java.net.Socket();
				// Waits at most 10,000 ms for the connection; going past that raises
				// SocketTimeoutException, which is reported as onConnectTimeout.
				mSocket.connect(new InetSocketAddress(site, port), 10000);
			    mSocket.setKeepAlive(true);
				out = new PrintWriter(mSocket.getOutputStream());
				outstream=mSocket.getOutputStream();
				inputStream =mSocket.getInputStream();     
				WALog.i(TAG, "bind port:"+mSocket.getLocalPort());
					
				String msg=getInit_msg();
				
				if(msg!=null&&!msg.equals(""))
				{
					out.print(msg);	    		
		    		out.flush();
				}	
				
				// The receive thread starts before isConnected is set, so data may arrive just
				// before the flag turns true.
				mSocketReceiveThread = new ReceiveThread();
				mSocketReceiveThread.start();
				
				isConnected=true;
				last_keep_alive = System.currentTimeMillis();
				
				if (mOnSocketStateListener != null)
	            {
					mOnSocketStateListener.onConnected();
	            }
				
				long next_keep_alive=0L;
				// With an interval of 30, the first pass sends at once because next_keep_alive
				// starts at 0. After that it sends every 30,000 ms, polling every 100 ms in
				// between. An interval of 0 or less leaves the loop at once, so this thread ends
				// while the receive thread keeps running. An interrupt during the sleep ends the
				// thread through the InterruptedException handler, with no listener call.
				while(mSocketThreadLoop)
				{
					if(keep_alive_interval>0)
					{
						if(System.currentTimeMillis()<next_keep_alive)
						{
							Thread.sleep(100);
						}
						else
						{
							next_keep_alive= System.currentTimeMillis()+keep_alive_interval*1000;
							
							WALog.d(TAG, "Keep alive");
							out.print(getKeep_alive_msg());	    		
				    		out.flush();
						}
					}
					else
					{
						break;
					}
				}
			}
			catch(SocketTimeoutException e)
			{
				WALog.e(TAG, "SocketThread SocketTimeoutException:"+WAUtils.CaughtException(e));				
	            if (mOnSocketStateListener != null)
	            {
	            	mOnSocketStateListener.onConnectTimeout();
	            }
			}
			catch(InterruptedException e)
			{
				WALog.e(TAG, "SocketThread Exception:"+WAUtils.CaughtException(e));
			}
			catch (Exception e)
			{
				WALog.e(TAG, "SocketThread Exception:"+WAUtils.CaughtException(e));
				
	            if (mOnSocketStateListener != null)
	            {
	                mOnSocketStateListener.onConnectTimeout();
	            }
			}
			
			WALog.i(TAG, "SocketThread exit!!!");
		}
	}
    
    public void setOnSocketStateListener(OnSocketStateListener listener)
    {
    	mOnSocketStateListener = listener;
    }
    
    /**
     * Subclass hook that does nothing here. The next read reuses the buffer, so only the first len
     * bytes are valid and they must be copied if kept.
     */
    protected void ProcessData(byte[] data, int len) {
		return;
	}
    
    public interface OnSocketStateListener
    {
    	public void onConnected();    	
    	public void onDisconnected();
    	public void onConnectTimeout();
    	public void onError(String msg);
    }
    
    private class ReceiveThread extends Thread
    {
    	public void run()
    	{
    		try
    		{
    			// read returns as soon as some data is available, up to 4096 bytes, so one message
    			// may arrive split over several calls, or several messages in one.
    			byte[] buffer = new byte[4096];
    			while (true)
    	        {    				
    				int bytes = inputStream.read(buffer);
    				if(bytes==-1)
    				{
    					WALog.i(TAG, "mSocketReceiveThread exit!");
    					break;
    				}
    				last_keep_alive = System.currentTimeMillis();
    				ProcessData(buffer, bytes);
    	        }
    		}
    		catch (Exception e)
    		{
    			WALog.e(TAG, "ReceiveThread Exception:"+WAUtils.CaughtException(e));    			
    		}
    		
    		// Only the current receive thread of a live connection reports a drop. onDisconnected
    		// runs before disconnect, so isConnected is still true during the callback.
    		if(isConnected && mSocketReceiveThread == this)
			{
				if (mOnSocketStateListener != null)
	            {
	            	mOnSocketStateListener.onDisconnected();
	            }
				disconnect();				
			}
    	}
    }
}
