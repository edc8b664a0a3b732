/*
 * Keeps the current user's meeting-invitation messages in memory through one shared instance and
 * mirrors them to a JSON file in a per-service folder. loadData must run first: it builds the file
 * path from the service address and username, reads the file, and keeps only the last 30 days of
 * messages, sorted newest first. addMessage, both deleteMessage forms and updateMessageStatus
 * change the in-memory list and then call save, which rewrites the whole file from that list.
 */
package com.sylavex.android.tool;

import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.json.MessageList;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.bean.MessageInfo;
import com.wa.util.WAFile;
import com.wa.util.WAJSONTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MessageData {
    private static final String TAG = "MessageData";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MessageData mMessageData = null;
    /**
     * Milliseconds in one day (86,400,000), used for the 30-day cutoff and by getTodayZero.
     */
    private static long DAY_TIME = 24 * 60 * 60 * 1000;
    private String MESSAGE_DIR = Common.SDCARD_DIR + "/HeyShare/gbes_pub/Message";
    /**
     * Stays empty until loadData sets it, and save writes to whatever path this holds, so loadData
     * has to run before any call that saves.
     */
    private String MessagePath = "";
    private String SERVICE_DIR = "";
    /**
     * Kept from load to save so that save reuses the parsed object and only replaces its message
     * list.
     */
    private MessageList mMessageList = null;
    private ArrayList<MessageInfo> mDatas = new ArrayList<MessageInfo>();
    // 30天消息
    private int DAYS = 30;

    public static MessageData getInstance() {
        if (mMessageData == null) {
            mMessageData = new MessageData();
        }
        return mMessageData;
    }

    public void loadData() {
        try {
            mDatas.clear();
            SERVICE_DIR = MESSAGE_DIR + "/" + SystemParams.getService().replace("://", "_").replace(":", "_");
            String GBESPUB_DIR = Common.SDCARD_DIR + "/HeyShare/gbes_pub";
            //得到消息文件的名称
            MessagePath = SERVICE_DIR + "/" + SystemParams.getUsername() + ".json";
            // 创建
            File mFile = new File(GBESPUB_DIR);
            if (!mFile.exists()) {
                mFile.mkdirs();// 如果不存在就创建这个文件夹
            }

            // Each level is created only when absent; mkdirs also creates any missing parent
            // folders.
            if (!new File(MESSAGE_DIR).exists()) {
                new File(MESSAGE_DIR).mkdirs();
            }

            if (!new File(SERVICE_DIR).exists()) {
                new File(SERVICE_DIR).mkdirs();
            }

            // 判断文件
            if (new File(MessagePath).exists()) {
                // If parsing yields null, mDatas stays empty and mMessageList stays null, so the
                // next save starts from a new MessageList.
                mMessageList = WAJSONTool.parseObject(WAFile.readString(MessagePath), MessageList.class);
                if (mMessageList == null) {
                    return;
                }
                ArrayList<MessageInfo> messageInfos = mMessageList.getMessageInfos();
                // The cutoff is the start of today minus DAYS-1 days, so with DAYS = 30 the list
                // keeps today plus the 29 days before it. Older messages are left out of memory
                // and are dropped from the file at the next save.
                long time = getTodayZero() - (DAYS - 1) * DAY_TIME;
                for (MessageInfo item : messageInfos) {
                    long timeMillis = VCUtils.getTimeMillis(item.getMessageTime());
                    if (timeMillis >= time) {
                        mDatas.add(item);
                    }
                }
                sortList();
            } else {
                // With no file the list stays empty, and the first save creates the file.
                GBLog.w(TAG, MessagePath + " not found!!!");
            }
        } catch (Throwable e) {
            GBLog.e(TAG, "loadData Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * Stamps the new message with the current time as its message time, so after sorting it
     * usually lands first. A null meeting or a null creator throws inside the try, is logged, and
     * nothing is added.
     */
    public void addMessage(Meeting meeting, boolean isRead) {
        try {
            // 创建一个消息
            MessageInfo meetingMessageInfo = new MessageInfo();
            meetingMessageInfo.setMeetingId(meeting.getMeetingId());
            meetingMessageInfo.setPassword(meeting.getPassword());
            meetingMessageInfo.setMeetingName(meeting.getMeetingName());
            meetingMessageInfo.setInviterDisplayName(meeting.getCreatedUser().getDisplayName());
            meetingMessageInfo.setMeetingStartTime(meeting.getStartTime());
            meetingMessageInfo.setMeetingEndTime(meeting.getEndTime());
            meetingMessageInfo.setUsers(meeting.getUsers());
            meetingMessageInfo.setMessageTime(VCUtils.getTimeStr3(System.currentTimeMillis()));
            meetingMessageInfo.setRead(isRead);
            // 添加到消息缓存
            mDatas.add(meetingMessageInfo);
            //排序
            sortList();
            save();
        } catch (Throwable e) {
            GBLog.e(TAG, "addMessage Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * The index refers to the sorted order returned by getDatas. An out-of-range index throws, is
     * logged, and nothing is saved.
     */
    public void deleteMessage(int index) {
        try {
            mDatas.remove(index);
            save();
        } catch (Throwable e) {
            GBLog.e(TAG, "deleteMessage Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * Empties the list and writes the empty list to the file.
     */
    public void deleteMessage() {
        try {
            mDatas.clear();
            save();
        } catch (Throwable e) {
            GBLog.e(TAG, "deleteAllMessage Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * Only the first message whose meeting id matches, ignoring case, is changed. The file is
     * saved even when nothing matched.
     */
    public void updateMessageStatus(String meetId, boolean status) {
        try {
            for (MessageInfo item : mDatas) {
                if (meetId.equalsIgnoreCase(item.getMeetingId())) {
                    item.setRead(status);
                    break;
                }
            }
            save();
        } catch (Throwable e) {
            GBLog.e(TAG, "updateMessage Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * Affects memory only; the file keeps its content until the next save.
     */
    public void clear() {
        mDatas.clear();
    }

    /**
     * Returns the live list, so changes made by callers end up in what save writes.
     */
    public ArrayList<MessageInfo> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the list reference without sorting or saving it.
     */
    public void setDatas(ArrayList<MessageInfo> datas) {
        mDatas = datas;
    }

    public int getUnReadNum() {
        int nums = 0;
        try {
            for (MessageInfo item : mDatas) {
                if (!item.isRead()) nums++;
            }
        } catch (Throwable e) {
            GBLog.e(TAG, "isMsgsRead Throwable: " + VCUtils.CaughtException(e));
        }
        return nums;
    }

    /**
     * Returns true when no message is unread, which includes an empty list. The loop stops at the
     * first unread message.
     */
    public boolean isMsgsRead() {
        boolean isRead = true;
        try {
            for (MessageInfo item : mDatas) {
                if (!item.isRead()) {
                    isRead = false;
                    break;
                }
            }
        } catch (Throwable e) {
            GBLog.e(TAG, "isMsgsRead Throwable: " + VCUtils.CaughtException(e));
        }
        return isRead;
    }

    public void save() {
        try {
            // Covers the case where loadData found no file or could not parse it.
            if (mMessageList == null) {
                mMessageList = new MessageList();
            }
            mMessageList.setMessageInfos(mDatas);
            String messageJson = WAJSONTool.toJSON(mMessageList);
            // Rewrites the full list each time, so the file always matches mDatas.
            WAFile.write(MessagePath, false, messageJson);
        } catch (Throwable e) {
            GBLog.e(TAG, "save Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * Saves the list when the garbage collector finalizes the instance, then empties it.
     */
    @Override
    public void finalize() {
        try {
            save();
            mDatas.clear();
        } catch (Throwable e) {
            GBLog.e(TAG, "finalize Throwable: " + VCUtils.CaughtException(e));
        }
    }

    public static long getTodayZero() {
        long todayst = System.currentTimeMillis();
        // Worked case: 10:00 UTC on day 3 after the epoch leaves a remainder of 10 h. The result
        // is day 3 minus 8 h, which is 16:00 UTC on day 2.
        todayst = todayst - (todayst % DAY_TIME) - 8 * 60 * 60 * 1000;
        return todayst;
    }

    private void sortList() {
        if (mDatas != null && mDatas.size() > 0) {
            Collections.sort(mDatas, new Comparator<MessageInfo>() {
                @Override
                public int compare(MessageInfo o1, MessageInfo o2) {
                    long st1 = VCUtils.getTimeMillis(o1.getMessageTime());
                    long st2 = VCUtils.getTimeMillis(o2.getMessageTime());
                    if (st1 < st2) {
                        return 1;
                    } else if (st1 > st2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

}
