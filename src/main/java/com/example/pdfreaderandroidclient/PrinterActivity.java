/*
 * Shows the print code and recipient details for a cached file, copies them to the clipboard, and
 * saves edited recipient details to the server. onCreate reads clientGuid from the intent, and
 * then loadData looks up the file and print info in the cache on a worker thread and posts to the
 * main handler to fill the fields. Recipient details are kept as three labeled lines: the save
 * button builds that text, and showPrintInfo splits it back, so both must use the same labels and
 * order. Saving reads printInfo, which is set only once loadData's worker thread has read the
 * cache.
 */
package com.example.pdfreaderandroidclient;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pdfreaderandroidclient.manager.CacheManager;
import com.example.pdfreaderandroidclient.manager.ContextManager;
import com.example.pdfreaderandroidclient.manager.ServerManager;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.PrintInfo;
import com.example.pdfreaderandroidclient.provider.CacheProvider;
import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.KeybordTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.tools.ObjectTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;

import java.net.SocketTimeoutException;

public class PrinterActivity extends AppCompatActivity {

    private FontTextView btnBack;
    private Button btnCopy;
    private Button btnSave;

    private EditText txtPrintCode;
    private EditText txtPrintConsigneeName;
    private EditText txtPrintConsigneePhone;
    private EditText txtPrintConsigneeAddress;

    /**
     * Key passed to CacheManager.getCache; comes from the "clientGuid" intent extra.
     */
    private String clientGuid;
    /**
     * fileInfo and printInfo are written on the loader thread and read on the main thread in
     * showPrintInfo and on the save thread.
     */
    private FileInfo fileInfo;
    private PrintInfo printInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must come before loadData, which needs clientGuid; an exception in any step
        // is shown in a message box rather than passed on.
        try {
            ActivityTool.setTransparentStatusBar(this);
            setContentView(R.layout.activity_printer);
            getActivityID();
            setListener();
            this.readIntent();
            this.loadData();
        } catch (Exception e) {
            MessageBoxTool.show(this, "打印界面加载异常",  e.getMessage());
        }
    }

    /**
     * 获取界面ID
     */
    private void getActivityID() {
        this.btnBack = findViewById(R.id.btnBack);
        this.btnCopy = findViewById(R.id.btnCopy);
        this.btnSave = findViewById(R.id.btnSave);

        this.txtPrintCode = findViewById(R.id.txtPrintCode);
        this.txtPrintConsigneeName = findViewById(R.id.txtPrintConsigneeName);
        this.txtPrintConsigneePhone = findViewById(R.id.txtPrintConsigneePhone);
        this.txtPrintConsigneeAddress = findViewById(R.id.txtPrintConsigneeAddress);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Fields are checked in the order name, phone, address; the first empty one
                    // shows its prompt and nothing is copied.
                    if(ObjectTool.isNullOrEmpty(txtPrintConsigneeName.getText())){
                        MessageBoxTool.show(PrinterActivity.this, "请输入收件姓名");
                    }else if(ObjectTool.isNullOrEmpty(txtPrintConsigneePhone.getText())){
                        MessageBoxTool.show(PrinterActivity.this, "请输入收件电话");
                    }else if(ObjectTool.isNullOrEmpty(txtPrintConsigneeAddress.getText())){
                        MessageBoxTool.show(PrinterActivity.this, "请输入收件地址");
                    }else {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The clip holds the print-code text (file name, print code, page count)
                        // followed by the three labeled recipient lines.
                        ClipData clipData = ClipData.newPlainText(null,
                                String.format("%1$s\n收件姓名：%2$s\n收件电话：%3$s\n收件地址：%4$s",
                                        txtPrintCode.getText(),
                                        txtPrintConsigneeName.getText(),
                                        txtPrintConsigneePhone.getText(),
                                        txtPrintConsigneeAddress.getText()));
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(PrinterActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    MessageBoxTool.show(PrinterActivity.this, "复制失败，请手动全选复制！");
                }
            }
        });

        this.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server call runs off the main thread; the field text is read on this worker
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same three labels and order that showPrintInfo splits and strips
                            // when the data is loaded.
                            ServerManager.updatePrintConsigneeInfo(
                                    PrinterActivity.this.printInfo.printGuid,
                                    String.format("收件姓名：%1$s\n收件电话：%2$s\n收件地址：%3$s",
                                            txtPrintConsigneeName.getText(),
                                            txtPrintConsigneePhone.getText(),
                                            txtPrintConsigneeAddress.getText()));
                            // Keyboard and toast work is posted to the main handler because this
                            // code runs on the worker thread.
                            ContextManager.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    KeybordTool.hideInput(PrinterActivity.this);
                                    Toast.makeText(PrinterActivity.this, "收件信息保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            // Any failure, including network errors, is reported with the
                            // exception message.
                            MessageBoxTool.show(PrinterActivity.this, "保存收件信息失败",  e.getMessage());
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 读取传参
     */
    private void readIntent() {
        Intent intent = getIntent();
        this.clientGuid = intent.getStringExtra("clientGuid");     //获取客户标志
    }

    /**
     * 显示打印信息
     * @throws Exception
     */
    private void showPrintInfo() throws Exception {
        // Called from loadData's worker thread, so the field updates are posted to the main
        // handler; errors are caught inside the posted code.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Splits on newlines and removes each label; with fewer than three lines the
                    // later fields keep their text, e.g. only name and phone lines leave the
                    // address unchanged.
                    String[] printConsigneeInfoArray = printInfo.printConsigneeInfo.split("\n");
                    if(printConsigneeInfoArray.length > 0){
                        txtPrintConsigneeName.setText(printConsigneeInfoArray[0].replace("收件姓名：",""));
                    }
                    if(printConsigneeInfoArray.length > 1){
                        txtPrintConsigneePhone.setText(printConsigneeInfoArray[1].replace("收件电话：",""));
                    }
                    if(printConsigneeInfoArray.length > 2){
                        txtPrintConsigneeAddress.setText(printConsigneeInfoArray[2].replace("收件地址：",""));
                    }
                    // This text is what the copy button later puts first on the clipboard.
                    PrinterActivity.this.txtPrintCode.setText(
                            String.format("资料名：%1$s\n打印码：%2$s\n总页数：%3$s",
                                    fileInfo.fileName,
                                    printInfo.printCode,
                                    fileInfo.filePageCount));
                }catch (Exception e){
                    MessageBoxTool.show(PrinterActivity.this, "获取打印码异常",  e.getMessage());
                }
            }
        });
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both infos are read from the cache entry for clientGuid before anything is
                    // shown.
                    CacheProvider cacheProvider = CacheManager.getCache(clientGuid);
                    PrinterActivity.this.fileInfo = cacheProvider.getFileInfo();
                    PrinterActivity.this.printInfo = cacheProvider.getPrintInfo();
                    showPrintInfo();
                } catch (SocketTimeoutException e) {
                    MessageBoxTool.show(PrinterActivity.this, "连接超时",  "网络不给力，请待会重试。");
                } catch (Exception e) {
                    MessageBoxTool.show(PrinterActivity.this, "加载异常",  e.getMessage());
                }
            }
        }).start();
    }
}
