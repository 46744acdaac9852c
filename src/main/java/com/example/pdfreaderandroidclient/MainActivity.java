/*
 * Runs the app's home screen, which has two tabs. One tab searches the server's document catalog
 * and the other lists the entries bound to this device, with overlay panels for loading masks,
 * read-code and invite-code entry, a storage-permission retry and an app update. onCreate
 * registers a main-thread Handler in ContextManager, binds the views, wires the listeners and
 * calls loadHome. loadHome checks the server's app version on a worker thread and then either
 * starts both list loads or shows the update panel. Calls to ServerManager, ProxyManager and
 * DownloadManager run on new threads, and the list and panel changes they cause are posted through
 * that Handler. Each list adapter carries paging values and a ListLoadState, which loadBooksearch
 * and loadBookcase read and advance one page at a time as the user scrolls to the bottom.
 */
package com.example.pdfreaderandroidclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.pdfreaderandroidclient.adapter.BookcaseListAdapter;
import com.example.pdfreaderandroidclient.adapter.BooksearchListAdapter;
import com.example.pdfreaderandroidclient.constant.ListLoadState;
import com.example.pdfreaderandroidclient.listener.DownloadProcessListener;
import com.example.pdfreaderandroidclient.manager.AppManager;
import com.example.pdfreaderandroidclient.manager.ContextManager;
import com.example.pdfreaderandroidclient.manager.DownloadManager;
import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.manager.ProxyManager;
import com.example.pdfreaderandroidclient.manager.ServerManager;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.PhoneInfo;
import com.example.pdfreaderandroidclient.model.VersionInfo;
import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.AppTool;
import com.example.pdfreaderandroidclient.tools.DipPxTool;
import com.example.pdfreaderandroidclient.tools.KeybordTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.tools.ObjectTool;
import com.example.pdfreaderandroidclient.tools.PermissionTool;
import com.example.pdfreaderandroidclient.tools.SettingTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;

import java.net.SocketTimeoutException;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * These include panels are only ever switched on and off through setVisibility. The three mask
     * panels each contain a view with the id maskMessage, which is why getActivityID looks those
     * views up inside each include separately.
     */
    private LinearLayout includeHomeBooksearch; //主页：电子书搜索
    private LinearLayout includeHomeBookcase; //主页：个人书架
    private LinearLayout includeHomeInstallupdate; //主页：安装更新
    private LinearLayout includeHomeSwitchpower; //主页：切换权限
    private LinearLayout includeHomeMask; //主页：遮罩
    private LinearLayout includeInviteCode; //主页：输入邀请码
    private LinearLayout includeBooksearchMask; //电子书查询：遮罩
    private LinearLayout includeBookcaseMask; //个人书架：遮罩
    private LinearLayout includeBookcaseAddreader; //个人书架：添加电子书

    private LinearLayout groupHomeBookSearch; //底部按钮：电子书搜索
    private LinearLayout groupHomeBookCase; //底部按钮：个人书架

    private SwipeMenuListView listViewBooksearch; //电子书搜索结果
    private SwipeMenuListView listViewBookcase; //个人电子书结果

    private FontTextView btnHomeBookSearch; //底部按钮：电子书图标
    private FontTextView btnHomeBookCase; //底部按钮：个人书架图标

    private TextView txtHomeBookSearch; //底部按钮：电子书标题
    private TextView txtHomeBookCase; //底部按钮：个人书架标题
    private TextView txtBooksearchTitle; //电子书查询页面：标题
    private EditText txtReadCode; //个人书架：添加个人书架阅读码
    private EditText txtInviteCode; //主页：邀请码
    private EditText txtBookSearch; //电子书查询页面：搜索框
    private TextView txtCurrentVersion; //更新APP升级：当前版本
    private TextView txtUpdateDescribe; //更新APP升级：当前版本描述
    private TextView txtHomeMaskMessage; //主页遮罩：遮罩文字消息
    private TextView txtBooksearchMaskMessage; //电子书查询页面：遮罩文字消息
    private TextView txtBookcaseMaskMessage; //个人书架页面：遮罩文字消息


    private Button btnSaveReadCode; //个人书架：保存阅读码按钮
    private Button btnCancelReadCode; //个人书架：取消添加阅读按钮
    private Button btnSaveInviteCode; //主页：保存邀请码按钮
    private Button btnCancelInviteCode; //主页：关闭输入邀请码按钮
    private Button btnBookSearch; //电子书查询页面：搜索按钮
    private Button btnAddReader; //个人书架页面：添加电子书按钮
    private Button btnInstallUpdate; //更新APP页面：安装APP按钮
    private Button btnRetryPower; //主页：重试权限按钮

    /**
     * Both adapters are created once in getActivityID but are attached to their list views only
     * after a first page loads. Besides the items, they hold the page index, page size, page count
     * and ListLoadState that the load methods read and update.
     */
    private BooksearchListAdapter booksearchListAdapter; //电子书列表
    private BookcaseListAdapter bookcaseListAdapter; //个人书架列表

    /*页面初始化触发*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the steps below matters. The Handler is created here on the main thread, so
        // anything posted to it runs on the UI thread, and it must be registered before any helper
        // posts through it. setContentView has to come before the view lookups, and getActivityID
        // must run before setListener and loadHome because both use the fields it fills.
        try {
            //设置Handler对象
            ContextManager.setHandler(new Handler());
            //设置MainActivity上下文
            ContextManager.setMainActivity(this);
            //设置App上下文
            ContextManager.setAppContext(getApplicationContext());
            //设置状态栏
            ActivityTool.setBlueStatusBar(this);
            //设置视图
            setContentView(R.layout.activity_main);

            //申请存储权限
            PermissionTool.applyForStoragePermissions(this);
            //申请手机状态权限
            PermissionTool.applyForPhoneStatePermissions(this);

            //获取控件ID
            getActivityID();
            //设置监听
            setListener();
            //加载主页
            loadHome();
        }
        catch (Exception ex){
            // Any exception from the steps above is shown in a dialog instead of ending the
            // activity. The steps after the failing one are skipped, so later listeners or loads
            // may not be in place.
            MessageBoxTool.show(this, "主界面加载异常", ex.getMessage());
        }
    }

    /*重新加载触发*/
    @Override
    protected void onRestart() {
        // Returning to this activity after it was stopped, for example coming back from a document
        // screen, passes isFirst true. loadBookcase then resets the adapter and fetches the
        // bookcase again from the first page.
        super.onRestart();
        //加载个人书架列表(强制刷新)
        loadBookcase(true);
    }

    /*从其它活动窗体返回触发*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both document screens are started with request code 0, so the request code is not
        // checked and only the result and its action extra matter.
        super.onActivityResult(requestCode, resultCode, data);
        // An action of "changeTab0" selects the search tab and "changeTab1" selects the bookcase
        // tab. Any other action, or a result other than RESULT_OK, leaves the current tab as it
        // is.
        if (resultCode == RESULT_OK) {
            //获取动作
            String action = data.getExtras().getString("action");
            //切换到电子书搜索
            if(action.equals("changeTab0")) changeTab(0);
            //切换到个人书架
            else if(action.equals("changeTab1")) changeTab(1);
        }
    }

    /*获取页面控件ID*/
    private void getActivityID(){

        //获取层
        includeHomeBooksearch = (LinearLayout) findViewById(R.id.includeHomeBooksearch);
        includeHomeBookcase = (LinearLayout) findViewById(R.id.includeHomeBookcase);
        includeHomeInstallupdate = (LinearLayout) findViewById(R.id.includeHomeInstallupdate);
        includeHomeSwitchpower = (LinearLayout) findViewById(R.id.includeHomeSwitchpower);
        includeHomeMask = (LinearLayout) findViewById(R.id.includeHomeMask);
        includeInviteCode = (LinearLayout)findViewById(R.id.includeInviteCode);
        includeBooksearchMask = (LinearLayout) findViewById(R.id.includeBooksearchMask);
        includeBookcaseMask = (LinearLayout) findViewById(R.id.includeBookcaseMask);
        includeBookcaseAddreader = (LinearLayout) findViewById(R.id.includeBookcaseAddreader);

        //获取按钮
        groupHomeBookSearch = (LinearLayout) findViewById(R.id.groupHomeBookSearch);
        groupHomeBookCase = (LinearLayout) findViewById(R.id.groupHomeBookCase);

        //获取列表View
        listViewBooksearch = (SwipeMenuListView) findViewById(R.id.listViewBooksearch);
        listViewBookcase = (SwipeMenuListView) findViewById(R.id.listViewBookcase);

        //获取底部按钮图标
        btnHomeBookSearch = (FontTextView) findViewById(R.id.btnHomeBookSearch);
        btnHomeBookCase = (FontTextView) findViewById(R.id.btnHomeBookCase);

        //获取底部按钮文字
        txtHomeBookSearch = (TextView) findViewById(R.id.txtHomeBookSearch);
        txtHomeBookCase = (TextView) findViewById(R.id.txtHomeBookCase);

        //获取控件
        txtBooksearchTitle = (TextView) findViewById(R.id.txtBooksearchTitle);
        txtReadCode = (EditText) findViewById(R.id.txtReadCode);
        txtInviteCode = (EditText) findViewById(R.id.txtInviteCode);
        txtBookSearch = (EditText)findViewById(R.id.txtBookSearch);
        // The update panel's version and description views use the ids updateTitle and
        // updateDescribe, which differ from the field names that hold them.
        txtCurrentVersion = (TextView)findViewById(R.id.updateTitle);
        txtUpdateDescribe = (TextView)findViewById(R.id.updateDescribe);

        //获取按钮
        btnSaveReadCode = (Button) findViewById(R.id.btnSaveReadCode);
        btnCancelReadCode = (Button) findViewById(R.id.btnCancelReadCode);
        btnSaveInviteCode = (Button) findViewById(R.id.btnSaveInviteCode);
        btnCancelInviteCode = (Button) findViewById(R.id.btnCancelInviteCode);
        btnBookSearch = (Button) findViewById(R.id.btnBookSearch);
        btnAddReader = (Button) findViewById(R.id.btnAddReader);
        btnInstallUpdate = (Button) findViewById(R.id.btnInstallUpdate);
        btnRetryPower = (Button) findViewById(R.id.btnRetryPower);

        // Each lookup is scoped to its own include because all three masks contain a maskMessage
        // view. A single activity-wide findViewById for that id would return only the first match.
        txtHomeMaskMessage = (TextView) findViewById(R.id.includeHomeMask).findViewById(R.id.maskMessage);
        txtBooksearchMaskMessage = (TextView) findViewById(R.id.includeBooksearchMask).findViewById(R.id.maskMessage);
        txtBookcaseMaskMessage = (TextView) findViewById(R.id.includeBookcaseMask).findViewById(R.id.maskMessage);

        // The adapters are not set on the list views here. loadBooksearch and loadBookcase attach
        // them when the first page arrives, so getAdapter() returns null until then.
        booksearchListAdapter = new BooksearchListAdapter(this);
        bookcaseListAdapter = new BookcaseListAdapter(this);

    }

    /*设置控件监听*/
    private void setListener(){
        //绑定主页电子书搜索按钮的点击事件
        groupHomeBookSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the search panel and index 1 is the bookcase panel, matching the
                // order of the arrays in changeTab.
                changeTab(0); //切换电子书界面
            }
        });
        //绑定主页个人书架按钮的点击事件
        groupHomeBookCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换个人书架界面
                changeTab(1);
            }
        });
        //书名编辑框，绑定搜索键请求的事件
        txtBookSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER key-down event starts a search, so the matching key-up does not
                // start a second load. The listener returns false in every case, so the EditText
                // still receives its normal key handling.
                if (keyCode== KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(ObjectTool.isNullOrEmpty(txtBookSearch.getText().toString())){
                        MessageBoxTool.show(MainActivity.this, "请输入搜索内容！");
                    }
                    else {
                        //加载电子书搜索列表
                        loadBooksearch(true);
                        //隐藏键盘
                        KeybordTool.hideInput(MainActivity.this);
                    }
                }
                return false;
            }
        });
        //绑定搜索按钮的点击事件
        btnBookSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ObjectTool.isNullOrEmpty(txtBookSearch.getText().toString())){
                    MessageBoxTool.show(MainActivity.this, "请输入搜索内容！");
                }
                else {
                    //刷新电子书列表
                    booksearchListAdapter.reset();
                    // loadBooksearch(true) resets the adapter again before checking its load
                    // state, so a new search starts from page one with the text currently in the
                    // box.
                    loadBooksearch(true);
                    //隐藏键盘
                    KeybordTool.hideInput(MainActivity.this);
                }
            }
        });

        //绑定个人书架添加按钮事件
        btnAddReader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //显示个人书架的输入阅读码
                showAddReadCode();
            }
        });

        //绑定保存阅读码按钮的点击事件
        btnSaveReadCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取阅读码
                final String readCode = txtReadCode.getText().toString();
                // The code is only checked for being empty here. Whether it is accepted is decided
                // by the server call, and any exception it throws is shown as the add-failure
                // message.
                if(ObjectTool.isNullOrEmpty(readCode)){
                    MessageBoxTool.show(MainActivity.this, "请输入阅读码！");
                }
                else {
                    // The server call runs off the main thread. hideAddReadCode posts its view
                    // changes, and loadBookcase is posted, through the main-thread handler.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // hideAddReadCode and the bookcase refresh happen only when
                            // addPhoneInfoByClientReadCode returns without throwing. On failure
                            // the panel stays open with the typed code still in it.
                            try {
                                //添加电子书
                                ServerManager.addPhoneInfoByClientReadCode(readCode, FileManager.readMacCode());

                                //隐藏输入阅读码
                                hideAddReadCode();
                                //加载个人书架（强制刷新），在主线程重置列表
                                ContextManager.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The refresh is posted to the main thread because
                                        // loadBookcase resets and reads the adapter that the
                                        // bookcase list view displays.
                                        loadBookcase(true);
                                    }
                                });
                            }
                            catch (Exception ex){
                                MessageBoxTool.show(MainActivity.this, "添加阅读码失败", ex.getMessage());
                            }
                        }
                    });
                    thread.start();
                }
            }
        });

        //绑定关闭添加阅读码按钮的点击事件
        btnCancelReadCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏输入阅读码
                hideAddReadCode();
            }
        });

        //绑定保存邀请码按钮的点击事件
        btnSaveInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed code is trimmed before saving. saveInviteCode's boolean result decides
                // between closing the panel and showing the wrong-code message, while an exception
                // shows a separate failure dialog.
                if(ObjectTool.isNullOrEmpty(txtInviteCode.getText().toString())){
                    MessageBoxTool.show(MainActivity.this, "请输入邀请码！");
                }
                else {

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //保存邀请码
                                if(ProxyManager.saveInviteCode(txtInviteCode.getText().toString().trim())){
                                    //关闭输入邀请码
                                    hideAddInviteCode();
                                }
                                else {
                                    MessageBoxTool.show(MainActivity.this, "邀请码不正确！");
                                }
                            }
                            catch (Exception ex){
                                MessageBoxTool.show(MainActivity.this, "添加邀请码失败", ex.getMessage());
                            }
                        }
                    });
                    thread.start();
                }
            }
        });

        //绑定关闭输入邀请码按钮的点击事件
        btnCancelInviteCode.setOnClickListener(new View.OnClickListener() {
            // Cancel only hides the panel; unlike hideAddInviteCode, it does not clear the field
            // or hide the keyboard. It already runs on the main thread, so nothing is posted.
            @Override
            public void onClick(View view) {
                //隐藏输入邀请码
                includeInviteCode.setVisibility(View.GONE);
            }
        });

        //绑定重试存储权限的点击事件
        btnRetryPower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //校验存储权限
                if (PermissionTool.verifyStoragePermissions(MainActivity.this)) {
                    //隐藏切换权限界面
                    includeHomeSwitchpower.setVisibility(View.INVISIBLE);

                    //重新加载主页
                    loadHome();
                }
                else {
                    //弹框提示跳转到设置页面
                    MessageBoxTool.show(MainActivity.this, "请先在设置中授权允许存储访问权限！", new DialogInterface.OnClickListener() {
                        // The first listener opens the app's settings page, and the second
                        // listener does nothing beyond letting the dialog close.
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转到APP设置界面
                            SettingTool.goAppSetting(MainActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭弹窗
                        }
                    });
                }
            }
        });

        //绑定安装更新的点击事件
        btnInstallUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //更新APP
                updateAPP();
            }
        });

        //绑定电子书查询列表的点击事件
        listViewBooksearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    //获取当前点击的项
                    FileInfo fileInfo = (FileInfo)listViewBooksearch.getItemAtPosition(position);

                    //启动预览电子书活动窗体
                    startPreviewDocumentActivity(fileInfo.fileGuid, fileInfo.fileName);
                }
                catch (Exception ex){
                    MessageBoxTool.show(MainActivity.this, "点击电子书异常", ex.getMessage());
                }
            }
        });

        //绑定个人书架列表的点击事件
        listViewBookcase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    //获取当前点击的项
                    PhoneInfo phoneInfo = (PhoneInfo)listViewBookcase.getItemAtPosition(position);

                    //启动电子书活动窗体
                    startDocumentActivity(phoneInfo.clientGuid);
                }
                catch (Exception ex){
                    MessageBoxTool.show(MainActivity.this, "点击电子书异常", ex.getMessage());
                }
            }
        });

        //绑定侧滑删除事件
        listViewBookcase.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu creator in loadBookcase adds exactly one item, the remove button, so
                // index 0 is the remove action. The listener returns true for every index.
                if (index == 0) {
                    try {
                        //弹框提示是否移除电子书
                        MessageBoxTool.question(MainActivity.this, "确定移除该电子书吗？",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirmed removal runs off the main thread. The
                                        // worker reads the row at the position captured when the
                                        // menu was tapped, then asks the server to delete it by
                                        // its phoneGuid.
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    //获取当前点击的项
                                                    final PhoneInfo item = (PhoneInfo) listViewBookcase.getItemAtPosition(position);
                                                    //移除个人电子书
                                                    ServerManager.deletePhoneInfo(item.phoneGuid);
                                                    // The row is removed locally only after
                                                    // deletePhoneInfo returns without throwing, and no
                                                    // reload from the server is done. The change is
                                                    // posted so that the adapter is modified on the main
                                                    // thread. The adapter is taken from the list's tag,
                                                    // which loadBookcase set when it first attached it.
                                                    ContextManager.getHandler().post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            //获取个人书架列表适配器
                                                            BookcaseListAdapter adapter = (BookcaseListAdapter)listViewBookcase.getTag();
                                                            //移除当前列表里的项
                                                            adapter.removeItem(item);
                                                        }
                                                    });
                                                }
                                                catch (Exception ex){
                                                    MessageBoxTool.show(MainActivity.this, "移除电子书异常", ex.getMessage());
                                                }
                                            }
                                        });
                                        thread.start();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //关闭弹窗
                                    }
                                });
                    }
                    catch (Exception ex){
                        // This catch covers only a failure while opening the confirmation dialog;
                        // errors during the delete itself are reported by the worker's own catch.
                        MessageBoxTool.show(MainActivity.this, "移除电子书异常", ex.getMessage());
                    }
                }

                return true;
            }
        });


        //绑定电子书搜索列表滚动到底部加载事件
        listViewBooksearch.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //如果滚到底部，则加载下一批列表项到集合内

                //当前页的最后一个条目ID
                int lastItemId = absListView.getLastVisiblePosition();
                //判断列表是否滑到底部
                if (lastItemId == absListView.getCount() - 1) {
                    //加载下一批资料列表
                    loadBooksearch(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //不做处理
            }
        });

        //绑定个人书架列表滚动到底部加载事件
        listViewBookcase.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //如果滚到底部，则加载下一批列表项到集合内

                //当前页的最后一个条目ID
                int lastItemId = absListView.getLastVisiblePosition();
                //判断列表是否滑到底部
                if (lastItemId == absListView.getCount() - 1) {
                    //加载下一批个人书架列表
                    loadBookcase(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //不做处理
            }
        });
    }

    /*打开主页指定标签页*/
    private void changeTab(int openTabIndex){
        //声明主页2个标签的面板数组
        LinearLayout[] tabGroup = {includeHomeBooksearch, includeHomeBookcase};

        //声明2个标签的按钮图标数组
        FontTextView[] btnGroup = {btnHomeBookSearch, btnHomeBookCase};

        //声明2个标签的按钮标题数组
        TextView[] txtGroup = {txtHomeBookSearch, txtHomeBookCase};

        //声明默认的图标对应的资源ID
        int[] iconDefault = {R.string.icon_booksearch_default, R.string.icon_bookcase_default};

        //声明2个标签选中的图标对应的资源ID
        int[] iconSelected = {R.string.icon_booksearch_selected, R.string.icon_bookcase_selected};

        // The loop runs over both tabs. The requested index shows its panel and gets the selected
        // icon string and colour, while the other index is hidden with the default icon and
        // colour. An index outside 0 to 1, such as 2, hides both panels and leaves both buttons
        // unselected.
        for (int i=0; i<2; i++){
            //如果等于指定需要打开的标签
            if(i==openTabIndex){
                tabGroup[i].setVisibility(View.VISIBLE);
                btnGroup[i].setText(iconSelected[i]);
                btnGroup[i].setTextColor(getResources().getColor(R.color.colorIconSelected));
                txtGroup[i].setTextColor(getResources().getColor(R.color.colorIconSelected));
            }
            else{
                tabGroup[i].setVisibility(View.GONE);
                btnGroup[i].setText(iconDefault[i]);
                btnGroup[i].setTextColor(getResources().getColor(R.color.colorIconDefault));
                txtGroup[i].setTextColor(getResources().getColor(R.color.colorIconDefault));
            }
        }
    }

    /*显示添加阅读码页面*/
    private void showAddReadCode(){
        // The change is posted so the method can be called from any thread. The panel appears on a
        // later pass of the main loop rather than at once.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                includeBookcaseAddreader.setVisibility(View.VISIBLE);
            }
        });
    }

    /*隐藏添加阅读码页面*/
    private void hideAddReadCode(){
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // The typed code is cleared before the panel is hidden so that it reopens empty.
                // This is called both from the save worker thread and from the cancel click, which
                // is why it is posted.
                txtReadCode.setText("");
                includeBookcaseAddreader.setVisibility(View.GONE);

                //隐藏键盘
                KeybordTool.hideInput(MainActivity.this);
            }
        });
    }

    /*显示添加邀请码页面*/
    private void showAddInviteCode(){
        // This is used by loadHome's worker when ProxyManager has no invite proxy. It is posted
        // because that caller is not on the main thread.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                includeInviteCode.setVisibility(View.VISIBLE);
            }
        });
    }

    /*隐藏添加邀请码页面*/
    private void hideAddInviteCode(){
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // This runs after a successful save from the worker thread. It clears the field so
                // a later reopen of the panel starts empty.
                txtInviteCode.setText("");
                includeInviteCode.setVisibility(View.GONE);

                //隐藏键盘
                KeybordTool.hideInput(MainActivity.this);
            }
        });
    }

    /*显示主页内容遮罩*/
    private void showMask(int index, final String text){
        // The index selects the panel: -1 is the home mask, 0 the search tab mask and 1 the
        // bookcase mask, and any other value does nothing. Because every branch posts to the same
        // Handler, a showMask followed by a hideMask from one thread take effect in that order.
        if(index == -1){
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    txtHomeMaskMessage.setText(text);
                    includeHomeMask.setVisibility(View.VISIBLE);
                }
            });
        }
        else if(index == 0){
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    txtBooksearchMaskMessage.setText(text);
                    includeBooksearchMask.setVisibility(View.VISIBLE);
                }
            });
        }
        else if(index == 1){
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    txtBookcaseMaskMessage.setText(text);
                    includeBookcaseMask.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /*隐藏主页内容遮罩*/
    private void hideMask(int index){
        // This uses the same index mapping as showMask. Hiding changes only the visibility, so the
        // last message text stays in the view until the next showMask replaces it.
        if(index == -1){
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    includeHomeMask.setVisibility(View.GONE);
                }
            });
        }
        else if(index == 0){
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    includeBooksearchMask.setVisibility(View.GONE);
                }
            });
        }
        else if(index == 1){
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    includeBookcaseMask.setVisibility(View.GONE);
                }
            });
        }
    }

    /*显示安装更新组件*/
    private void showInstallUpdate(final VersionInfo info){
        // The server's release description is shown next to the local version name read from
        // AppTool. The posted runnable reads info, which is why the parameter is final.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //绑定当前版本描述
                txtCurrentVersion.setText("（当前版本" + AppTool.getVersionName() + "）");
                txtUpdateDescribe.setText(info.describe);
                includeHomeInstallupdate.setVisibility(View.VISIBLE);
            }
        });
    }

    /*隐藏安装更新组件*/
    private void hideInstallUpdate(){
        // This is posted because updateAPP calls it from its worker thread.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                includeHomeInstallupdate.setVisibility(View.GONE);
            }
        });
    }

    /*启动预览电子书活动窗体*/
    private void startPreviewDocumentActivity(String fileGuid, String fileName){
        try {
            //存储访问权限
            if (PermissionTool.verifyStoragePermissions(this) == false) {
                MessageBoxTool.show(this, "请先在设置中设置允许访问存储权限！");
            }
            else {
                try {
                    //隐藏键盘
                    KeybordTool.hideInput(this);

                    Intent intent = new Intent(this, DocumentBooksearchActivity.class);
                    intent.putExtra("fileGuid",fileGuid);
                    intent.putExtra("fileName",fileName);
                    // Request code 0 sends this screen's result to onActivityResult, which may
                    // switch tabs.
                    startActivityForResult(intent, 0);
                } catch (Exception ex) {
                    MessageBoxTool.show(this, "进入页面异常", ex.getMessage());
                }
            }
        }
        catch (Exception ex){
            // The outer catch covers the permission check, and the inner catch covers hiding the
            // keyboard and starting the activity.
            MessageBoxTool.show(this, "进入页面异常", ex.getMessage());
        }
    }

    /*启动阅读电子书活动窗体*/
    private void startDocumentActivity(String clientGuid){
        try {
            //存储访问权限
            if (PermissionTool.verifyStoragePermissions(this) == false) {
                MessageBoxTool.show(this, "请先在设置中设置允许访问存储权限！");
            }
            else {
                try {
                    //隐藏键盘
                    KeybordTool.hideInput(this);

                    // This follows the same flow as the preview launcher, but the reading screen
                    // receives only the clientGuid of the bookcase entry.
                    Intent intent = new Intent(this, DocumentBookcaseActivity.class);
                    intent.putExtra("clientGuid",clientGuid);
                    startActivityForResult(intent, 0);
                } catch (Exception ex) {
                    MessageBoxTool.show(this, "进入页面异常", ex.getMessage());
                }
            }
        }
        catch (Exception ex){
            MessageBoxTool.show(this, "进入页面异常", ex.getMessage());
        }
    }

    /*启动Web活动窗体*/
    private void startWebActivity(String searchKey){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("searchKey",searchKey);
        startActivity(intent);
    }

    /*加载主页*/
    private void loadHome(){
        //给搜索页面标题的控件赋值
        txtBooksearchTitle.setText("全国院校考研专业课资料库 " + AppTool.getVersionName());

        //如果具备读写权限，则加载电子书搜索列表和个人书架列表
        if (PermissionTool.verifyStoragePermissions(this)) {
            //隐藏切换权限界面
            includeHomeSwitchpower.setVisibility(View.GONE);

            //启动一个异步线程
            Thread asyncThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The home mask goes up first, then the version request is made. Only when the
                    // local version name equals the server's version string exactly are the lists
                    // loaded and the invite proxy set up; otherwise only the update panel is
                    // shown. For example, a local "1.2" against a server "1.3" shows the update
                    // panel and leaves both lists empty. A null server version makes equals return
                    // false, which also leads to the update panel.
                    try {
                        //显示遮罩
                        showMask(-1, "正在检查版本信息...");

                        //获取APP的最新版本信息
                        VersionInfo versionInfo = ServerManager.getAppVersionInfo();

                        //如果本地APP版本号和远程APP版本号一致
                        if(AppTool.getVersionName().equals(versionInfo.version)){
                            //加载电子书搜索列表
                            loadBooksearch(true);

                            //加载个人书架列表
                            loadBookcase(true);

                            //初始化邀请码代理
                            ProxyManager.initInviteProxy();
                            // initInviteProxy runs on every start where the versions match. If it
                            // leaves no proxy, the invite-code panel is shown so the user can
                            // enter a code.
                            if(ProxyManager.getInviteProxy() == null){
                                //显示添加邀请码
                                showAddInviteCode();
                            }
                        }
                        else{
                            //显示更新APP界面
                            showInstallUpdate(versionInfo);
                        }
                        //隐藏遮罩
                        hideMask(-1);
                    }
                    catch (SocketTimeoutException ex){
                        //隐藏遮罩
                        hideMask(-1);
                        // The home mask is hidden on each of the three paths through this try.
                        // Both list loads start their own threads, so on success the mask goes
                        // away once those threads have started, and the tab masks cover the wait
                        // for their pages.
                        MessageBoxTool.show(MainActivity.this, "获取手机端信息超时", ex.getMessage());
                    }
                    catch (Exception ex){
                        //隐藏遮罩
                        hideMask(-1);
                        MessageBoxTool.show(MainActivity.this, "获取手机端信息异常", ex.getMessage());
                    }
                }
            });
            //运行异步线程
            asyncThread.start();
        }
        else {
            //显示切换权限界面
            includeHomeSwitchpower.setVisibility(View.VISIBLE);
        }
    }

    /*加载电子书列表*/
    private void loadBooksearch(final boolean isFirst){
        //如果是首次加载，则重置加载状态为未加载，并删除已有的资料列表
        if(isFirst){
            // Passing true clears the adapter before loading, which is used on startup and for new
            // searches. Scroll-triggered calls pass false so the next page is appended instead.
            booksearchListAdapter.reset();
        }

        //获取搜索的关键词
        final String searchName = txtBookSearch.getText().toString();

        //如果当前可以加载数据
        if(booksearchListAdapter.getListLoadState() == ListLoadState.LOADMORE){

            //将资料列表的加载状态设为加载中
            ContextManager.getHandler().post(new Runnable() {
                // LOADING is set through a post, so until this runnable runs on the main thread
                // the state still reads LOADMORE.
                @Override
                public void run() {
                    //设置列表的加载状态为1，表示当前正在加载数据
                    booksearchListAdapter.setListLoadState(ListLoadState.LOADING);
                }
            });

            //启动一个异步线程
            Thread asyncThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The page number is the adapter's last loaded page plus one, so an adapter
                    // that has loaded page 2 requests page 3. The total page count comes back as
                    // text in outPageCount and is parsed on the main thread. The search text was
                    // captured before the thread started, so later edits do not affect a request
                    // that is already running.
                    try {
                        //当前请求的页码
                        final int pageIndex = booksearchListAdapter.getPageIndex() + 1;

                        //获取每页最大记录条数
                        final int pageSize = booksearchListAdapter.getPageSize();

                        //声明一个返回的最大页数字符串
                        final StringBuilder outPageCount = new StringBuilder();

                        //显示遮罩
                        showMask(0, "正在查询资料...");

                        //查询电子书列表
                        final List<FileInfo> fileInfos = ServerManager.getFileInfosByFileName(searchName, pageIndex, pageSize, outPageCount);

                        //数据检索成功，将检索到的集合数据绑定到列表上
                        ContextManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // This runnable and the hideMask post that follows go to the same
                                // Handler, so the page is bound before the mask disappears. Worked
                                // example: page 1 of 3 gives 1 < 3, so the state becomes LOADMORE
                                // and reaching the bottom fetches page 2. On page 3, 3 < 3 is
                                // false, so the state becomes LOADOVER and later scroll calls do
                                // nothing. If the count text is not a number, parseInt throws
                                // after the page was appended but before the page index and state
                                // are updated, and the catch shows the bind error.
                                try {
                                    //将本次加载的项添加到列表集合中
                                    booksearchListAdapter.addItems(fileInfos);

                                    // The adapter is attached only on the first page load. The
                                    // same instance is stored as the view's tag so that other
                                    // handlers can fetch it from the list view.
                                    if (listViewBooksearch.getAdapter() == null) {
                                        //为资料列表设置适配器
                                        listViewBooksearch.setAdapter(booksearchListAdapter);
                                        //将适配器设为标签，适用于后续根据tag重新绑定
                                        listViewBooksearch.setTag(booksearchListAdapter);
                                    }

                                    //从返回的最大页数字符串中获取最大页数
                                    int pageCount = Integer.parseInt(String.valueOf(outPageCount));

                                    //设置列表的当前页索引
                                    booksearchListAdapter.setPageIndex(pageIndex);

                                    //设置列表的最大页数
                                    booksearchListAdapter.setPageCount(pageCount);

                                    //如果当前页索引小于最大页数
                                    if (pageIndex < pageCount) {
                                        booksearchListAdapter.setListLoadState(ListLoadState.LOADMORE);
                                    } else {
                                        booksearchListAdapter.setListLoadState(ListLoadState.LOADOVER);
                                    }
                                }
                                catch (Exception ex){
                                    hideMask(0);
                                    MessageBoxTool.show(MainActivity.this, "绑定查询资料异常", ex.getMessage());
                                }
                            }
                        });


                        //隐藏遮罩
                        hideMask(0);
                    }
                    catch (SocketTimeoutException ex){
                        //隐藏遮罩
                        hideMask(0);

                        // A timeout gets its own dialog title. Any other exception, including one
                        // from reading the adapter or from the request, shows the general query
                        // error; both paths hide the search mask first.
                        MessageBoxTool.show(MainActivity.this, "查询资料超时", ex.getMessage());
                    }
                    catch (Exception ex){
                        //隐藏遮罩
                        hideMask(0);

                        MessageBoxTool.show(MainActivity.this, "查询资料异常", ex.getMessage());
                    }
                }
            });
            //运行异步线程
            asyncThread.start();
        }
        else if(booksearchListAdapter.getListLoadState() == ListLoadState.LOADING){
            //当前正在加载...
        }
        else if(booksearchListAdapter.getListLoadState() == ListLoadState.LOADOVER){
            //当前数据库没有更多资料
        }
    }

    /*加载个人书架列表*/
    private void loadBookcase(final boolean isFirst){
        //如果是首次加载，则重置加载状态为未加载，并删除已有的个人书架列表
        if(isFirst){
            // Forced refreshes pass true: startup, onRestart and a successful read-code add.
            // Scroll-triggered calls pass false to append the next page.
            bookcaseListAdapter.reset();
        }

        //如果当前可以加载数据
        if(bookcaseListAdapter.getListLoadState() == ListLoadState.LOADMORE){

            //将个人书架列表的加载状态设为加载中
            ContextManager.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    //设置列表的加载状态为1，表示当前正在加载数据
                    bookcaseListAdapter.setListLoadState(ListLoadState.LOADING);
                }
            });

            //启动一个异步线程
            Thread asyncThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        //当前请求的页码
                        final int pageIndex = bookcaseListAdapter.getPageIndex() + 1;

                        //获取每页最大记录条数
                        final int pageSize = bookcaseListAdapter.getPageSize();

                        //声明一个返回的最大页数字符串
                        final StringBuilder outPageCount = new StringBuilder();

                        //显示遮罩
                        showMask(1, "正在加载我的书架...");

                        //获取个人书架列表
                        final List<PhoneInfo> phoneInfos = ServerManager.getPhoneInfosByPhoneMacCode(FileManager.readMacCode(), pageIndex, pageSize, outPageCount);

                        //数据检索成功，将检索到的集合数据绑定到列表上
                        ContextManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //将本次加载的项添加到列表集合中
                                    bookcaseListAdapter.addItems(phoneInfos);

                                    // The adapter is attached once and stored as the tag, which
                                    // the swipe-removal handler reads to remove a row locally.
                                    if (listViewBookcase.getAdapter() == null) {
                                        //为资料列表设置适配器
                                        listViewBookcase.setAdapter(bookcaseListAdapter);
                                        //将适配器设为标签，适用于后续根据tag重新绑定
                                        listViewBookcase.setTag(bookcaseListAdapter);
                                    }

                                    //从返回的最大页数字符串中获取最大页数
                                    int pageCount = Integer.parseInt(String.valueOf(outPageCount));

                                    //设置列表的当前页索引
                                    bookcaseListAdapter.setPageIndex(pageIndex);

                                    //设置列表的最大页数
                                    bookcaseListAdapter.setPageCount(pageCount);


                                    //如果当前页索引小于最大页数
                                    if (pageIndex < pageCount) {
                                        // Example: a shelf with 2 pages stays LOADMORE after page
                                        // 1 and becomes LOADOVER after page 2.
                                        bookcaseListAdapter.setListLoadState(ListLoadState.LOADMORE);
                                    } else {
                                        bookcaseListAdapter.setListLoadState(ListLoadState.LOADOVER);
                                    }

                                    //显示滑动菜单
                                    SwipeMenuCreator creator = new SwipeMenuCreator() {
                                        @Override
                                        public void create(SwipeMenu menu) {
                                            // This builds the menu's only item, so it has index 0,
                                            // which the menu-click listener in setListener treats
                                            // as remove. The 90 dp width is converted to pixels
                                            // for the current screen.
                                            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                                            openItem.setBackground(new ColorDrawable(Color.RED));
                                            openItem.setTitleColor(Color.WHITE);
                                            openItem.setWidth(DipPxTool.dip2px(MainActivity.this, 90.0F));
                                            openItem.setTitle("移除");
                                            openItem.setTitleSize(18);
                                            menu.addMenuItem(openItem);
                                        }
                                    };
                                    // An equivalent creator is set again after every successful
                                    // page bind, including appended pages.
                                    listViewBookcase.setMenuCreator(creator);
                                }
                                catch (Exception ex){

                                    hideMask(1);
                                    // When binding fails, the bookcase mask is hidden here and
                                    // again by the hideMask post that follows.
                                    MessageBoxTool.show(MainActivity.this, "绑定我的书架异常", ex.getMessage());
                                }
                            }
                        });

                        //隐藏遮罩
                        hideMask(1);
                    }
                    catch (SocketTimeoutException ex){
                        //隐藏遮罩
                        hideMask(1);

                        // A timeout gets its own title, and other exceptions show the general
                        // bookcase error; both paths hide the bookcase mask first.
                        MessageBoxTool.show(MainActivity.this, "获取我的书架超时", ex.getMessage());
                    }
                    catch (Exception ex){
                        //隐藏遮罩
                        hideMask(1);

                        MessageBoxTool.show(MainActivity.this, "获取我的书架异常", ex.getMessage());
                    }
                }
            });
            //运行异步线程
            asyncThread.start();
        }
        else if(bookcaseListAdapter.getListLoadState() == ListLoadState.LOADING){
            //当前正在加载...
        }
        else if(bookcaseListAdapter.getListLoadState() == ListLoadState.LOADOVER){
            //当前数据库没有更多电子书
        }
    }

    /*更新APP*/
    private void updateAPP(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The update panel is hidden and the home mask is shown before the download
                // starts. installApk is called only after downloadApk returns without throwing. On
                // any exception the mask is hidden and a dialog is shown, while the update panel
                // stays hidden.
                try {
                    //隐藏升级界面
                    hideInstallUpdate();

                    //显示遮罩
                    showMask(-1, "正在下载APP更新文件...");

                    //下载apk安装包文件
                    DownloadManager.downloadApk(FileManager.getApkInstallPath(), new DownloadProcessListener() {
                        @Override
                        public void onDownloadProcessChanged(final int contentLength, final int currentLength) {
                            ContextManager.getHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    // Progress is posted from the download callback to the home
                                    // mask text. For example, a contentLength of 2,000,000 and a
                                    // currentLength of 500,000 give 0.25 × 100, shown as "25.00%".
                                    // The cast to double avoids integer division, which would show
                                    // 0 until the download finished. A contentLength of 0 produces
                                    // Infinity or NaN text rather than an exception.
                                    String percent = String.format("%.2f", (double)currentLength / contentLength * 100) + "%";
                                    txtHomeMaskMessage.setText(String.format("正在下载APP更新文件，已下载%s...", percent));
                                }
                            });

                        }
                    });

                    //发起安装apk文件
                    AppManager.installApk(MainActivity.this);

                    //隐藏遮罩
                    hideMask(-1);
                }
                catch (SocketTimeoutException ex){
                    //隐藏遮罩
                    hideMask(-1);

                    MessageBoxTool.show(MainActivity.this, "更新APP超时", ex.getMessage());
                }
                catch (Exception ex){
                    //隐藏遮罩
                    hideMask(-1);

                    MessageBoxTool.show(MainActivity.this, "更新APP异常", ex.getMessage());
                }
            }
        });
        // The click returns at once, and the whole hide, download and install sequence runs on
        // this thread.
        thread.start();


    }
}
