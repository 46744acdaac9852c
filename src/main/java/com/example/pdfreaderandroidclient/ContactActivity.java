/*
 * Shows the contact screen: the agent's contact text and payment QR image, the client's read code,
 * an identity code the user can copy, and the app's version code and name. onCreate finds the
 * views, attaches the back and copy handlers, reads the client GUID from the launching Intent,
 * then starts a worker thread. That thread fetches identity, client and agent info from the cache
 * for that GUID into fields, then posts one runnable to the main-thread handler that fills the
 * views from those fields.
 */
package com.example.pdfreaderandroidclient;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pdfreaderandroidclient.manager.CacheManager;
import com.example.pdfreaderandroidclient.manager.ContextManager;
import com.example.pdfreaderandroidclient.model.ClientInfo;
import com.example.pdfreaderandroidclient.model.IdentifyInfo;
import com.example.pdfreaderandroidclient.model.ProxyInfo;
import com.example.pdfreaderandroidclient.provider.CacheProvider;
import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.AppTool;
import com.example.pdfreaderandroidclient.tools.ClipboardTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;
import com.example.pdfreaderandroidclient.widget.PhotoView;

import java.net.SocketTimeoutException;

public class ContactActivity extends AppCompatActivity
{
    /**
     * Read from the "clientGuid" Intent extra in readIntent and used by loadData to pick which
     * cache to read, so it must be set before loadData starts its thread.
     */
    private String clientGuid;

    /**
     * These three are assigned on the worker thread and read only inside the runnable posted after
     * all three assignments, so the UI code sees the fetched values.
     */
    private IdentifyInfo identifyInfo;
    private ClientInfo clientInfo;
    private ProxyInfo proxyInfo;

    private FontTextView btnBack;
    private Button btnCopy;
    private TextView txtIdentityCode;
    private TextView txtContactInfo;
    private TextView txtCurrentReadCode;
    private TextView txtCurrentVersionCode;
    private TextView txtCurrentVersionName;
    private PhotoView imgAlipayPaymentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // One try covers every setup step, so if any step throws, the later steps are skipped and
        // only a dialog with the exception message is shown.
        try
        {
            ActivityTool.setTransparentStatusBar(this);

            // The layout must be inflated before getActivityID, because findViewById searches the
            // content view set here.
            setContentView(R.layout.activity_contact);

            //
            // 获取页面布局ID
            //
            getActivityID();

            //
            // 设置监听器
            //
            setListener();

            //
            //  读取 Intent 参数
            //
            readIntent();

            //
            //  加载数据
            //
            loadData();
        }
        catch (Exception e)
        {
            MessageBoxTool.show(this, "文档界面加载异常", e.getMessage());
        }
    }

    //
    // 获取控件ID
    //
    private void getActivityID()
    {
        //
        //  标题栏
        //
        btnBack = findViewById(R.id.btnBack);

        //
        //  操作栏
        //
        btnCopy = findViewById(R.id.btnCopy);

        //
        //  客户端内容布局
        //
        txtIdentityCode = findViewById(R.id.txtIdentityCode);
        // These views are filled later by the runnable that loadData posts to the main thread.
        txtContactInfo = findViewById(R.id.txtContactInfo);
        txtCurrentReadCode = findViewById(R.id.txtCurrentReadCode);
        txtCurrentVersionCode = findViewById(R.id.txtCurrentVersionCode);
        txtCurrentVersionName = findViewById(R.id.txtCurrentVersionName);

        imgAlipayPaymentCode = findViewById(R.id.imgAlipayPaymentCode);
    }

    //
    // 设置监听器
    //
    private void setListener()
    {
        //
        //  返回按钮事件
        //
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        //
        //  复制按钮事件
        //
        btnCopy.setOnClickListener(new View.OnClickListener()
        {
            // Copies whatever text the identity view holds at click time, so a click before
            // loadData has filled it copies the layout's initial text.
            @Override
            public void onClick(View v)
            {
                try
                {
                    //
                    //  复制标识码到剪贴板
                    //
                    ClipboardTool.setCopy(ContactActivity.this, txtIdentityCode.getText().toString());

                    //
                    //  提示
                    //
                    Toast.makeText(ContactActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    // Failure falls back to a dialog asking the user to select and copy the text
                    // by hand.
                    MessageBoxTool.show(ContactActivity.this, "复制失败，请手动全选复制！");
                }
            }
        });
    }

    //
    //  读取 Intent 参数
    //
    private void readIntent()
    {
        // 取出参数
        clientGuid = getIntent().getStringExtra("clientGuid");
    }

    //
    //  加载数据
    //
    private void loadData()
    {
        // The cache reads run off the main thread, and the views are touched only in the runnable
        // posted through ContextManager's handler.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // If any of the three cache reads throws, nothing is posted and no view is
                // updated; only the matching error dialog is shown.
                try
                {
                    //
                    //  获取缓存类
                    //
                    CacheProvider cacheProvider = CacheManager.getCache(clientGuid);

                    //
                    //  身份标识信息更新读取
                    //
                    identifyInfo = cacheProvider.getIdentifyInfo();

                    //
                    //  客户端信息更新读取
                    //
                    clientInfo = cacheProvider.getClientInfo();

                    //
                    //  代理商信息更新读取
                    //
                    proxyInfo = cacheProvider.getProxyInfo();

                    //
                    //  回归主线程，刷新UI
                    //
                    ContextManager.getHandler().post(new Runnable()
                    {
                        // Each view update has its own try, so one failure does not stop the rest.
                        // For example, if proxyInfo is null, the contact line throws and shows
                        // "加载代理商信息异常", but the read code, identity code and version fields are
                        // still set.
                        @Override
                        public void run()
                        {
                            //
                            //  联系方式，更新
                            //
                            try
                            {
                                txtContactInfo.setText(proxyInfo.proxyContactInfo);
                                // The payment QR code comes from the agent info already loaded as
                                // a bitmap, so no further fetch happens on the main thread.
                                imgAlipayPaymentCode.setImageBitmap(proxyInfo.proxyPaymentQrCode);
                            }
                            catch (Exception e)
                            {
                                MessageBoxTool.show(ContactActivity.this, "加载代理商信息异常", e.getMessage());
                            }

                            //
                            //  阅读码，更新
                            //
                            try
                            {
                                txtCurrentReadCode.setText(clientInfo.clientReadCode);
                            }
                            catch (Exception e)
                            {
                                MessageBoxTool.show(ContactActivity.this, "加载阅读码异常", e.getMessage());
                            }

                            //
                            //  标识码，更新
                            //
                            try
                            {
                                // Joins the client GUID and phone MAC code with a hyphen, for
                                // example "abc" and "xyz" give "abc-xyz". This is the exact string
                                // the copy button puts on the clipboard.
                                txtIdentityCode.setText(String.format("%s-%s", identifyInfo.clientGuid, identifyInfo.phoneMacCode));
                            }
                            catch (Exception e)
                            {
                                MessageBoxTool.show(ContactActivity.this, "加载标识码异常", e.getMessage());
                            }

                            //
                            //  版本编码
                            //
                            try
                            {
                                txtCurrentVersionCode.setText(AppTool.getVersionCode());
                            }
                            catch (Exception e)
                            {
                                MessageBoxTool.show(ContactActivity.this, "加载版本次数异常", e.getMessage());
                            }

                            //
                            //  版本名称
                            //
                            try
                            {
                                txtCurrentVersionName.setText(AppTool.getVersionName());
                            }
                            catch (Exception e)
                            {
                                MessageBoxTool.show(ContactActivity.this, "加载版本号异常", e.getMessage());
                            }
                        }
                    });
                }
                catch (SocketTimeoutException ex)
                {
                    // A SocketTimeoutException from the cache reads gets a fixed network-timeout
                    // message instead of the exception text; any other exception goes to the next
                    // catch, which shows its own message.
                    MessageBoxTool.show(ContactActivity.this, "链接超时", "网络不给力，请待会重试。");
                }
                catch (Exception ex)
                {
                    MessageBoxTool.show(ContactActivity.this, "加载异常", ex.getMessage());
                }
            }
        }).start();
    }
}
