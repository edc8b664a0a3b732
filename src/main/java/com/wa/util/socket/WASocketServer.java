/*
 * Runs a line-based TCP echo server on a background thread and serves one client at a time. Each
 * line is echoed back with a prefix and passed to a listener.
 */
package com.wa.util.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class WASocketServer {
	private ServerSocket mSever;
	private Socket mSocket;
	private boolean mListenLoop=false;
	private ListenThread mListenThread;
	private OnSocketInfoListener mOnSocketInfoListener=null;
	
	/**
	 * If the port cannot be bound, the error is only printed and no listen thread starts.
	 */
	public WASocketServer(int port)
	{
		try
		{
			mSever = new ServerSocket(port);
	    	BeginListen();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	private void BeginListen() {

		mListenLoop=true;
		
		if(mListenThread!=null)
		{
			mListenThread.interrupt();
			mListenThread=null;
		}
		mListenThread = new ListenThread();
	    mListenThread.start();
	}  
	
	private void CloseSocket()
	{
		try {
			mSever.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Closing the server socket makes a blocked accept throw, which ends the listen loop through
	 * the outer catch; the interrupt alone does not unblock it.
	 */
	@Override
	public void finalize()
	{
		try
		{
			mListenLoop=false;
			if(mListenThread!=null)
			{
				mListenThread.interrupt();
				mListenThread=null;
			}
			CloseSocket();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setOnSocketInfoListener(OnSocketInfoListener listener)
	{
		mOnSocketInfoListener=listener;
	}
	
	public class ListenThread extends Thread
	{
		@Override
		public void run()
		{
			String ret = null;
			try
			{
				while(mListenLoop)
				{
					// Blocks until a client connects; the next client is accepted only after this
					// one's session ends.
					mSocket = mSever.accept();
					try
					{
						String ip = mSocket.getInetAddress().getHostAddress();
						int port = mSocket.getPort();
						BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(),"UTF-8"));
						PrintWriter out = new PrintWriter(mSocket.getOutputStream());
						while(!mSocket.isClosed())
						{
							ret = in.readLine();
							// Each line is echoed as "WASocketServer " plus the line before the
							// end check, so "end" is echoed too, and then the session closes.
							out.println("WASocketServer " + ret);
							out.flush();
							if(mOnSocketInfoListener!=null&&ret!=null)
							{
								mOnSocketInfoListener.onGetMsg(ret, ip, port);
							}
							if(ret==null||ret.equals("end"))
							{
								break;
							}
						}
						mSocket.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
						try
						{
							mSocket.close();
						}
						catch(IOException ce)
						{
							ce.printStackTrace();
						}
					}
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public interface OnSocketInfoListener
	{
		public void onGetMsg(String Msg,String ip,int port);
	}
}
