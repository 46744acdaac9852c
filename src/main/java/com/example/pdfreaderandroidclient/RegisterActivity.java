/*
 * Shows the activation screen for one document. On creation it binds its views and listeners and
 * reads the clientGuid extra. It then loads identify, file and proxy details on a worker thread,
 * from the CacheProvider that CacheManager returns for that clientGuid. Those three objects are
 * kept in fields, and the register button reads them later, so registering depends on that load
 * having finished. Registering checks the typed code with ServerManager and records the phone for
 * the proxy and file when no record exists. On success it saves the code, resets the cache and
 * offers to open MainActivity, while a mask covers the screen during the request.
 */
package com.example.pdfreaderandroidclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pdfreaderandroidclient.manager.CacheManager;
import com.example.pdfreaderandroidclient.manager.ContextManager;
import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.manager.ServerManager;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.IdentifyInfo;
import com.example.pdfreaderandroidclient.model.ProxyInfo;
import com.example.pdfreaderandroidclient.provider.CacheProvider;
import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.ClipboardTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;
import com.example.pdfreaderandroidclient.widget.PhotoView;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;

public class RegisterActivity extends AppCompatActivity {

    // 控件
    private FontTextView btnBack;
    private Button btnCopy;
    private Button btnRegister;
    private EditText txtIdentityCode;
    private EditText txtRegisterCode;
    private TextView txtPrice;
    private TextView txtContactInfo;
    private PhotoView imgAlipayPaymentCode;
    /**
     * Overlay shown by showMask and hidden by hideMask; hiding sets it INVISIBLE rather than GONE,
     * so it keeps its layout space.
     */
    private LinearLayout layoutMask;

    // 字段
    private String clientGuid;
    /**
     * These three are assigned by loadData on a worker thread and stay null until that thread
     * finishes; the register handler and the posted display callbacks read them.
     */
    private FileInfo fileInfo;
    private IdentifyInfo identifyInfo;
    private ProxyInfo proxyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before listeners are attached, and readIntent must
        // set clientGuid before loadData uses it to look up the cache.
        try {

            // 加载布局
            ActivityTool.setTransparentStatusBar(this);
            setContentView(R.layout.activity_register);

            // 构建
            getActivityID();
            setListener();
            readIntent();
            loadData();
        } catch (Exception e) {
            MessageBoxTool.show(this, "注册界面加载异常", e.getMessage());
        }
    }

    private void getActivityID() {
        btnBack = findViewById(R.id.btnBack);
        btnCopy = findViewById(R.id.btnCopy);
        btnRegister = findViewById(R.id.btnRegister);
        txtIdentityCode = findViewById(R.id.txtIdentityCode);
        txtRegisterCode = findViewById(R.id.txtRegisterCode);
        txtPrice = findViewById(R.id.txtPrice);
        txtContactInfo = findViewById(R.id.txtContactInfo);
        imgAlipayPaymentCode = findViewById(R.id.imgAlipayPaymentCode);
        layoutMask = findViewById(R.id.includeHomeMask);
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copies the displayed identity code, which showIdentityCode builds as
                    // clientGuid and phoneMacCode joined by a hyphen.
                    ClipboardTool.setCopy(RegisterActivity.this, txtIdentityCode.getText().toString());
                    Toast.makeText(RegisterActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MessageBoxTool.show(RegisterActivity.this, "复制失败，请手动全选复制！");
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is shown before the worker thread starts, and each exit path hides it
                // again: the finally block after a posted result, or either catch when the server
                // calls throw.
                showMask();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The cache is fetched before the server calls so that the posted
                            // success branch can reset this same provider afterwards.
                            final CacheProvider cacheProvider = CacheManager.getCache(clientGuid);

                            // 用输入的激活码构造识别信息
                            final IdentifyInfo identify = new IdentifyInfo();
                            // Copies clientGuid and phoneMacCode from the loaded identity but
                            // takes the trimmed typed code, so the cached identifyInfo is left
                            // unchanged; a typed " AB12 " is sent as "AB12".
                            identify.clientGuid = identifyInfo.clientGuid;
                            identify.phoneMacCode = identifyInfo.phoneMacCode;
                            identify.registCode = txtRegisterCode.getText().toString().trim();

                            // A SocketTimeoutException from this call or the phone-info calls
                            // below skips the result post and is reported as a network timeout
                            // instead.
                            final boolean isRegist = ServerManager.checkClientIsRegist(identify);

                            // 登记手机信息（不存在时）
                            if (!ServerManager.checkPhoneInfoIsExist(identifyInfo.phoneMacCode, proxyInfo.proxyGuid, fileInfo.fileGuid)) {
                                // This runs whatever isRegist is, so the phone is recorded for
                                // this proxy and file even when the code is rejected.
                                ServerManager.addPhoneInfoByProxyAndFile(proxyInfo.proxyGuid, fileInfo.fileGuid, identifyInfo.phoneMacCode);
                            }

                            // The outcome is posted through the handler because it opens dialogs
                            // and changes the mask.
                            ContextManager.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isRegist) {
                                            // On success the code is saved for this clientGuid and
                                            // the cache fetched earlier is reset before the dialog
                                            // appears; MainActivity is started only when the
                                            // dialog's button is pressed.
                                            FileManager.saveRegistCode(identify.clientGuid, identify.registCode);
                                            cacheProvider.reset();
                                            MessageBoxTool.show(RegisterActivity.this, "激活成功，请到我的书架查看文档！", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            MessageBoxTool.show(RegisterActivity.this, "激活码不正确！");
                                        }
                                    } catch (Exception e) {
                                        MessageBoxTool.show(RegisterActivity.this, "激活异常！", e.getMessage());
                                    } finally {
                                        hideMask();
                                    }
                                }
                            });
                        } catch (SocketTimeoutException e) {
                            hideMask();
                            MessageBoxTool.show(RegisterActivity.this, "网络链接超时，请检查网络！");
                        } catch (Exception e) {
                            hideMask();
                            MessageBoxTool.show(RegisterActivity.this, "激活异常！", e.getMessage());
                        }
                    }
                }).start();
            }
        });
        txtRegisterCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press offers a popup from layout_menu_paste whose paste item replaces the
                // field's text with the clipboard contents.
                final PopupMenu menu = new PopupMenu(RegisterActivity.this, view);
                menu.getMenuInflater().inflate(R.menu.layout_menu_paste, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item is matched by its displayed title, so it reacts only to a title
                        // of exactly 粘贴; any other item returns false and is left unhandled.
                        if (item.getTitle().equals("粘贴")) {
                            try {
                                String clipboardText = ClipboardTool.getCopy(RegisterActivity.this);
                                txtRegisterCode.setText(clipboardText);
                            } catch (Exception e) {
                                MessageBoxTool.show(RegisterActivity.this, e.getMessage());
                            }
                            return true;
                        }
                        return false;
                    }
                });
                menu.show();
                return true;
            }
        });
    }

    /**
     * The visibility change is posted through the handler, so this can be called from the worker
     * thread as well as from the click handler.
     */
    private void showMask() {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                layoutMask.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideMask() {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                layoutMask.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void readIntent() {
        // The same key is used by loadData and by the register handler to fetch the CacheProvider;
        // it is null if the launching intent lacks it.
        clientGuid = getIntent().getStringExtra("clientGuid");
    }

    private void showIdentityCode() {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Builds the identity code as clientGuid-phoneMacCode; for example, guid "abc" and
                // code "xyz" give "abc-xyz".
                txtIdentityCode.setText(String.format("%s-%s", identifyInfo.clientGuid, identifyInfo.phoneMacCode));
            }
        });
    }

    private void showProxyInfo() throws Exception {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The price always shows two decimals: 12.5 becomes "12.50" and 3 becomes
                    // "3.00".
                    txtPrice.setText(new DecimalFormat("0.00").format(fileInfo.filePrice));
                    txtContactInfo.setText(proxyInfo.proxyContactInfo);
                    imgAlipayPaymentCode.setImageBitmap(proxyInfo.proxyPaymentQrCode);
                } catch (Exception e) {
                    MessageBoxTool.show(RegisterActivity.this, "加载代理商信息异常", e.getMessage());
                }
            }
        });
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on a new thread, and the separate SocketTimeoutException catch
                    // shows that fetching the cached details can block on the network.
                    CacheProvider cacheProvider = CacheManager.getCache(clientGuid);
                    identifyInfo = cacheProvider.getIdentifyInfo();
                    fileInfo = cacheProvider.getFileInfo();
                    proxyInfo = cacheProvider.getProxyInfo();
                    // Both display steps only post UI work that reads the fields assigned just
                    // above.
                    showIdentityCode();
                    showProxyInfo();
                } catch (SocketTimeoutException e) {
                    MessageBoxTool.show(RegisterActivity.this, "连接超时", "网络不给力，请待会重试。");
                } catch (Exception e) {
                    MessageBoxTool.show(RegisterActivity.this, "加载异常", e.getMessage());
                }
            }
        }).start();
    }
}
