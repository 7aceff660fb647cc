/*
 * Shows system notices from the server as received messages in a chat-style list. initView first
 * finds an avatar path in the "path" intent extra, then in preferences, and otherwise through
 * getSystemMessage, which stores the path before it calls getData. getData turns each returned
 * SystemMsg into a received EMMessage whose attributes carry the content, category, parent ID and
 * subject. It sorts that page by time and appends it to the adapter. lastTime is shared between
 * loads and moves to the last creation time of each page, so pull-to-refresh asks for the
 * following page.
 */
package com.syvavel.activity.message;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.message.SystemMessage;
import com.syvavel.bean.message.SystemMsg;
import com.syvavel.fragment.chat.row.EaseChatRowSystemMessage;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//系统消息
public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EaseChatMessageList.MessageListItemClickListener, View.OnClickListener
{
    /**
     * Static, so it is built from the service URL once, when the class is initialised, and not per
     * activity.
     */
    private static final String MessageSelectSystemMsgUrl = PreferencesUtil
            .getServiceUrl() + "MessageMobile/MessageMobileService.svc/MessageSelectSystemMsg";

    private List<EMMessage> messages = new ArrayList<>();
    private TextView tvBack;
    private EaseChatMessageList messageList;
    //保存系统通用的解析器
    private Gson gson = new Gson();
    protected EaseCustomChatRowProvider chatFragmentHelper;
    /**
     * Avatar path that CustomChatRowProvider hands to every row, so it must be set before getData
     * adds any messages.
     */
    private String path;
    //接口最后一条时间
    private String lastTime;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Unlike the static URL above, this one is built again for each activity instance.
     */
    private final String SelectSystemMsgCountUrl = PreferencesUtil
            .getServiceUrl() + "MessageMobile/MessageMobileService.svc/SelectSystemMsgCount";

    @Override
    public int bindLayout()
    {
        return R.layout.activity_system_message;
    }

    /**
     * Holds the list position to select after a load. getData sets it to the size of the page
     * just loaded minus one.
     */
    private int size = 0;

    @Override
    public void initView(View view)
    {
        messageList = (EaseChatMessageList) findViewById(R.id.message_list);
        chatFragmentHelper = new CustomChatRowProvider();
        //设置自定义chatrow提供者
        messageList.sysetmInit("SystemMsgId", 1, chatFragmentHelper);
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        //设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // Item clicks go to the listener methods below, which do nothing or return false.
        messageList.getMessageAdapter().setItemClickListener(this);
        //返回按钮监听
        tvBack = (TextView) findViewById(R.id.back);
        tvBack.setOnClickListener(this);
        //获取路径
        path = getIntent().getStringExtra("path");
        //判断路径是否存在
        if (TextUtils.isEmpty(path))
        {
            //到SP里面获取路径
            path = PreferencesUtil.getPreference("systemmessagephonetype", "systemmessagephonekey");
            //判断sp里面是否存有路径
            if (TextUtils.isEmpty(path))
            {
                //调用接口
                getSystemMessage();
            } else
            {
                //获取数据
                getData();
            }
        } else
        {
            //获取数据
            getData();
        }
    }

    //系统消息条数和头像地址
    public void getSystemMessage()
    {
        //创建请求对象 放入数据
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The user session is the only field; the reply gives the avatar head path that
            // getData needs for its rows.
            jsonObject.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(
                SelectSystemMsgCountUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface()
        {
            @Override
            public void getJsonObject(String json)
            {
                //先解析数据
                final SystemMessage root = gson.fromJson(json, SystemMessage.class);
                //判断是否有数据
                int result = ServerResultValidate.resultValid(root);
                // run acts only when resultType is 1 and a SystemMsg is present. Otherwise path
                // stays empty, getData is not called and the list stays blank.
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable()
                {
                    @Override
                    public void run(int resultType)
                    {
                        if (resultType == 1 && root.getSystemMsg() != null)
                        {
                            // Builds the full avatar URL from the returned head path. Saving it
                            // under the same preference keys that initView reads lets later
                            // openings skip this request.
                            path = "http://img-storage.example/" + root.getSystemUserHeadPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                            //保存到sp里面
                            PreferencesUtil.savePreference("systemmessagephonetype", "systemmessagephonekey", path);
                            //获取数据
                            getData();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context mContext)
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void destroy()
    {
    }


    /**
     * Picks the row type from the message direction and gives every row the same avatar path.
     */
    public final class CustomChatRowProvider implements
            EaseCustomChatRowProvider
    {
        private static final int MESSAGE_TYPE_RECV_CANCELJOINT = 15;
        private static final int MESSAGE_TYPE_SENT_CANCELJOINT = 16;

        @Override
        public int getCustomChatRowTypeCount()
        {
            //聊天自定义样式 收到和发送各算一条
            return 16;
        }

        @Override
        public int getCustomChatRowType(EMMessage message)
        {
            // getData marks every message it builds as RECEIVE, so those rows all get type 15.
            if (message.direct() == EMMessage.Direct.RECEIVE)
            {
                return MESSAGE_TYPE_RECV_CANCELJOINT;
            } else
            {
                return MESSAGE_TYPE_SENT_CANCELJOINT;
            }
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position,
                                            EaseMessageAdapter adapter)
        {
            // path is passed for both image arguments, so each row uses the single system avatar.
            return new EaseChatRowSystemMessage(SystemMessageActivity.this, message, position, adapter, path, path);
        }
    }

    //调用接口
    public void getData()
    {
        //创建请求对象 放入数据
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            JSONObject param = new JSONObject();
            // On the first load lastTime is still null, and org.json's put with a null value
            // removes the key, so the first request sends an empty param object.
            param.put("LastTime", lastTime);
            jsonObject.put("param", param);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        VolleyJsonObject request = new VolleyJsonObject(
                MessageSelectSystemMsgUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface()
        {

            @Override
            public void getJsonObject(String json)
            {
                //先解析数据
                final SystemMessage root = gson.fromJson(json, SystemMessage.class);
                //判断是否有数据
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable()
                {
                    @Override
                    public void run(int resultType)
                    {
                        // Only IsSuccess decides the branch here. resultType is not read.
                        if (root.IsSuccess)
                        {
                            //解析数据
                            List<SystemMsg> msgs = root.getResponseSystemMsgList();
                            //判断数据是否存在
                            if (msgs != null && msgs.size() > 0)
                            {
                                // The buffer is cleared only when a page has messages, so an empty
                                // reply leaves the earlier page's buffer untouched.
                                messages.clear();
                                //循环获取数据
                                for (int i = 0; i < msgs.size(); i++)
                                {
                                    //获取到系统消息类
                                    SystemMsg msg = msgs.get(i);
                                    //获取到最后时间
                                    lastTime = msg.getCreateTime();
                                    //解析时间
                                    Date date = DateUtil.strToTime(msg.getCreateTime());
                                    //创建环信消息
                                    EMMessage message = EMMessage.createTxtSendMessage("SystemMsgId", "SystemMsgId");
                                    //设置消息时间
                                    message.setLocalTime(date.getTime());
                                    // The sort below compares msgTime, so this value decides the
                                    // display order inside a page.
                                    message.setMsgTime(date.getTime());
                                    //设置消息数据
                                    message.setAttribute("ChatTextMsg", msg.getContent());
                                    message.setAttribute("SystemMsgCategory", msg.getCategory());
                                    message.setAttribute("SystemMsgRelateID", msg.getParentID());
                                    message.setAttribute("SystemMsgSubject", msg.getSubject());
                                    //接收消息
                                    message.setDirection(EMMessage.Direct.RECEIVE);
                                    // The server's ID becomes the message ID, so each message can
                                    // be identified by its server record.
                                    message.setMsgId(msg.getID());
                                    // The field holds only this load's messages, which are sorted
                                    // and added to the adapter.
                                    // Worked numbers for the position below: a first load of 10
                                    // gives 10-1 = 9, and a second load of 5 more gives 5-1 =
                                    // 4.
                                    messages.add(message);
                                }
                                //计算出第一个开始的位置
                                size = msgs.size() - 1;
                                //排序
                                sortBeanByLastChatTime(messages);
                                //添加数据到messageAdapter里面
                                messageList.getMessageAdapter()
                                        .addMessages(
                                                messages.toArray(new EMMessage[messages
                                                        .size()]));
                                //更新listview
                                messageList.getMessageAdapter().notifyDataSetChanged();
                                //设置选中那一条
                                messageList.getListView().setSelection(size);
                            } else
                            {
                                //没有数据 提示没有更多消息了
                                ToolToast.showShort("没有更多消息了!");
                            }
                            //隐藏下拉刷新控件
                            swipeRefreshLayout.setRefreshing(false);
                        } else
                        {
                            // When IsSuccess is false, the server's own prompt text is shown in a
                            // toast.
                            ToolToast.showShort(root.PromptText);
                            //隐藏下拉刷新控件
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 排序
     *
     * @param conversationList
     */
    private void sortBeanByLastChatTime(List<EMMessage> conversationList)
    {
        // Sorts oldest first by msgTime. For example, times 300, 100 and 200 become 100, 200 and
        // 300. Collections.sort is stable, so equal times keep the server's order.
        Collections.sort(conversationList, new Comparator<EMMessage>()
        {
            @Override
            public int compare(EMMessage con1, EMMessage con2)
            {
                if (con1.getMsgTime() == con2.getMsgTime())
                {
                    return 0;
                } else if (con1.getMsgTime() > con2.getMsgTime())
                {
                    return 1;
                } else
                {
                    return -1;
                }
            }
        });
    }

    //刷新监听 获取数据
    @Override
    public void onRefresh()
    {
        // The refresh reuses the current lastTime, so it fetches messages after the last one
        // loaded, and these are appended to the adapter rather than replacing it.
        getData();
    }

    @Override
    public void onResendClick(EMMessage message)
    {

    }

    @Override
    public boolean onBubbleClick(EMMessage message)
    {
        return false;
    }

    @Override
    public void onBubbleLongClick(EMMessage message)
    {

    }

    @Override
    public void onUserAvatarClick(String username)
    {

    }

    @Override
    public void onUserAvatarLongClick(String username)
    {

    }

    @Override
    public void onClick(View v)
    {
        // The back view is the only one handled. Any other id falls through and does nothing.
        switch (v.getId())
        {
            case R.id.back:
                // 回退事件的处理
                finish();
                break;
        }
    }
}
