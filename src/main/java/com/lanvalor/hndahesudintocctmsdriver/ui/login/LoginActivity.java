/*
 * Runs a phone sign-in screen: the user enters a phone number, requests an SMS code and logs in,
 * or starts a one-tap carrier login through the JVerification SDK. SMS-code and login requests go
 * through UserRequset, which is given the activity's handler hd, and msgMethod reads the JSON
 * replies left in CacheGroup.cacheList under CODE_RESULT and LOGIN_RESULT. A background countdown
 * thread posts message 12 each second to relabel the code button and, at zero, allow another code
 * request. On a successful login the token and profile fields are saved to shared preferences
 * under USER, an app-info report is posted, and the activity finishes.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.bean.AppInfoBean;
import com.lanvalor.hndahesudintocctmsdriver.bean.LoginBean;
import com.lanvalor.hndahesudintocctmsdriver.constant.LoginConstant;
import com.lanvalor.hndahesudintocctmsdriver.parts.ConfigParts;
import com.lanvalor.hndahesudintocctmsdriver.request.UserRequset;
import com.lanvalor.hndahesudintocctmsdriver.request.bean.LoginRegInputBean;
import com.lanvalor.hndahesudintocctmsdriver.ui.UiAuxiliary;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebOnlyOneActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.NewLJUtils;
import com.lanvalor.hndahesudintocctmsdriver.util.alert.CustomDialog;
import com.lanvalor.hndahesudintocctmsdriver.util.cache.CacheGroup;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StatusBarUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;
import com.lanvalor.hndahesudintocctmsdriver.weight.OnLimitClickHelper;
import com.google.gson.Gson;

import java.util.TimerTask;

/**
 * con is assigned in onCreate before the request helper and the listeners that use it are created.
 */
public class LoginActivity extends BaseActivity {


    private Button btn_login;
    private Button auto_login;
    private EditText input_phone;
    private EditText input_code;
    private Button getCode;

    /**
     * Seconds left before another code may be requested. It is set to 60 when a countdown starts
     * and then written only by that countdown's thread.
     */
    private volatile int timer_sum=60;//60s

    private TimerTask tt;
    private UserRequset ur;
    private LoginBean loginBean;
    /**
     * Keys into CacheGroup.cacheList where msgMethod looks for the code and login replies; only
     * the LOGIN_RESULT entry is removed after it is handled.
     */
    public static final String CODE_RESULT="code_result";
    public static final String LOGIN_RESULT="login_result";
    private CheckBox cb;
    /**
     * Mirrors the agreement checkbox; the login button refuses to send a request while it is
     * false.
     */
    boolean agreed=false;
    private CustomDialog customDialog;
    /**
     * Set false once a code request goes out and back to true only when the countdown shown in
     * msgMethod reaches 0, so taps during the 60 seconds do nothing.
     */
    boolean canRequestCode=true;

    /**
     * Stay empty unless ConfigParts.getConfigParts returns non-null in initView; the agreement
     * spans pass them unchanged to WebOnlyOneActivity.
     */
    private String agreementUrl="";
    private String privacyUrl="";

    /**
     * USER is the preferences file name and the others are keys for the fields saved on login;
     * USER_PHONE is also read back in onCreate to prefill the phone field.
     */
    public static final  String USER="user";
    public static final  String USER_TOKEN="token";
    public static final  String USER_PHONE="USER_PHONE";
    public static final  String USER_ID="id";
    public static final  String USER_RNAME="rname";
    public static final  String USER_UNAME="uname";


    @Override
    public void msgMethod(Message msg) {
        super.msgMethod(msg);
        // -1 marks a failed request, 200 a reply waiting in the cache, and 12 a countdown tick
        // from startCountdown.
        switch (msg.what){
            // 请求失败
            case -1:
                // Closing the dialog and re-enabling the grey button undoes what the login click
                // did, so the user can retry.
                if(customDialog!=null&&customDialog.isShowing()){
                    customDialog.dismiss();
                }
                btn_login.setEnabled(true);
                btn_login.setBackgroundResource(R.drawable.bg_btn);
                break;

            // 请求成功
            case 200:
                // A 200 message can follow either request, so each cache key is checked on its
                // own; the SMS-code reply is only logged.
                if(CacheGroup.cacheList.get(CODE_RESULT)!=null){
                    Log.e("--短信发送res--","短信发送成功");
                }

                if(CacheGroup.cacheList.get(LOGIN_RESULT)!=null){
                    if(customDialog!=null&&customDialog.isShowing()){
                        customDialog.dismiss();
                    }
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.bg_btn);
                    loginBean=new Gson().fromJson(CacheGroup.cacheList.get(LOGIN_RESULT),LoginBean.class);
                    Log.e("--登录信息--",new Gson().toJson(loginBean));
                    AppInfoBean bean=new AppInfoBean();

                    // The body carries its own code, so a reply that arrived fine can still be a
                    // rejected login; only a body code of 200 counts as logged in.
                    if(loginBean.getCode()==200){

                        NewLJUtils.getInstance().getToken(con);
                        // The id is stored as a string by concatenating it with an empty string,
                        // since every field goes through the same string-valued insSP.
                        SPUtil.insSP(con,USER,USER_TOKEN,loginBean.getData().getToken());
                        SPUtil.insSP(con,USER,USER_UNAME,loginBean.getData().getUname());
                        SPUtil.insSP(con,USER,USER_PHONE,loginBean.getData().getRegisterPhone());
                        SPUtil.insSP(con,USER,USER_RNAME,loginBean.getData().getRname());
                        SPUtil.insSP(con,USER,USER_ID,""+loginBean.getData().getId());
                        // The app-info report uses status "0" after a successful login and "1"
                        // after a rejected one, each with the typed phone number.
                        bean.setStatus("0");
                        bean.setUserPhone(String.valueOf(input_phone.getText()));
                        ur.postAppInfo(bean,"post");
                        UiAuxiliary.homeRequest("登录成功");
                        finish();
                    }else {
                        bean.setStatus("1");
                        bean.setUserPhone(String.valueOf(input_phone.getText()));
                        ur.postAppInfo(bean,"post");
                        Toast.makeText(con,loginBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                    // Removing the entry stops a later 200, such as the one for an SMS code, from
                    // processing this login a second time.
                    CacheGroup.cacheList.remove(LOGIN_RESULT);
                }
                break;

            // 倒计时
            case 12:
                // For example, the first tick shows "59s"; after the sixtieth tick timer_sum is 0,
                // the label returns to "获取验证码" and canRequestCode reopens.
                getCode.setText(timer_sum+"s");
                if(timer_sum<=0){
                    getCode.setText("获取验证码");
                    canRequestCode=true;
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.touming(getWindow());

        setContentView(R.layout.activity_login);
        con=LoginActivity.this;

        btn_login=findViewById(R.id.btn_login);
        auto_login=findViewById(R.id.auto_login);
        input_phone=findViewById(R.id.input_phone);
        input_code=findViewById(R.id.input_code);
        getCode=findViewById(R.id.getCode);
        cb=findViewById(R.id.cb);

        ur=new UserRequset(con,hd);

        // Prefills the last phone number saved by a successful login, if any.
        String user_phone=SPUtil.getSP(con,USER,USER_PHONE);
        if(!TextUtils.isEmpty(user_phone)){
            input_phone.setText(user_phone);
        }

        // Called after every view lookup because the listeners set up there read those fields.
        initView(null);
    }

    @Override
    public void initView(Object obj) {
        super.initView(obj);

        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                agreed =true;
            }else {
                agreed =false;
            }
        });

        if(ConfigParts.getConfigParts(con)!=null){
            agreementUrl="https://agreement.example/#/user";
            privacyUrl="https://agreement.example/currency/#/";
        }

        TextView tv=findViewById(R.id.tv_content);
        SpannableStringBuilder agreementText = new SpannableStringBuilder();
        agreementText.append("我已阅读并同意相关服务条款和隐私政策《用户服务协议》和《隐私政策》");
        // Offsets are character indices into the text above: 《 of 《用户服务协议》 is at index 18 and its
        // 》 at 25, so span 18–26 (end exclusive) covers it, and 27–33 covers 《隐私政策》 at 27–32.
        // Changing the text means recomputing both pairs.
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e("-用户服务协议-",agreementUrl);
                Intent intent=new Intent(con, WebOnlyOneActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("url",agreementUrl);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//更改文字颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color,null));
                ds.setUnderlineText(false); //设置为没有下划线，默认是有下划线的
            }
        },18,26, 0);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(con, WebOnlyOneActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url",privacyUrl);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//更改文字颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color,null));
                ds.setUnderlineText(false); //设置为没有下划线，默认是有下划线的
            }
        },27,33, 0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(agreementText, TextView.BufferType.SPANNABLE);

        getCode.setOnClickListener(view -> {
            String phone=String.valueOf(input_phone.getText());
            // The check looks only at length and first character: an 11-character string starting
            // with "1" passes, while "12345" gets the format toast.
            if(!"".equals(phone)&&phone!=null){
                if(11==phone.length()&&phone.indexOf("1")==0){
                    if(canRequestCode){
                        // The countdown starts before the request is sent, and canRequestCode
                        // drops right after, so a second tap in the same second is already
                        // blocked.
                        startCountdown();
                        ur.getPhoneCode(phone);
                        canRequestCode =false;
                    }
                }else {
                    Toast.makeText(con,"手机号格式不正确",Toast.LENGTH_SHORT).show();
                }
            }else {
                Log.e("点击事件","请先输入手机号");
                Toast.makeText(con,"请先输入手机号",Toast.LENGTH_SHORT).show();
            }
        });

        btn_login.setOnClickListener(new OnLimitClickHelper(view -> {
            String phone=String.valueOf(input_phone.getText());
            String smsCode=String.valueOf(input_code.getText());
            Log.e("--code--",smsCode);

            // judgeFormat shows its own toast when it fails, so no else branch is needed here.
            if(judgeFormat(phone,smsCode)){
                if(agreed ){

                    // The button stays disabled until msgMethod gets -1 or a 200 with a
                    // LOGIN_RESULT entry.
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.bg_btn_gray);

                    customDialog =new CustomDialog(con,"登陆中...");
                    customDialog.show();

                    LoginRegInputBean bean=new LoginRegInputBean();
                    // The phone number doubles as the user name, with fixed role id 4 and register
                    // type 1.
                    bean.setRoleId(4);
                    bean.setUname(phone);
                    bean.setSmscode(smsCode);
                    bean.setRegisterType(1);
                    ur.UserLogin(bean);
                }else {
                    Toast.makeText(con,"请先同意用户协议和隐私政策",Toast.LENGTH_SHORT).show();
                }
            }
        }));

        auto_login.setOnClickListener(v -> {
            // getToken is given a 20000 ms timeout; its callback never inspects code or token, so
            // the auth page is set up and opened whatever that result is.
            JVerificationInterface.getToken(LoginActivity.this, 20000, (code, token, operator) ->
            {
                JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                        .setAuthBGImgPath(LoginConstant.LOG_BG_IMG.getValue())
                        .setNavColor(0xff0086d0)
                        .setNavText(LoginConstant.NAV_TEXT.getValue())
                        .setNavTextColor(Color.WHITE)
                        .setNavReturnImgPath(LoginConstant.NAV_RETURN_IMG_PATH.getValue())
                        .setLogoWidth(70)
                        .setLogoHeight(70)
                        .setLogoHidden(false)
                        .setNumberColor(0xff333333)
                        .setLogBtnText(LoginConstant.LOG_BTN_TEXT.getValue())
                        .setLogBtnTextColor(Color.WHITE)
                        .setLogBtnImgPath(LoginConstant.BTN_IMG_PATH.getValue())
                        .setAppPrivacyOne(LoginConstant.TIAOKUAN_ONE.getValue(), LoginConstant.TIAOKUAN_ONE_URL.getValue()) //用户服务协议
                        .setAppPrivacyTwo(LoginConstant.TIAOKUAN_TWO.getValue(), LoginConstant.TIAOKUAN_TWO_URL.getValue()) //隐私政策
                        .setUncheckedImgPath(LoginConstant.BTN_IMG_PATH.getValue())
                        .setCheckedImgPath(LoginConstant.BTN_IMG_PATH.getValue())
                        .setSloganTextColor(0xff999999)
                        .setLogoOffsetY(50)
                        .setLogoImgPath(LoginConstant.BTN_IMG_PATH.getValue())
                        .setNumFieldOffsetY(170)
                        .setSloganOffsetY(230)
                        .setLogBtnOffsetY(254)
                        .setNumberSize(18)
                        .setPrivacyState(false)
                        .setNavTransparent(false) // navigationbar透明
                        .setPrivacyOffsetY(30)
                        .build();
                // The custom UI has to be registered before loginAuth opens the auth page.
                JVerificationInterface.setCustomUIWithConfig(uiConfig);


                LoginSettings settings = new LoginSettings();
                settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页 true=是 ，false=否
                settings.setTimeout(15 * 1000); //超时时间，单位毫秒

                settings.setAuthPageEventListener(new AuthPageEventListener() {
                    @Override
                    public void onEvent(int cmd, String msg) {
                    }
                });

                // The result is only logged, with the token for loginCode 6000 and the message for
                // any other code; nothing is stored or sent to the server.
                JVerificationInterface.loginAuth(con, settings, (loginCode, content, loginOperator) ->
                {
                    if (loginCode == 6000)
                    {
                        Log.d("授权页", "code=" + loginCode + ", token=" + content + " ," + "operator=" + loginOperator);
                    } else
                    {
                        Log.d("授权页", "code=" + loginCode + ", message=" + content);
                    }
                });
            });
        });
    }

    /**
     * 验证码倒计时
     */
    public void startCountdown(){
                // Reset before the thread starts so the new thread reads 60 even if an earlier
                // countdown left a lower value.
                timer_sum=60;
                new Thread(){
                    @Override
                    public void run() {
                        // The thread counts its own seconds, so it ends at 0 whatever the field
                        // holds by then.
                        int left=timer_sum;
                        // Starting from 60, each pass sleeps one second, stores 59, 58 and so on,
                        // and posts a tick; the last pass stores and posts 0.
                        while (left>0){
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            timer_sum=--left;
                            Message message=new Message();
                            message.what=12;
                            hd.sendMessage(message);
                        }
                        interrupt();
                    }
                }.start();
    }

    /**
     * 输入框格式验证
     * @param phone
     * @param smsCode
     */
    public boolean judgeFormat(String phone,String smsCode){

        // The empty check comes first, so an empty phone or code gets the empty-field toast even
        // when the phone would also fail the format check; true is returned only when both checks
        // pass.
        if("".equals(phone)||"".equals(smsCode)){
            Toast.makeText(con,"手机号和验证码不得为空",Toast.LENGTH_SHORT).show();
        }else if(11!=phone.length()||phone.indexOf("1")!=0){
            Toast.makeText(con,"手机号格式不正确",Toast.LENGTH_SHORT).show();
        }else {
            return true;
        }

        return false;
    }

}
