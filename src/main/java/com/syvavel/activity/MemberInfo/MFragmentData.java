/*
 * Loads one member's profile from the server and fills a read-only details screen with signature,
 * sex, height, weight, birthday and level. initView binds the views and sends the request only
 * when MemberDetailActivity.memberId is non-empty. The reply is parsed with gson, checked through
 * ServerResultValidate, and handed to setInfo. Sex is read from the static
 * MemberDetailActivity.sex rather than from the reply, so it appears only if that value is
 * non-null when the reply arrives.
 */
package com.syvavel.activity.MemberInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.memberdtail.AssociatorSelectAssoInfoRoot;
import com.syvavel.bean.memberdtail.ResponseAssociator;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class MFragmentData extends BaseFragmentV4 {
    TextView mf1_sign;
    LinearLayout mf1_signLayout;
    TextView mf1_sex;
    TextView mf1_height;
    TextView mf1_weight;
    TextView mf1_birthday;

    private TextView tvAccLevel;//会员等级
    /**
     * Built once per fragment instance from the service root that PreferencesUtil holds when the
     * fragment is created.
     */
    private String AssociatorSelectAssoInfo_url = PreferencesUtil.getServiceUrl()+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectAssoInfo";

    /**
     * Codes for the reply's birthday type: 1 is paired with the solar-calendar label and 2 with
     * the lunar-calendar label, as used by getBirthdayStrByType.
     */
    private int New = 1;
    private String NewStr = "公历";
    private int Lunar = 2;
    private String LunarStr = "农历";

    @Override
    public int bindLayout() {
        return R.layout.my_fragment_data;
    }

    @Override
    public void initView(View view) {
        mf1_sign = (TextView) view.findViewById(R.id.mf1_sign);//个性签名
        mf1_sex = (TextView) view.findViewById(R.id.mf1_sex);//性别
        mf1_height = (TextView) view.findViewById(R.id.mf1_height);//身高
        mf1_weight = (TextView) view.findViewById(R.id.mf1_weight);//体重
        mf1_birthday = (TextView) view.findViewById(R.id.mf1_birthday);//生日
        tvAccLevel = (TextView) view.findViewById(R.id.tvAccLevel);
        // Without a member id no request is made, and the views keep the text the layout gave
        // them.
        if (!TextUtils.isEmpty(MemberDetailActivity.memberId)) {
            getAssociatorInfo();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /*获取会员资料*/
    private void getAssociatorInfo() {
        JSONObject js = new JSONObject();
        try {
            // The request carries the current session and the member being viewed; a JSONException
            // here is only logged, and the request is still sent.
            js.put("session", PreferencesUtil.getUserSession());
            js.put("associatorID", MemberDetailActivity.memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelectAssoInfo_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final AssociatorSelectAssoInfoRoot root = gson.fromJson(json, AssociatorSelectAssoInfoRoot.class);
                int result = ServerResultValidate.resultValid(root);

                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // Result type 1 fills the views and 3 shows the server's prompt text; any
                        // other type does nothing in this callback.
                        if (resultType == 1) {
                            ResponseAssociator responseAssociator = root.getResponseAssociator();
                            setInfo(responseAssociator);
                        } else if (resultType == 3) {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /*设置界面数据*/
    public void setInfo(ResponseAssociator associator) {
        // Each field is written only when the reply has a usable value, so a missing one keeps its
        // layout text.
        if (associator.getSignature() != null) {
            mf1_sign.setText(associator.getSignature());
        }
        if (MemberDetailActivity.sex != null) {
            mf1_sex.setText(MemberDetailActivity.sex ? getString(R.string.sex_men) : getString(R.string.sex_women));
        }
        // Zero or negative counts as not set; a height of 175 is shown as "175cm".
        if (associator.getHeight() > 0) {
            mf1_height.setText(associator.getHeight() + "cm");
        }
        if (associator.getWeight() > 0) {
            mf1_weight.setText(associator.getWeight() + "kg");
        }
        // Only strings longer than ten characters are shown, cut to their first ten, with the
        // calendar label in parentheses in front, e.g. "(公历)" plus those ten characters when the
        // type is 1; a value of exactly ten characters shows nothing.
        if (associator.getBirthday() != null && associator.getBirthday().length() > 10) {
            String birthDay = associator.getBirthday().substring(0, 10);
            mf1_birthday.setText("(" + getBirthdayStrByType(associator.getBirthdayType()) + ")" + birthDay);
        }
        if (associator.getGradeName() != null) {
            tvAccLevel.setText(associator.getGradeName());
        }
    }

    /**
     * Any type other than 2 falls back to the solar label, so 0 or an unknown code reads as 公历.
     */
    public String getBirthdayStrByType(int type) {
        String str = NewStr;
        if (type == Lunar) {
            str = LunarStr;
        } else if (type == New) {
            str = NewStr;
        }
        return str;
    }
}
