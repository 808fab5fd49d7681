/*
 * Lets the signed-in user change their password. Three fields are checked, then the old and new
 * password and the user name from the shared ServiceCheck client are sent to the server on a
 * background thread. The result comes back to the main thread through codeHandler. On success the
 * client's key is set to the new password and the app logs in again: a successful re-login
 * refreshes the local ff_realtors and ff_flollowtime rows, while a failed one opens the login
 * screen. The progress dialog is shown before the thread starts, so every handler branch must
 * dismiss it.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.DataValid;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.List;

public class html_changepass_activity extends Activity implements
        OnClickListener {
    private TextView center_text;
    private ImageView left_image;
    private EditText oldpass;
    private EditText newpass1;
    private EditText newpass2;
    private Button done;
    /**
     * Shared client kept by MyAppData; it holds the user name, key, profile fields and errInfo,
     * which are read after each server call.
     */
    private ServiceCheck network;
    /**
     * A new dialog is created on each submit; the handler dismisses whichever instance is current.
     */
    private ProgressDialog m_pDialog;
    private MyAppData myApp;
    /**
     * Built in getview on the main thread, so handleMessage runs there and may touch views and
     * start activities.
     */
    private Handler codeHandler;
    private SqlInterface dbHelper;
    private String UID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_changepass_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar);
        myApp = (MyAppData) getApplication();
        MyAppData.getInstance().addActivity(this);
        network = myApp.getServiceCheck();
        // When the application holds no client yet, it is rebuilt and re-read, and only on this
        // path is the screen density stored.
        if (network == null) {
            myApp.UpGetNetwork(dbHelper);
            network = myApp.getServiceCheck();
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            myApp.SetDisplayID(metric.density);
        }
        dbHelper = new SqlInterface(this);
        getview();
        getlistener();
    }

    private void getlistener() {
        left_image.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    private void getview() {
        center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText("修改密码");
        left_image = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
        oldpass = (EditText) findViewById(R.id.html_changepass_oldpass);
        newpass1 = (EditText) findViewById(R.id.html_changepass_newpass1);
        newpass2 = (EditText) findViewById(R.id.html_changepass_newpass2);
        done = (Button) findViewById(R.id.html_changepass_done);
        // Message codes sent by the worker in onClick: 1 means the password changed but the
        // re-login failed, 2 means the change was refused, 3 means it changed and the login
        // succeeded.
        codeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:// 修改成功，但需重新登录
                        m_pDialog.dismiss();
                        Intent it = new Intent(html_changepass_activity.this,
                                html_login_activity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("TypeID", 1);
                        it.putExtras(bd);
                        startActivity(it);
                        Toast.makeText(getApplicationContext(), "密码修改成功，请用新密码登录",
                                Toast.LENGTH_SHORT).show();
                        // Closing this screen keeps Back from returning to the form after
                        // switching to login.
                        finish();
                        break;
                    case 2:// 修改失败
                        m_pDialog.dismiss();
                        // AlterPassword has already taken the text after "error:"
                        String errinfo = network.errInfo;
                        // Strips a leading six-character "error:" prefix, so "error:abc" is shown
                        // as "abc"; other texts are shown unchanged.
                        if (errinfo.startsWith("error:")) {
                            errinfo = errinfo.substring(6);
                        }
                        Toast.makeText(getApplicationContext(), errinfo,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3:// 修改成功并已重新登录
                        m_pDialog.dismiss();
                        // Stores the freshly logged-in profile, which now carries the new
                        // password, before this screen closes.
                        insertData();
                        Toast.makeText(getApplicationContext(), "密码修改成功",
                                Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v == left_image) {
            finish();
        }
        if (v == done) {
            // checkYES returns null when every check passes, so empty means valid; otherwise the
            // else branch calls it again to show the message.
            if (TextUtils.isEmpty(checkYES()) == true) {
                String oldpa = oldpass.getText().toString().trim();
                String newpa1 = newpass1.getText().toString().trim();
                // Only the first new-password field is sent; the second one only has to match it.
                String[][] data = {{"OldPassword", oldpa}, {"NewPassword", newpa1},
                        {"UserName", network.userName}};
                m_pDialog = new SafeProgressDialog(this);
                m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                m_pDialog.setTitle("温馨提示");
                m_pDialog.setMessage("正在发送请求，请耐心等待.");
                m_pDialog.setIndeterminate(false);
                // The user cannot close the dialog, so only the handler or the no-network branch
                // ends it.
                m_pDialog.setCancelable(false);
                m_pDialog.setMax(100);
                m_pDialog.show();
                // Connectivity is tested after the dialog is shown, so the offline branch must
                // dismiss it itself.
                if (ServiceCheck.detect(this)) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // A blocking server call, kept off the main thread; the outcome
                            // reaches the UI only through codeHandler.
                            boolean res = network.AlterPassword(data);
                            if (res) {
                                // The key is set before login is called; a login return of 1
                                // counts as success, and any other value as failure.
                                network.userKey = newpass1.getText().toString()
                                        .trim();
                                int backcode = network.login("");
                                if (backcode == 1) {
                                    Message ms = new Message();
                                    ms.what = 3;
                                    codeHandler.sendMessage(ms);
                                } else {
                                    Message ms = new Message();
                                    ms.what = 1;
                                    codeHandler.sendMessage(ms);
                                }
                            } else {
                                Message ms = new Message();
                                ms.what = 2;
                                codeHandler.sendMessage(ms);
                            }
                        }
                    }).start();
                } else {// 没网络
                    m_pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "没有找到可用网络！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), checkYES(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the client's profile into ff_realtors, one row per UID. LogTime is stored in whole
     * seconds, so 12345 ms becomes 12.
     */
    private void insertData() {
        String[][] Userarr = {{"UID", Integer.toString(network.UID)},
                {"'Group'", Integer.toString(network.Group)},
                {"Name", network.Name},
                {"LogTime", Long.toString(System.currentTimeMillis() / 1000)},
                {"Company1", network.company1},
                {"Company2", network.company2}, {"Mobile", network.mobile},
                {"Email", network.email}, {"Tel", network.tel},
                {"QQ", network.qq}, {"MSN", network.msn},
                {"UserName", network.userName}, {"PassWord", network.userKey},
                {"checkSum", network.checkSum}, {"City", network.city},
                {"Company3", network.Company3}, {"IDCard", network.IDCard},
                {"Zone", network.Zone}, {"Gender", network.Gender}};
        UID = Integer.toString(network.UID);
        String[] MUID = new String[]{UID};
        List<String[]> list = dbHelper
                .selectListData("select * from ff_realtors where UID="
                        + UID);
        // An existing row for this UID is updated through the UID=? argument; otherwise a new row
        // is inserted.
        if (list.size() != 0) {
            dbHelper.update("ff_realtors", "UID=?", MUID, Userarr);
        } else {
            dbHelper.insertData("ff_realtors", Userarr);
        }

        List<String[]> listtime = dbHelper
                .selectListData("select * from ff_flollowtime where UID="
                        + UID);
        // A follow-up time row is created with 10:00:00 only when none exists, so a time the user
        // already set is kept.
        if (listtime.size() == 0) {
            String[][] timeArr = {{"UID", Integer.toString(network.UID)},
                    {"Time", "10:00:00"}};
            dbHelper.insertData("ff_flollowtime", timeArr);
        }
    }

    /**
     * Returns the message of the first failing rule, checked in this order: old length, new
     * length, match. Returns null when all pass. Values are trimmed first, so surrounding spaces
     * never count.
     */
    private String checkYES() {
        if (DataValid.isPassShort(oldpass.getText().toString().trim()) == true) {
            return ("旧密码字符不能少于6位");
        } else if (DataValid.isPassShort(newpass1.getText().toString().trim()) == true) {
            return ("新密码字符不能少于6位");
        } else if (!DataValid.isPasssame(newpass1.getText().toString().trim(),
                newpass2.getText().toString().trim())) {
            return ("两次输入的密码不一致");
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause call so the statistics service sees each visible period of this
        // screen.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
