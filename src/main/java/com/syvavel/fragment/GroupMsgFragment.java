/*
 * Lists the chat groups returned by the group-select service in a pull-to-refresh XListView and
 * opens a group chat when a row is tapped. getGroupsList is called from initView, onStart, the
 * refresh and load-more callbacks and the empty-state panel tap. It sends a request only when a
 * session exists, and its callback either fills grouplist and builds the adapter through showInfo
 * or shows the groupMessage panel. Tapping a row sends signed-out users to login, opens the chat
 * directly for members, and otherwise joins the group through the EMClient group manager before
 * opening it. doBusiness turns the panel into a login prompt and empties the list when no session
 * is stored.
 */
package com.syvavel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syvavel.activity.message.GroupChatActivity;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.message.ChatGroup;
import com.syvavel.bean.message.ChatGroupSelectRoot;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsgFragment extends BaseFragmentV4 implements View.OnClickListener, XListView.IXListViewListener {

    XListView listView;

    private ProgressDialog progressDialog;
    /**
     * Created in initView; onClick, onRefresh and onLoadMore post delayed work to it, so they rely
     * on initView having run first.
     */
    Handler mHandler;

    private ProgressBar ProgressBar;
    private TextView tvNoData, tvShuaXin;
    /**
     * Original layout texts of the empty-state panel, captured so getGroupsList can restore them
     * after doBusiness has replaced them with the login prompt.
     */
    private CharSequence noDataText, refreshText;
    private LinearLayout groupMessage;
    private String ChatGroupSelectUrl = PreferencesUtil.getServiceUrl()
            + "MessageMobile/MessageMobileService.svc/ChatGroupSelect";

    Gson gson = new Gson();
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Time shown in the list's refresh label; only onRefresh moves it forward.
     */
    private Date reflashDate = new Date();
    CommonAdapter<ChatGroup> adapter;
    /**
     * Shared by the network callback, the adapter and doBusiness. The adapter wraps this same
     * list, so clearing it and calling notifyDataSetChanged empties the display.
     */
    List<ChatGroup> grouplist;

    public static GroupMsgFragment newInstance() {
        return new GroupMsgFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.groupmessages;
    }

    @Override
    public void initView(View view) {
        ProgressBar = (ProgressBar) view.findViewById(R.id.groupProgressBar);
        ProgressBar.setVisibility(View.VISIBLE);
        mHandler = new Handler();
        groupMessage = (LinearLayout) view.findViewById(R.id.groupMessage);
        groupMessage.setOnClickListener(this);
        tvNoData = (TextView) view.findViewById(R.id.groupNoData);
        tvShuaXin = (TextView) view.findViewById(R.id.groupRefresh);
        noDataText = tvNoData.getText();
        refreshText = tvShuaXin.getText();
        listView = (XListView) view.findViewById(R.id.groupMsgsListview);
        // Load-more is turned off, so the footer pull does not trigger onLoadMore from the list.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));

        // Without a session the user is sent to login and no request is made here; doBusiness then
        // shows the login prompt in the empty panel.
        if (PreferencesUtil.getUserSession() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            ToolToast.showShort(getActivity().getResources().getString(R.string.pleaste_login_erssage));
        } else {
            getGroupsList();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if (PreferencesUtil.getUserSession() == null) {
            tvNoData.setText("您还没有登录");
            tvShuaXin.setText("去登录");
            ProgressBar.setVisibility(View.GONE);
            groupMessage.setVisibility(View.VISIBLE);
            // The adapter exists only after a successful load, so this guard also keeps grouplist
            // from being cleared while it is still null.
            if (adapter != null && adapter.getCount() > 0) {
                grouplist.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取群聊列表
     */
    private void getGroupsList() {
        if (PreferencesUtil.getUserSession() != null) {
            // Restores the panel texts in case an earlier signed-out pass had replaced them.
            tvNoData.setText(noDataText);
            tvShuaXin.setText(refreshText);
            JSONObject js = new JSONObject();
            try {
                js.put("session", PreferencesUtil.getUserSession());
                // An empty query parameter is sent, which the request uses to ask for the
                // unfiltered group list.
                js.put("queryParameter", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyJsonObject vj = new VolleyJsonObject(ChatGroupSelectUrl, js);
            vj.initInterface(new VolleyJsonObject.JObjectInterface() {
                @Override
                public void getJsonObject(String json) {

                    // Hidden before parsing, so the progress bar is gone on every outcome,
                    // including an empty list.
                    ProgressBar.setVisibility(View.GONE);
                    final ChatGroupSelectRoot root = gson.fromJson(json, ChatGroupSelectRoot.class);
                    int result = ServerResultValidate.resultValid(root);

                    ServerResultValidate.identityVerification(result,
                            new ServerResultValidate.ResultRunnable() {
                                @Override
                                public void run(int result) {
                                    // Three outcomes: an unsuccessful reply, or result code 3,
                                    // shows the prompt and the empty panel; code 1 loads the list.
                                    // Any other code leaves the current views as they are.
                                    if (!root.IsSuccess) {
                                        ToolToast.showShort(root.PromptText);
                                        groupMessage.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    } else if (result == 1) {

                                        grouplist = root.getChatGroups();
                                        if (grouplist != null && grouplist.size() > 0) {
                                            for (ChatGroup group : grouplist) {
                                                // Records each group's name in the application-wide
                                                // map keyed by group ID; a repeated ID overwrites
                                                // the older name, and no entries are removed here.
                                                MyApplication.getInstance().getGroupNameMap().put(group.getGroupID(), group.getName());
                                            }
                                            // showInfo builds a new adapter around the freshly
                                            // assigned grouplist on every successful load.
                                            showInfo();
                                        } else {
                                            groupMessage.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        }
                                    } else if(result == 3){
                                        ToolToast.showShort(root.PromptText);
                                        groupMessage.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Joins a group the user is not yet a member of, then opens its chat with the same extras as
     * jumpToGroupChatActivity. onProgress is left empty.
     */
    private void JoinGroup(final ChatGroup item) {
        EMClient.getInstance().groupManager()
                .asyncJoinGroup(item.getGroupID(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                        intent.putExtra("userId", item.getGroupID());
                        intent.putExtra("chatType", 2);
                        intent.putExtra("IsBlockMessage", item.getIsBlockMessage());
                        intent.putExtra("nickName", item.getName());
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(int arg0, String arg1) {
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        // handleMessage is called directly rather than sent through the queue, so
                        // the handler itself moves the toast onto the UI thread with
                        // runOnUiThread.
                        Message msg = new Message();
                        msg.obj = "加入频道失败,请稍后再试！";
                        mMsgHandler.handleMessage(msg);
                    }
                });

    }

    // 用户加入频道失败提示消息
    private Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String msgStr = (String) msg.obj;
            // After the fragment is detached there is no activity to show the toast, so the
            // message is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolToast.showShort(msgStr);
                }
            });
        }
    };

    private void showInfo() {
        // The callback can finish after the fragment has left its activity; in that case the list
        // is not rebuilt.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                groupMessage.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                adapter = new CommonAdapter<ChatGroup>(getActivity(),
                        grouplist, R.layout.groupmessagesitem) {
                    @Override
                    public void convert(ViewHolder helper, final ChatGroup item, int position) {
                        String headPhoto = item.getGroupHead();
                        // A null head path falls back to the bundled logo; any other value, even
                        // an empty one, is appended to the image host URL.
                        if (headPhoto != null) {
                            String iconUrl = "http://image-store.example/" + headPhoto;
                            helper.setImageByUrl(R.id.groupIcon, iconUrl);
                        } else {
                            helper.setImageResource(R.id.groupIcon, R.drawable.logo);
                        }

                        helper.setText(R.id.groupTitle, item.getName());

                        // Shows members over capacity, e.g. 12 members in a group of 200 reads
                        // "12/200".
                        helper.setText(R.id.numOfPeopleInTheGroup, String
                                .valueOf(item.getMemberCount()) + "/"
                                + item.getMaxUserNum());
                        helper.setText(R.id.groupDescribe, item.getDescribe());
                        helper.setText(R.id.isJoin, item.getIsMember() ? "已加入"
                                : "未加入");
                        helper.setCanVisible(R.id.groupMsgsSheildState, item
                                .getIsBlockMessage() ? View.VISIBLE : View.GONE);

                        helper.setOnClick(R.id.groupLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The session is checked again at tap time because the user may
                                // have signed out after the list was built.
                                if (PreferencesUtil.getUserSession() == null) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    ToolToast.showShort(getActivity().getResources().getString(R.string.pleaste_login_erssage));
                                } else if (item.getIsMember()) {
                                    jumpToGroupChatActivity(item);
                                } else {
                                    JoinGroup(item);
                                }
                            }
                        });
                    }
                };
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Opens the chat for a group the user already belongs to; the extra keys must match what
     * GroupChatActivity reads, and the same set is sent after a successful join.
     */
    private void jumpToGroupChatActivity(ChatGroup item) {
        Intent intent = new Intent(getActivity(), GroupChatActivity.class);
        intent.putExtra("userId", item.getGroupID());
        intent.putExtra("chatType", 2);
        intent.putExtra("IsBlockMessage", item.getIsBlockMessage());
        intent.putExtra("nickName", item.getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupMessage:
                if (PreferencesUtil.getUserSession() == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    ToolToast.showShort(getActivity().getResources().getString(R.string.pleaste_login_erssage));
                    return;
                }
                // Shows a loading dialog and reloads after one second, but only if the dialog is
                // still showing then; if it was dismissed earlier, no reload happens.
                progressDialog = ToolAlert.getLoading(getActivity());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            getGroupsList();
                        }
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Ends both the refresh and load-more states and relabels the header with reflashDate
     * formatted as HH:mm.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    @Override
    public void onRefresh() {
        // Stamped before the delay, so the label shows when the pull happened rather than when the
        // reply arrived.
        reflashDate = new Date();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGroupsList();
                // onLoad runs right after the request is sent, not after its reply, so the list
                // can still change after the spinner stops.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Does not update reflashDate, so the label keeps the last refresh time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGroupsList();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        // Reloads the list every time the fragment starts, which picks up sign-ins made on the
        // login screen opened from this fragment.
        getGroupsList();
        super.onStart();
    }
}
