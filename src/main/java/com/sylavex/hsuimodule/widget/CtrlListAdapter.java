/*
 * Feeds a list of meeting members, one row per member, each with an icon for its session type, a
 * name, and mic, camera, speaker, video and exit buttons. getView picks an enabled or disabled
 * image for each button from the member's status flags and from the permission fields hostCtrl,
 * ownCtrl and unitCtrl. Its click listeners check those same fields again before turning a press
 * into a sendOperate call through sendCtrlCommand. The list and flag setters replace their state
 * and call notifyDataSetChanged so rows are rebound. setViewSize only stores a text size, which
 * the next getView picks up.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.SessionType;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.bean.PopType;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CtrlListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MemberInfo> members;
    /**
     * hostCtrl allows acting on other members' camera and exit. ownCtrl and unitCtrl limit the
     * mic: with unitCtrl set and ownCtrl clear, mic presses are restricted. unitCtrl starts false,
     * so mic control stays open until setCtrlFlags is called.
     */
    private boolean hostCtrl, ownCtrl = false, unitCtrl;
    /**
     * Stays 0 until setViewSize is called, and getView divides it by 28, so names get a zero pixel
     * size until then.
     */
    private int textSize;

    public CtrlListAdapter(Context context, ArrayList<MemberInfo> members, boolean isHostCtrl) {
        this.context = context;
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            // ArrayList.clone makes a shallow copy. Later adds or removes on the caller's list do
            // not reach the rows until setMembers is called, but the MemberInfo objects themselves
            // are shared. A null list becomes an empty one, so getCount returns 0.
            this.members = (ArrayList<MemberInfo>) members.clone();
        }
        this.hostCtrl = isHostCtrl;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, not member identities.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and child lookup happen once per row view; a recycled view brings its holder
        // back from the tag. Because of that, every widget state set below must be written on each
        // bind, or it carries over from the row the view showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ctrl_person, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ctrl_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_ctrl_name);
            viewHolder.micButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_mic);
            viewHolder.videoButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_video);
            viewHolder.speakerButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_speaker);
            viewHolder.cameraButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_camera);
            viewHolder.exitButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_exit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Integer division: a textSize of 560 gives 20 px, and any value under 28 gives 0.
        viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 28);
        if (members.get(position) != null) {
            viewHolder.nameText.setText(members.get(position).getDisplayName());
            // More than 8 characters in the counted range switch the name to one line with a
            // middle ellipsis. The else branch restores multi-line text, because a recycled row
            // may still carry the ellipsis from a longer name.
            if (countChineseChars(members.get(position).getDisplayName()) > 8) {
                viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                viewHolder.nameText.setSingleLine(true);
            } else {
                viewHolder.nameText.setEllipsize(null);
                viewHolder.nameText.setSingleLine(false);
            }

            // CONTENTONLY and PC_CONTENT share the content icon. Every other type, including a
            // null session type, falls through to the mobile icon.
            if (members.get(position).getSessionType() == SessionType.PC) {
                viewHolder.icon.setImageResource(R.drawable.ctrl_icon_pc);
            } else if (members.get(position).getSessionType() == SessionType.CONTENTONLY ||
                    members.get(position).getSessionType() == SessionType.PC_CONTENT) {
                viewHolder.icon.setImageResource(R.drawable.ctrl_icon_content);
            } else if (members.get(position).getSessionType() == SessionType.TERMINAL) {
                viewHolder.icon.setImageResource(R.drawable.ctrl_icon_terminal);
            } else {
                viewHolder.icon.setImageResource(R.drawable.ctrl_icon_mobile);
            }

            //根据个人或单位控制
            if (members.get(position).getStatusCtrl() != null) {
                //根据不同成员类型来设置按钮显示以及禁止
                if ((!ownCtrl && unitCtrl) || members.get(position).isContent()) {
                    //单位控制且个人不可控，或者内容成员，禁用mic
                    if (members.get(position).getStatusCtrl().isMicMute()) {
                        // These image updates only run when getStatusCtrl() is non-null; when it
                        // is null, none of the four button images is touched and the row keeps its
                        // earlier images. The _g images are the disabled look. The mic gets them
                        // under unit control without personal control, or for a content member.
                        // Within each pair, the "pre" image is used when that device is muted.
                        viewHolder.micButton.setImageResource(R.drawable.ctrl_img_mic_pre_g);
                    } else {
                        viewHolder.micButton.setImageResource(R.drawable.ctrl_img_mic_g);
                    }
                } else {
                    if (members.get(position).getStatusCtrl().isMicMute()) {
                        viewHolder.micButton.setImageResource(R.drawable.ctrl_img_mic_pre);
                    } else {
                        viewHolder.micButton.setImageResource(R.drawable.ctrl_img_mic);
                    }
                }

                if (members.get(position).isContent()) {
                    //内容成员禁用mic以及speaker
                    if (members.get(position).getStatusCtrl().isSpeakerMute()) {
                        viewHolder.speakerButton.setImageResource(R.drawable.ctrl_img_speaker_g_pre);
                    } else {
                        viewHolder.speakerButton.setImageResource(R.drawable.ctrl_img_speaker_g);
                    }
                } else {
                    if (members.get(position).getStatusCtrl().isSpeakerMute()) {
                        viewHolder.speakerButton.setImageResource(R.drawable.ctrl_img_speaker_pre);
                    } else {
                        viewHolder.speakerButton.setImageResource(R.drawable.ctrl_img_speaker);
                    }
                }

                // The camera looks enabled only with host control or for the local member, and
                // never for a content member. For example, a non-host viewing a remote PC member
                // sees a _g camera image.
                if ((hostCtrl || members.get(position).isLocal()) && !members.get(position).isContent()) {
                    if (members.get(position).getStatusCtrl().isCameraMute()) {
                        viewHolder.cameraButton.setImageResource(R.drawable.ctrl_img_camera_pre);
                    } else {
                        viewHolder.cameraButton.setImageResource(R.drawable.ctrl_img_camera);
                    }
                } else {
                    if (members.get(position).getStatusCtrl().isCameraMute()) {
                        viewHolder.cameraButton.setImageResource(R.drawable.ctrl_img_camera_pre_g);
                    } else {
                        viewHolder.cameraButton.setImageResource(R.drawable.ctrl_img_camera_g);
                    }
                }

                // Exit follows the same host-or-local rule as the click handler below, so its
                // image matches whether a press will act.
                if (hostCtrl || members.get(position).isLocal()) {
                    viewHolder.exitButton.setImageResource(R.drawable.ctrl_img_exit);
                } else {
                    viewHolder.exitButton.setImageResource(R.drawable.ctrl_img_exit_g);
                }
            }
        }

        // Listeners are set on every bind so they capture this row's position. They call
        // members.get(position) at click time, so they act on whatever list setMembers has
        // installed by then.
        viewHolder.micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GBLog.i("CtrlListAdapter", "btn_mic click: mic=" + members.get(position).getStatusCtrl().isMicMute());
                    //个人可控或无单位控制时可控；单位控制下仅可关闭本端的mic
                    if (ownCtrl || !unitCtrl || unitCtrl && members.get(position).isLocal()
                            && !members.get(position).getStatusCtrl().isMicMute()) {
                        // By operator precedence the test is ownCtrl || !unitCtrl || (unitCtrl &&
                        // local && not muted). Under unit control without personal control, only
                        // the local member's open mic can be switched off. The action is the
                        // opposite of the current state: a muted mic sends "on", an open one sends
                        // "off".
                        sendCtrlCommand("mic", members.get(position).getStatusCtrl().isMicMute()
                                ? "on" : "off", members.get(position).getUserName(), members.get(position)
                                .getSessionType().name().toLowerCase());
                    }
                } catch (Throwable throwable) {
                    GBLog.e("CtrlListAdapter", "btn_mic onClick Throwable:" + ThrowableFormatter.getStackTrace(throwable));
                }
            }
        });
        viewHolder.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GBLog.i("CtrlListAdapter", "btn_camera click: camera=" +
                            members.get(position).getStatusCtrl().isCameraMute());
                    //根据不同成员类型来控制
                    if (!hostCtrl && !members.get(position).isLocal()) {
                        //非主持人不可控对方
                    } else {
                        // Reached only with host control or for the local member; other presses
                        // are only logged. As with the mic, a muted camera sends "on" and an open
                        // one sends "off".
                        sendCtrlCommand("camera", members.get(position).getStatusCtrl()
                                        .isCameraMute() ? "on" : "off", members.get(position).getUserName(),
                                members.get(position).getSessionType().name().toLowerCase());
                    }
                } catch (Throwable throwable) {
                    GBLog.e("CtrlListAdapter", "btn_camera onClick Throwable:" + ThrowableFormatter.getStackTrace(throwable));
                }
            }
        });
        viewHolder.speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GBLog.i("CtrlListAdapter", "btn_speaker click: speaker=" + members.get(position)
                            .getStatusCtrl().isSpeakerMute());
                    // The speaker has no permission check: any press sends the opposite of the
                    // current speaker mute state.
                    sendCtrlCommand("speaker", members.get(position).getStatusCtrl().isSpeakerMute()
                                    ? "on" : "off", members.get(position).getUserName(),
                            members.get(position).getSessionType().name().toLowerCase());
                } catch (Throwable throwable) {
                    GBLog.e("CtrlListAdapter", "btn_speaker onClick Throwable:" + ThrowableFormatter.getStackTrace(throwable));
                }

            }
        });

        viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBLog.i("CtrlListAdapter", "btn_stream click");
                // Opens the SDK popup for this member with PopType.UPDOWN, with no permission
                // check.
                HeyShareSdk.getVideoCtrl().popUpDown(members.get(position), PopType.UPDOWN);
            }
        });

        viewHolder.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GBLog.i("CtrlListAdapter", "btn_exit click");
                    // Only the host or the local member can remove someone. "quit" is sent as both
                    // the command and the action.
                    if (hostCtrl || members.get(position).isLocal()) {
                        sendCtrlCommand("quit", "quit", members.get(position).getUserName(),
                                members.get(position).getSessionType().name().toLowerCase());
                    }
                } catch (Throwable throwable) {
                    GBLog.e("CtrlListAdapter", "btn_exit onClick Throwable:" + ThrowableFormatter.getStackTrace(throwable));
                }
            }
        });
        return convertView;
    }

    /**
     * Despite the parameter name, this sets hostCtrl, which governs camera and exit permissions
     * and their images.
     */
    public void setOwnerCtrl(boolean ownerCtrl) {
        this.hostCtrl = ownerCtrl;
        notifyDataSetChanged();
    }

    public void setCtrlFlags(boolean isOwnCtrl, boolean isUnitCtrl) {
        GBLog.i("CtrlListAdapter", "setUnitCtrl, isOwnCtrl= " + isOwnCtrl + ",isUnitCtrl=" + isUnitCtrl);
        this.ownCtrl = isOwnCtrl;
        this.unitCtrl = isUnitCtrl;
        notifyDataSetChanged();
    }

    /**
     * width is not used. Nothing is refreshed here, so the new size shows only when rows are next
     * bound, for example after setMembers or a flag setter.
     */
    public void setViewSize(int width, int textSize) {
        this.textSize = textSize;
    }

    public void setMembers(ArrayList<MemberInfo> members) {
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            // Same copy rules as the constructor: a shallow copy, with null turned into an empty
            // list.
            this.members = (ArrayList<MemberInfo>) members.clone();
        }
        notifyDataSetChanged();
    }

    //发送成员控制命令
    private void sendCtrlCommand(String cmd, String action, String userName, String type) {
        // type is the lower-cased enum name, so SessionType.PC becomes "pc".
        HeyShareSdk.getVideoCtrl().sendOperate(cmd, action, false, userName, type);
    }

    public class ViewHolder {
        ImageView icon, micButton, speakerButton, cameraButton, videoButton, exitButton;
        TextView nameText;
    }

    /**
     * 统计字符串中中文的个数
     */
    public static int countChineseChars(String str) {
        int count = 0;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        // The pattern has no capture groups, so groupCount() is 0 and the inner loop adds exactly
        // 1 per match. The result is the number of characters in U+4E00 to U+9FA5: "ab中文c" gives
        // 2. str must not be null, because Pattern.matcher throws NullPointerException on null.
        int end = m.groupCount();
        while (m.find()) {
            for (int i = 0; i <= end; i++) {
                count = count + 1;
            }
        }
        return count;
    }

}
