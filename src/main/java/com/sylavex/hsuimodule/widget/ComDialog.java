package com.sylavex.hsuimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.bean.DialogType;
import com.sylavex.hsuimodule.sdk.DialogCallback;

/**
 * 通用提示对话框：内容 + 确定/取消，挂断时多一个“结束会议”
 */
public class ComDialog extends Dialog {
    private DialogType type;
    private Object content;
    private DialogCallback dialogCallback;
    private LinearLayout normalLayout;
    private TextView contentText;
    private TextView okButton;
    private TextView endButton;

    public ComDialog(Context context, int theme, DialogType type) {
        super(context, theme);
        this.type = type;

        normalLayout = new LinearLayout(context);
        normalLayout.setOrientation(LinearLayout.VERTICAL);
        normalLayout.setBackgroundColor(Color.WHITE);
        normalLayout.setPadding(40, 40, 40, 20);
        contentText = new TextView(context);
        contentText.setTextColor(Color.BLACK);
        normalLayout.addView(contentText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancelButton = addButton(buttons, context.getString(android.R.string.cancel));
        endButton = addButton(buttons, "结束会议");
        okButton = addButton(buttons, type == DialogType.Hangup ? "退出会议" : context.getString(android.R.string.ok));
        endButton.setVisibility(type == DialogType.Hangup ? View.VISIBLE : View.GONE);
        normalLayout.addView(buttons);
        setContentView(normalLayout);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onCancel(ComDialog.this.type, content);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日志上传时保持显示，用于展示上传进度
                if (ComDialog.this.type != DialogType.Log) {
                    dismiss();
                }
                if (dialogCallback != null) {
                    dialogCallback.onOk(ComDialog.this.type, content);
                }
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogCallback != null) {
                    dialogCallback.onOk(ComDialog.this.type, 0);
                }
            }
        });
    }

    private TextView addButton(LinearLayout parent, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.BLUE);
        button.setPadding(30, 30, 30, 10);
        parent.addView(button);
        return button;
    }

    public void setContent(Object content) {
        this.content = content;
        if (content instanceof InvitedMeeting) {
            InvitedMeeting invite = (InvitedMeeting) content;
            contentText.setText(invite.getInviter() + " 邀请您加入会议：" + invite.getMeetingName() + "（" + invite.getMeetingId() + "）");
        } else if (content instanceof Meeting) {
            Meeting meeting = (Meeting) content;
            contentText.setText("加入会议：" + meeting.getMeetingName() + "（" + meeting.getMeetingId() + "）");
        } else if (type == DialogType.Hangup) {
            contentText.setText("确定退出会议吗？");
        } else if (type == DialogType.Log) {
            contentText.setText("上传日志（" + content + "）？");
        } else {
            contentText.setText(String.valueOf(content));
        }
    }

    public Object getContent() {
        return content;
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * 非主持人不能结束会议
     */
    public void forbidEndmeeting() {
        endButton.setVisibility(View.GONE);
    }

    /**
     * 日志上传状态：start（progress为百分比）、success、fail
     */
    public void changeUpload(String state, Object progress) {
        GBLog.i("ComDialog", "changeUpload state=" + state + ",progress=" + progress);
        okButton.setVisibility(View.GONE);
        if ("start".equals(state)) {
            contentText.setText("正在上传日志：" + progress + "%");
        } else if ("success".equals(state)) {
            contentText.setText("日志上传成功");
        } else {
            contentText.setText("日志上传失败");
        }
    }

    public void changeMeetingList(Meeting meeting) {
        setContent(meeting);
    }

    public void changenormallayout(int visibility) {
        normalLayout.setVisibility(visibility);
    }
}
