/*
 * Shows one directory user's details: name, up to three organization levels, phone, a favorite
 * toggle and a call button. setUserData must run before the view is created, because onCreateView
 * and bindViews read the user; the callback is used only when the call or favorite controls are
 * tapped. The fields are first filled from the UserOrganization, then loadUserDetails queries the
 * server and overwrites the phone and organization levels on the UI thread. Favorite state starts
 * from the SDK's favorite list, and both calls and favorite changes are handed to the
 * MemberCallBack.
 */
package com.sylavex.hsuimodule.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.hshttplibrary.json.addr.AddrUserInfo;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.UserOrganization;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.callback.MemberCallBack;
import com.sylavex.hsuimodule.address.sdk.ScreenSize;

import app.address.AddressCache;

public class UserDetailFragment extends Fragment {
    private LinearLayout phoneLayout;
    ImageView backButton;
    private TextView titleView;
    private TextView nameView;
    private TextView companyView;
    private TextView companyValueView;
    private TextView departmentView;
    private TextView departmentValueView;
    private TextView secondDepartmentView;
    private TextView secondDepartmentValueView;
    private TextView phoneLabel;
    private TextView phoneValueView;
    private Button addButton;
    /**
     * Copy of the phone text as displayed, read by the dial handler.
     */
    private String phoneNumber;
    private MemberCallBack callback;
    /**
     * Whether the shown user is a favorite; bindViews sets it from the SDK list and the favorite
     * icon toggles it.
     */
    private boolean collected;
    private ImageView collectImage;
    private TextView collectStatus;
    private Favorite favorite;
    private UserOrganization userOrganization;
    /**
     * Name compared against the shown user in the call button; a match blocks the call and shows a
     * tip instead.
     */
    private String currentUserName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.personal_addresslist, null);
        bindViews(v);
        // Without a user no server query is made, and the view keeps its empty defaults.
        if (userOrganization != null)
            loadUserDetails(userOrganization.getUid());
        return v;
    }

    @Override
    public void onResume() {
        setCallback(callback);
        super.onResume();
    }

    /**
     * Must be called before the view is created, since both bindViews and the click handlers read
     * these fields.
     */
    public void setUserData(UserOrganization member, String userName) {
        userOrganization = member;
        currentUserName = userName;
    }


    private void bindViews(View v) {

        phoneLayout = v.findViewById(R.id.Phone_layout);

        backButton = v.findViewById(R.id.img_back_personal_addresslist);
        titleView = v.findViewById(R.id.title_personal_addresslist);
        nameView = v.findViewById(R.id.personal_addresslist_name);
        collectImage = v.findViewById(R.id.img_collect);
        collectStatus = v.findViewById(R.id.collect_status);
        companyView = v.findViewById(R.id.personal_conpany);
        companyValueView = v.findViewById(R.id.personal_addresslist_conpany);
        companyValueView.setMovementMethod(ScrollingMovementMethod.getInstance());
        departmentView = v.findViewById(R.id.personal_department);
        departmentValueView = v.findViewById(R.id.personal_addresslist_department);
        departmentValueView.setMovementMethod(ScrollingMovementMethod.getInstance());
        secondDepartmentView = v.findViewById(R.id.personal_Sdepartment);
        secondDepartmentValueView = v.findViewById(R.id.personal_addresslist_second_department);
        phoneLabel = v.findViewById(R.id.personal_phone);
        phoneValueView = v.findViewById(R.id.personal_addresslist_phone);
        addButton = v.findViewById(R.id.btn_personal_addresslist);
        // Text sizes are raw pixels taken as fractions of ScreenSize.width: for a width of 1200,
        // the /40 labels get 30 px, the name (/30) 40 px and the favorite status (/50) 24 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 30);
        companyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        companyValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        departmentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        departmentValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        secondDepartmentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        secondDepartmentValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        phoneValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 40);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 35);
        collectStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.width / 50);

        if (userOrganization != null) {
            // Favorite membership is matched by user name against the SDK's favorite array; a null
            // array leaves the flag false.
            UserOrganization[] lst = HeyShareSdk.getCallCtrl().getFavoriteUsers();
            if (lst != null) {
                for (UserOrganization u : lst) {
                    if (u.getUserName().equals(userOrganization.getUserName())) {
                        collected = true;
                        break;
                    }
                }
            }
        }

        if (!collected) {
            collectImage.setImageResource(R.drawable.collect_nor);
            collectStatus.setText(getActivity().getResources().getString(R.string.txt_collect));
        } else {
            collectImage.setImageResource(R.drawable.collect_pre);
            collectStatus.setText(getActivity().getResources().getString(R.string.txt_cancel_collect));
        }

        // Tapping the title or the back icon pops this fragment off the back stack.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        phoneValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the dialer with the number, so the user still places the
                // call; an empty or missing number does nothing.
                if (phoneNumber != null && !phoneNumber.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);//打开系统拨号器
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user set, the button just closes the page.
                if (userOrganization == null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    // The list entry is copied into a one-element User array of name, display name
                    // and status, which onCall receives together with true.
                    User[] users = new User[]{new User()};
                    users[0].setUserName(userOrganization.getUserName());
                    users[0].setDisplayName(userOrganization.getDisplayName());
                    users[0].setStatus(userOrganization.getStatus());
                    // currentUserName must be set here, since equals is called on it before the
                    // call is passed to the callback.
                    if (currentUserName.equals(userOrganization.getUserName())) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_202), Toast.LENGTH_SHORT).show();
                    } else {
                        callback.onCall(users, true);
                    }
                }

            }
        });

        if (userOrganization != null) {
            nameView.setText(userOrganization.getDisplayName());
            phoneValueView.setText(userOrganization.getMobilePhone());
            // Reading back the view's text gives an empty string when the mobile number is null.
            phoneNumber = phoneValueView.getText().toString();
            // The three levels come from the same department array through getDepartmentPart, with
            // types 0, 1 and 2.
            companyValueView.setText(getDepartmentPart(userOrganization.getDepartment(), 0));
            departmentValueView.setText(getDepartmentPart(userOrganization.getDepartment(), 1));
            secondDepartmentValueView.setText(getDepartmentPart(userOrganization.getDepartment(), 2));


            // Each tap flips the icon, label, flag and the user's collect mark at once. Adding
            // passes a Favorite with name, uid and phone as the first argument; removing passes
            // one with only the user name as the second.
            collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!collected) {
                        collectImage.setImageResource(R.drawable.collect_pre);
                        collectStatus.setText(getActivity().getResources().getString(R.string.txt_cancel_collect));
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_209), Toast.LENGTH_SHORT).show();
                        collected = true;
                        userOrganization.setCollect(true);
                        favorite = new Favorite();
                        favorite.setUserName(userOrganization.getUserName());
                        favorite.setName(userOrganization.getDisplayName());
                        favorite.setUid(userOrganization.getUid());
                        favorite.setMobilePhone(userOrganization.getMobilePhone());
                        callback.onFavoriteChanged(favorite, null);

                    } else {
                        collectImage.setImageResource(R.drawable.collect_nor);
                        collectStatus.setText(getActivity().getResources().getString(R.string.txt_collect));
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tips_210), Toast.LENGTH_SHORT).show();
                        collected = false;
                        userOrganization.setCollect(false);
                        favorite = new Favorite();
                        favorite.setUserName(userOrganization.getUserName());
                        callback.onFavoriteChanged(null, favorite);
                    }
                }
            });
        }

        // In department mode the phone row is hidden (INVISIBLE keeps its space) and the three
        // rows are relabelled as department levels.
        if (HeyShareSdk.getCallCtrl().isDepartmentMode()) {
            phoneLayout.setVisibility(View.INVISIBLE);
            companyView.setText(getString(R.string.title_first_department));
            departmentView.setText(getString(R.string.title_second_department));
            secondDepartmentView.setText(getString(R.string.title_third_department));
        }

    }

    public void setCallback(MemberCallBack callback) {
        this.callback = callback;
    }

    /**
     * 根据type获取部门信息
     *
     * @param department 部门名称, 为空的时候返回空字符串
     * @param type       获取的类型, 0: 一级部门, 1: 二级部门, 2: 三级部门
     */
    public static String getDepartmentPart(String[] department, int type) {
        // Each entry is a comma path and type counts from its end, picking t[length - type - 1].
        // Example: ["A,B,C","D,E"] with type 1 gives "B" and "D", joined as "B,D"; with type 2 the
        // second entry is too short and the result is "A". Entries with no comma add nothing.
        if (department != null && department.length > 0) {
            String res = "";
            for (String dep : department) {
                if (dep != null) {
                    if (dep.contains(",")) {
                        String[] t = dep.split(",");
                        if (t.length > type) {
                            res += t[t.length - type - 1] + ",";
                        }
                    }
                    // For type 0 only the first non-null entry is looked at, so a first entry with
                    // no comma yields "".
                    if (type == 0)
                        break;
                }
            }
            // Removes the trailing comma left by the join.
            if (res.length() > 0)
                res = res.substring(0, res.length() - 1);
            return res;
        } else
            return "";
    }


    private void loadUserDetails(String uid) {
        // The query uses the account from AddressCache and this user's uid; its result is moved
        // onto the UI thread, and is dropped when the fragment has no activity.
        String userId = AddressCache.getInstance().getUserAccount();
        ServerInteractManager.getInstance().queryUserInfo(userId, new String[]{uid}, new ServerInteractManager.Callback<AddrUserInfo[]>() {
            @Override
            public void onResult(AddrUserInfo[] addrUserInfos) {
                if (addrUserInfos != null && addrUserInfos.length > 0) {
                    final AddrUserInfo info = addrUserInfos[0];
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server's mobile number replaces the one shown from the list
                            // entry, and phoneNumber is re-read from it.
                            phoneValueView.setText(info.getMobile());
                            phoneNumber = phoneValueView.getText().toString();
                            if (info.getOrgs() != null && info.getOrgs().size() > 0) {
                                StringBuffer stringBuffer1 = new StringBuffer();
                                StringBuffer stringBuffer2 = new StringBuffer();
                                StringBuffer stringBuffer3 = new StringBuffer();
                                // Each org path adds up to three levels: index 0 to the company
                                // field, 1 to the department, 2 to the second department; deeper
                                // and empty entries are skipped. Example: paths [Co,Sales] and
                                // [Co,Support] give company "Co" and department "Sales,Support".
                                for (AddrUserInfo.OrgsBean org : info.getOrgs()) {
                                    for (int i = 0; i < org.getPath().length; ++i) {
                                        String tempStr = org.getPath()[i];
                                        if (TextUtils.isEmpty(tempStr)) continue;
                                        StringBuffer stringBuffer = null;
                                        if (i == 0) {
                                            stringBuffer = stringBuffer1;
                                        } else if (i == 1) {
                                            stringBuffer = stringBuffer2;
                                        } else if (i == 2) {
                                            stringBuffer = stringBuffer3;
                                        } else {
                                            continue;
                                        }

                                        // Append each path level once, comma-separated
                                        if (TextUtils.isEmpty(stringBuffer.toString())) {
                                            stringBuffer.append(tempStr);
                                        } else {
                                            String[] subs = stringBuffer.toString().split(",");
                                            int j;
                                            // A linear scan of the names already added; j equal to
                                            // subs.length means no match, so the name is appended.
                                            for (j = 0; j < subs.length; ++j) {
                                                if (tempStr.equals(subs[j])) {
                                                    break;
                                                }
                                            }
                                            if (j == subs.length) {
                                                stringBuffer.append(",").append(tempStr);
                                            }
                                        }
                                    }
                                }
                                // When the server returns no orgs, this block is skipped and the
                                // values set in bindViews stay on screen.
                                companyValueView.setText(stringBuffer1.toString());
                                departmentValueView.setText(stringBuffer2.toString());
                                secondDepartmentValueView.setText(stringBuffer3);

                            }
                        }
                    });

                }
            }
        });
    }
}
