package com.syvavel.landclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rallavel.lib.asocial.auth.AuthManager;
import com.rallavel.lib.asocial.share.ShareManager;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.activity.jointcoach.UserJointActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.activity.message.GroupChatActivity;
import com.syvavel.activity.message.SystemMessageActivity;
import com.syvavel.bean.GeneralUpgrade;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.bean.message.ModuleUpdates;
import com.syvavel.bean.message.SystemMessage;
import com.syvavel.fitnessrecord.activity.ApptSelectApptMyDetailActivity;
import com.syvavel.fitnessrecord.activity.FRDetailActivity;
import com.syvavel.fitnessrecord.activity.FSPlanActivity;
import com.syvavel.fragment.AppointCoachFragment;
import com.syvavel.fragment.CourseTabFragment;
import com.syvavel.fragment.DynamicFragment;
import com.syvavel.fragment.PersonalCenterFragment;
import com.syvavel.fragment.jointcoach.JointCoachFragment;
import com.syvavel.landclub.coach.AddCourseActivity;
import com.syvavel.landclub.coach.MyCourseActivity;
import com.syvavel.landclub.coach.OpenCourseActivity;
import com.syvavel.landclub.coach.OpenCourseForCoachActivity;
import com.syvavel.landclub.coach.OpenCourseForJoinActivity;
import com.syvavel.landclub.member.CoachHistoryActivity;
import com.syvavel.landclub.member.MySetUpActivity;
import com.syvavel.landclub.member.UserCourseJoinActivity;
import com.syvavel.service.MessageService;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.ExampleUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.UpdateVersionManager;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MainView {

    private static final String TAG = MainActivity.class.getSimpleName();
    //教练预约
    public static final int MosaucCoach = 2;
    //会员动态
    public static final int Dynamic = 1;
    //官方团课
    public static final int OpenCourse = 4;
    //俱乐部福利
    public static final int Wfelfare = 3;

    public static final int FreeCourse = 5;


    private final String SelectSystemMsgCountUrl = PreferencesUtil.getServiceUrl() + "MessageMobile/MessageMobileService.svc/SelectSystemMsgCount";
    private final String AssoSelectModuleUpdate = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssoSelectModuleUpdate";

    private AppointCoachFragment appointCoachFragment;
    private JointCoachFragment jointCoachFragment;
    private DynamicFragment dynamicFragment;
    private CourseTabFragment courseFragment;
    private PersonalCenterFragment personalCenterFragment;

    private ImageView[] imageButtons;
    private TextView[] textviews;
    private Fragment mCurrentFragment;
    public int currentTabIndex = 4;
    private int index;

    private int count = 0;

    private int intentIndex = 0;

    private TextView mTvMessageCount;

    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;

    private Gson gson = new Gson();
    private EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            //收到消息
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < messages.size(); i++) {
                        EaseUI.getInstance().getNotifier().vibrateAndPlayTone(messages.get(i));
                        if (messages.get(i).getChatType() != EMMessage.ChatType.GroupChat){
                            count = count + 1;
                        }
                    }
                    if (count > 0){
                        mTvMessageCount.setVisibility(View.VISIBLE);
                    }else{
                        mTvMessageCount.setVisibility(View.GONE);
                    }
                    mTvMessageCount.setText(count + "");
                    if (personalCenterFragment!=null)
                        personalCenterFragment.setMessageCount(count);
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };
    private int initCourseCount = 0;
    private int updateCourseCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().addActivity(new WeakReference<>(this));
        initView();
        registerMessageReceiver();
        intentIndex = getIntent().getIntExtra("intentIndex", 0);
        initFragment();
        setAllowBack(false);
        checkService();
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        jumpToActivity(getIntent());
    }

    /**
     * 跳转到不同的界面
     */
    private void jumpToActivity(Intent intent) {
        Intent _intent = getIntent();
        if (_intent != null) {
            boolean isChat = _intent.getBooleanExtra("jump", false);
            if (isChat) {
                parseChatIntent(_intent);
            } else {
                boolean isGroup = _intent.getBooleanExtra("jumpGroup", false);
                if (isGroup) {
                    Intent systemIntent = new Intent(this, GroupChatActivity.class);
                    systemIntent.putExtra("userId", _intent.getStringExtra("groupId"));
                    systemIntent.putExtra("chatType", 2);
                    systemIntent.putExtra("nickName", _intent.getStringExtra("nickName"));
                    startActivity(systemIntent);
                } else {
                    boolean isSystemMessage = _intent.getBooleanExtra("jumpToSystemMessage", false);
                    if (isSystemMessage) {
                        startSystemMessageActivity();
                    } else {
                        boolean isMyCourse = _intent.getBooleanExtra("jumpToMyCourseActivity", false);
                        if (isMyCourse) {
                            Intent systemIntent = new Intent(this, MyCourseActivity.class);
                            startActivity(systemIntent);
                        } else {
                            isMyCourse = _intent.getBooleanExtra("jumpToUserCourseJoinActivity", false);
                            if (isMyCourse) {
                                Intent systemIntent = new Intent(this, UserCourseJoinActivity.class);
                                startActivity(systemIntent);
                            } else {
                                isMyCourse = _intent.getBooleanExtra("jumpToApptSelectApptMyDetailActivity", false);
                                if (isMyCourse) {
                                    Intent systemIntent = new Intent(this, ApptSelectApptMyDetailActivity.class);
                                    String coachApptID = _intent.getStringExtra("coachApptID");
                                    systemIntent.putExtra("coachApptID", coachApptID);
                                    startActivity(systemIntent);
                                } else {
                                    isMyCourse = _intent.getBooleanExtra("jumpToUserJointActivity", false);
                                    if (isMyCourse) {
                                        Intent systemIntent = new Intent(this, UserJointActivity.class);
                                        startActivity(systemIntent);
                                    } else {
                                        isMyCourse = _intent.getBooleanExtra("jumpToCommentActivity", false);
                                        if (isMyCourse) {
                                            String articleId = _intent.getStringExtra("ArticleId");
                                            int type = _intent.getIntExtra("type", ResponseDynamic.SayNews);
                                            Intent systemIntent = new Intent(this, CommentActivity.class);
                                            systemIntent.putExtra("ArticleId", articleId);
                                            systemIntent.putExtra("type", type);
                                            startActivity(systemIntent);
                                        } else {
                                            isMyCourse = _intent.getBooleanExtra("jumpToImageDynamicActivity", false);
                                            if (isMyCourse) {
                                                String dynamicID = _intent.getStringExtra("dynamicID");
                                                int type = _intent.getIntExtra("type", ResponseDynamic.ImageText);
                                                Intent systemIntent = new Intent(this, ImageDynamicActivity.class);
                                                systemIntent.putExtra("type", type);
                                                systemIntent.putExtra("dynamicID", dynamicID);
                                                startActivity(systemIntent);
                                            } else {
                                                isMyCourse = _intent.getBooleanExtra("jumpToMainActivity", false);
                                                if (isMyCourse) {
                                                    Intent systemIntent = new Intent(this, MainActivity.class);
                                                    systemIntent.putExtra("intentIndex", MainActivity.OpenCourse);
                                                    startActivity(systemIntent);
                                                } else {
                                                    isMyCourse = _intent.getBooleanExtra("jumpToCoachHistoryActivity", false);
                                                    if (isMyCourse) {
                                                        Intent systemIntent = new Intent(this, CoachHistoryActivity.class);
                                                        startActivity(systemIntent);
                                                    } else {
                                                        isMyCourse = _intent.getBooleanExtra("jumpToFSPlanActivity", false);
                                                        if (isMyCourse) {
                                                            Intent systemIntent = new Intent(this, FSPlanActivity.class);
                                                            systemIntent.putExtra("type", _intent.getIntExtra("type", 0));
                                                            systemIntent.putExtra("userId", _intent.getStringExtra("userId"));
                                                            startActivity(systemIntent);
                                                        } else {
                                                            isMyCourse = _intent.getBooleanExtra("jumpToFRDetailActivity", false);
                                                            if (isMyCourse) {
                                                                String recordID = _intent.getStringExtra("recordID");
                                                                Intent systemIntent = new Intent(this, FRDetailActivity.class);
                                                                systemIntent.putExtra("recordID", recordID);
                                                                startActivity(systemIntent);
                                                            } else {
                                                                isMyCourse = _intent.getBooleanExtra("jumpToMySetUpActivity", false);
                                                                if (isMyCourse) {
                                                                    Intent systemIntent = new Intent(this, MySetUpActivity.class);
                                                                    startActivity(systemIntent);
                                                                }
                                                                isMyCourse = _intent.getBooleanExtra("jumpToOpenCourseActivity", false);
                                                                if (isMyCourse) {
                                                                    String startID = _intent.getStringExtra("startID");
                                                                    Intent systemIntent = new Intent(this, OpenCourseActivity.class);
                                                                    systemIntent.putExtra("startID", startID);
                                                                    startActivity(systemIntent);
                                                                }
                                                                isMyCourse = _intent.getBooleanExtra("jumpToAddCourseActivity", false);
                                                                if (isMyCourse) {
                                                                    String courseId = _intent.getStringExtra("courseId");
                                                                    boolean isModify = _intent.getBooleanExtra("isModify", true);
                                                                    Intent systemIntent = new Intent(this, AddCourseActivity.class);
                                                                    systemIntent.putExtra("courseId", courseId);
                                                                    systemIntent.putExtra("isModify", isModify);
                                                                    startActivity(systemIntent);
                                                                }
                                                                isMyCourse = _intent.getBooleanExtra("jumpToOpenCourseForCoachActivity", false);
                                                                if (isMyCourse) {
                                                                    String startID = _intent.getStringExtra("startID");
                                                                    Intent systemIntent = new Intent(this, OpenCourseForCoachActivity.class);
                                                                    systemIntent.putExtra("startID", startID);
                                                                    startActivity(systemIntent);
                                                                }
                                                                isMyCourse = _intent.getBooleanExtra("jumpToOpenCourseForJoinActivity", false);
                                                                if (isMyCourse) {
                                                                    String startID = _intent.getStringExtra("startID");
                                                                    Intent systemIntent = new Intent(this, OpenCourseForJoinActivity.class);
                                                                    systemIntent.putExtra("startID", startID);
                                                                    startActivity(systemIntent);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 启动系统消息页面
     */
    private void startSystemMessageActivity() {
        Intent _intent = new Intent(this, SystemMessageActivity.class);
        startActivity(_intent);
    }

    /**
     * 解析对话信息
     */
    private void parseChatIntent(Intent intent) {
        Intent _intent = new Intent(this, ChatActivity.class);
        _intent.putExtra("userId", intent.getStringExtra("userId"));
        _intent.putExtra("nickName", intent.getStringExtra("nickName"));
        _intent.putExtra("photo", intent.getStringExtra("photo"));
        startActivity(_intent);
    }

    /**
     * 初始化消息
     */
    public void initMessageCount() {
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Pair<Long, EMConversation> sortItem : sortList) {
            String userName = sortItem.second.getUserName();
            if (!TextUtils.isEmpty(userName) && !sortItem.second.isGroup()) {
                int c = sortItem.second.getUnreadMsgCount();
                if (c > 0) {
                    count = count + c;
                }
            }
        }
        if (count > 0) {
            mTvMessageCount.setVisibility(View.VISIBLE);
            mTvMessageCount.setText(count + "");
            if (personalCenterFragment != null)
                personalCenterFragment.setMessageCount(count);
        } else {
            if (personalCenterFragment != null)
                personalCenterFragment.setMessageCount(count);
            mTvMessageCount.setVisibility(View.GONE);
        }

        assoSelectModuleUpdate();

        if (PreferencesUtil.getUserSession() != null)
            initSystemMsgCount();
    }

    public void assoSelectModuleUpdate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(AssoSelectModuleUpdate, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String jsonObject) {
                final ModuleUpdates root = gson.fromJson(jsonObject, ModuleUpdates.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            List<ModuleUpdates.ModuleUpdatesBean> list = root.getModuleUpdates();
                            for (ModuleUpdates.ModuleUpdatesBean item : list) {
                                if (item != null) {
                                    int mType = item.getModuleCode();
                                    String initDateStr = PreferencesUtil.getPreference("initupdatedatetimetype" + mType, "initupdatetimekey" + mType);
                                    if (!TextUtils.isEmpty(initDateStr)) {
                                        String updateDateStr = item.getLastTime();
                                        Date date1 = DateUtil.strToTime(initDateStr);
                                        Date date2 = DateUtil.strToTime(updateDateStr);
                                        if (date1 != null && date2 != null && date2.getTime() > date1.getTime()) {
                                            if (mType == MainActivity.Dynamic) {
                                                imgDynamicUpdate.setVisibility(View.VISIBLE);
                                            }
                                            if (mType == MainActivity.MosaucCoach) {
                                                imgJointUpdate.setVisibility(View.VISIBLE);
                                            }
                                            if (mType >= MainActivity.Wfelfare) {
                                                initCourseCount = initCourseCount + 1;
                                                imgCourseUpdate.setVisibility(View.VISIBLE);
                                                if (courseFragment != null)
                                                    courseFragment.setNewUpdate(mType);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    public void initSystemMsgCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(SelectSystemMsgCountUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String jsonObject) {
                final SystemMessage root = gson.fromJson(jsonObject, SystemMessage.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (root.IsSuccess) {
                            if (root.getSystemMsgCount() > 0) {
                                count = root.getSystemMsgCount() + count;
                                if (count > 0) {
                                    mTvMessageCount.setVisibility(View.VISIBLE);
                                    mTvMessageCount.setText(count + "");
                                    if (personalCenterFragment != null)
                                        personalCenterFragment.setMessageCount(count);
                                } else {
                                    if (personalCenterFragment != null)
                                        personalCenterFragment.setMessageCount(count);
                                    mTvMessageCount.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                });
            }
        });
    }


    private void checkService() {
        GeneralUpgrade root = GeneralUpgrade.getGeneralUpgrade(PreferencesUtil.getPreference("serviceVerionType", "serviceVerionKey"));
        if (root != null) {
            UpdateVersionManager versionManager = new UpdateVersionManager(this, root.getUpgradeAddress());
            if (root.isNeedUpgrade()) {
                versionManager.checkUpdateInfo();
            } else {
                if (root.isHasUpgrade()) {
                    String isdiaLogRun = PreferencesUtil.getPreference("serviceveriondialogtype", "serviceveriondialogkey");
                    if (TextUtils.isEmpty(isdiaLogRun))
                        versionManager.checkUpdateNoInfo();
                }
            }
        }
    }


    private void initView() {
        imageButtons = new ImageView[5];
        imageButtons[0] = (ImageView) findViewById(R.id.mainbar0);
        imageButtons[1] = (ImageView) findViewById(R.id.mainbar1);
        imageButtons[2] = (ImageView) findViewById(R.id.mainbar2);
        imageButtons[3] = (ImageView) findViewById(R.id.mainbar3);
        imageButtons[4] = (ImageView) findViewById(R.id.mainbar4);
        imageButtons[4].setSelected(true);

        textviews = new TextView[5];
        textviews[0] = (TextView) findViewById(R.id.text_mainbar0);
        textviews[1] = (TextView) findViewById(R.id.text_mainbar1);
        textviews[2] = (TextView) findViewById(R.id.text_mainbar2);
        textviews[3] = (TextView) findViewById(R.id.text_mainbar3);
        textviews[4] = (TextView) findViewById(R.id.text_mainbar4);
        textviews[4].setTextColor(0xff000000);
        index = 4;
        mTvMessageCount = (TextView) findViewById(R.id.tvMessageCount);
        imgCourseUpdate = (ImageView) findViewById(R.id.imgCourseUpdate);
        imgJointUpdate = (ImageView) findViewById(R.id.imgJointUpdate);
        imgDynamicUpdate = (ImageView) findViewById(R.id.imgDyaimicUpdate);
    }

    private void initFragment() {
        setTab(R.id.mainbar44);
    }

    public void onclickMainBar(View view) {
        int id = view.getId();
        if (id == R.id.mainbar00) {
            index = 0;
        } else if (id == R.id.mainbar11) {
            index = 1;
        } else if (id == R.id.mainbar22) {
            index = 2;
        } else if (id == R.id.mainbar33) {
            index = 3;
        } else if (id == R.id.mainbar44) {
            index = 4;
        }
        setTab(id);
        imageButtons[currentTabIndex].setSelected(false);
        imageButtons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(0xff999999);
        textviews[index].setTextColor(0xff000000);
        currentTabIndex = index;
    }

    public void setTab(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (id) {
            case R.id.mainbar00:
                appointCoachFragment = (AppointCoachFragment) fragmentManager.findFragmentByTag(AppointCoachFragment.TAG);
                hideCurrentFragment(fragmentTransaction, appointCoachFragment);
                if (appointCoachFragment == null) {
                    appointCoachFragment = AppointCoachFragment.newInstance();
                    fragmentTransaction.add(R.id.fragmentView, appointCoachFragment, AppointCoachFragment.TAG);
                } else {
                    fragmentTransaction.show(appointCoachFragment);
                }
                setCurrentFragment(appointCoachFragment);
                break;
            case R.id.mainbar11:
                jointCoachFragment = (JointCoachFragment) fragmentManager.findFragmentByTag(JointCoachFragment.TAG);
                hideCurrentFragment(fragmentTransaction, jointCoachFragment);
                if (jointCoachFragment == null) {
                    jointCoachFragment = JointCoachFragment.newInstance();
                    fragmentTransaction.add(R.id.fragmentView, jointCoachFragment, JointCoachFragment.TAG);
                } else {
                    fragmentTransaction.show(jointCoachFragment);
                }
                setCurrentFragment(jointCoachFragment);
                jointCoachFragment.initMainView(this);
                break;
            case R.id.mainbar22:
                courseFragment = (CourseTabFragment) fragmentManager.findFragmentByTag(CourseTabFragment.TAG);
                hideCurrentFragment(fragmentTransaction, courseFragment);
                if (courseFragment == null) {
                    courseFragment = CourseTabFragment.newInstance();
                    fragmentTransaction.add(R.id.fragmentView, courseFragment, CourseTabFragment.TAG);
                } else {
                    fragmentTransaction.show(courseFragment);
                }
                setCurrentFragment(courseFragment);
                courseFragment.initMainView(this);
                break;
            case R.id.mainbar33:
                personalCenterFragment = (PersonalCenterFragment) fragmentManager.findFragmentByTag(PersonalCenterFragment.TAG);
                hideCurrentFragment(fragmentTransaction, personalCenterFragment);
                if (personalCenterFragment == null) {
                    personalCenterFragment = PersonalCenterFragment.newInstance();
                    fragmentTransaction.add(R.id.fragmentView, personalCenterFragment, PersonalCenterFragment.TAG);
                } else {
                    fragmentTransaction.show(personalCenterFragment);
                }
                setCurrentFragment(personalCenterFragment);
                if (personalCenterFragment != null)
                    personalCenterFragment.setMessageCount(count);
                break;
            case R.id.mainbar44:
                dynamicFragment = (DynamicFragment) fragmentManager.findFragmentByTag(DynamicFragment.TAG);
                hideCurrentFragment(fragmentTransaction, dynamicFragment);
                if (dynamicFragment == null) {
                    dynamicFragment = DynamicFragment.newInstance(intentIndex);
                    fragmentTransaction.add(R.id.fragmentView, dynamicFragment, DynamicFragment.TAG);
                } else {
                    fragmentTransaction.show(dynamicFragment);
                }
                setCurrentFragment(dynamicFragment);
                dynamicFragment.initMainView(this);
                break;
            default:
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideCurrentFragment(FragmentTransaction trans, Fragment fragment) {
        if (mCurrentFragment != null && mCurrentFragment != fragment) {
            trans.hide(mCurrentFragment);
        }
    }

    private void setCurrentFragment(Fragment fragment) {
        this.mCurrentFragment = fragment;
    }

    @Override
    protected void onResume() {
        if (isForeground) {
            count = 0;
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
        }
        isForeground = false;
        startService(new Intent(this, MessageService.class));
        initMessageCount();
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = true;
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        JPushInterface.onPause(this);
        startService(new Intent(this, MessageService.class));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMessageReceiver != null)
            unregisterReceiver(mMessageReceiver);
        startService(new Intent(this, MessageService.class));
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        Log.i(TAG, "registerMessageReceiver");
        if (PreferencesUtil.getUserSession() != null) {
            Log.i(TAG, "registerMessageReceiver.PreferencesUtil.getUserSession()");
            mMessageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(MESSAGE_RECEIVED_ACTION);
            registerReceiver(mMessageReceiver, filter);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MainActivity", "MessageReceiver.onReceive:" + intent.getAction());
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg) {
    }

    private ImageView imgCourseUpdate;
    private ImageView imgJointUpdate;
    private ImageView imgDynamicUpdate;

    @Override
    public void initUpdateDate(final Date date, final int type) {
        String str = DateUtil.timeToStr(date);
        if (!TextUtils.isEmpty(str)) {
            PreferencesUtil.savePreference("initupdatedatetimetype" + type, "initupdatetimekey" + type, str);
        }
        if (type == Dynamic) {
            imgDynamicUpdate.setVisibility(View.GONE);
        }
        if (type == MosaucCoach) {
            imgJointUpdate.setVisibility(View.GONE);
        }
        if (type >= Wfelfare) {
            imgCourseUpdate.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ssss", requestCode + "/" + resultCode);
        //分享类型
        if (requestCode == 10103 || requestCode == 10104) {
            ShareManager.getInstance(this).onActivityResultDataForQQOrQzone(requestCode, resultCode, data);
        } else if (requestCode == 32973) {
            AuthManager.getInstance(this).onActivityResultForWeiBo(requestCode, resultCode, data);
        } else if (requestCode == 11101) {
            AuthManager.getInstance(this).onActivityResultForQQ(requestCode, resultCode, data);
        }else if (requestCode == 5) {
            //修改背景图
            if (resultCode == RESULT_OK) {
                personalCenterFragment.setBackgroundIcon(data);
            }
        }else if (requestCode == 6) {
            //修改背景图
            if (resultCode == RESULT_OK){
                personalCenterFragment.setBackgroundCutIcon();
            }

        }
    }

}
