/*
 * Shows a preview PDF for the file named by the "fileGuid" intent extra, with its bookmark tree
 * and a toolbar of server-backed actions. loadData runs on a worker thread and does these steps in
 * order: show a mask, query the server for toolbar state, set the title, download the preview file
 * unless it is already cached, and hand the file to pdfView on the main thread. When pdfView
 * finishes loading, the document's table of contents becomes a tree in treeView. Worker threads
 * change views by posting runnables to ContextManager.getHandler(). The toolbar actions need an
 * invite proxy from ProxyManager, and without one they open the invite-code panel. Timeout,
 * download and render failures each show their own panel, and each panel has a retry button that
 * reruns loadData.
 */
package com.example.pdfreaderandroidclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pdfreaderandroidclient.adapter.BookmarkTreeAdapter;
import com.example.pdfreaderandroidclient.adapter.BookmarkTreeNode;
import com.example.pdfreaderandroidclient.animation.BottomBarAnimation;
import com.example.pdfreaderandroidclient.animation.TitleBarAnimation;
import com.example.pdfreaderandroidclient.animation.TreeViewAnimation;
import com.example.pdfreaderandroidclient.exception.DownloadFileClearedException;
import com.example.pdfreaderandroidclient.exception.DownloadFileException;
import com.example.pdfreaderandroidclient.listener.DownloadProcessListener;
import com.example.pdfreaderandroidclient.manager.ContextManager;
import com.example.pdfreaderandroidclient.manager.DownloadManager;
import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.manager.ProxyManager;
import com.example.pdfreaderandroidclient.manager.ServerManager;
import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.KeybordTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.tools.ObjectTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;
import com.example.pdfreaderandroidclient.widget.PdfDocumentView;
import com.example.pdfreaderandroidclient.widget.TreeView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class DocumentBooksearchActivity extends AppCompatActivity {

    /**
     * Full-screen overlay shown while work is in progress; showMask puts its text in
     * txtMaskMessage.
     */
    private ViewGroup layoutMask;
    private ViewGroup layoutTreeMask;
    /**
     * layoutLoadError is shown by pdfView's onError, layoutDownError by a DownloadFileException
     * and layoutTimerOut by a SocketTimeoutException; showMask hides all three, so a retry clears
     * the previous error.
     */
    private ViewGroup layoutLoadError;
    private ViewGroup layoutDownError;
    private ViewGroup layoutTimerOut;
    private TextView txtMaskMessage;
    private FontTextView btnBack;

    /**
     * Only btnRetryLoad deletes the cached file before reloading; the other two rerun loadData and
     * keep any file already on disk.
     */
    private Button btnRetryLoad;
    private Button btnRetryDownload;
    private Button btnRetryTimerout;

    /**
     * updateToolBarState sets btnPrinter to GONE on every run, and this class never makes it
     * visible.
     */
    private Button btnPrinter;
    private Button btnRegister;
    private Button btnAddBookcase;
    private ViewGroup toolbarMenu;
    private ViewGroup toolbarContact;
    private ViewGroup toolbarBookcase;

    /**
     * Panel where the user enters an invite code; it opens when a toolbar action finds no invite
     * proxy.
     */
    private ViewGroup layoutInviteCode;
    private TextView txtInviteCode;
    private Button btnSaveInviteCode;
    private Button btnCancelInviteCode;

    private TextView txtTitle;
    private PdfDocumentView pdfView;

    private ViewGroup treeViewGroup;
    private TreeView treeView;
    private ViewGroup includeTitleBarGroup;
    private ViewGroup includeBottomBarGroup;
    /**
     * These wrap the title bar, bottom bar and tree groups, and are built in getActivityID; every
     * show or hide call goes through them.
     */
    private TitleBarAnimation titleBarAnimation;
    private BottomBarAnimation bottomBarAnimation;
    private TreeViewAnimation treeViewAnimation;

    private TextView txtLoadErrorMessage;

    /**
     * Read once from the intent; it names the cached preview path and is sent with every server
     * call. It is null if the caller did not supply the extra.
     */
    private String fileGuid;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before listeners are attached to them, and readIntent
        // sets fileGuid before loadData starts the worker that reads it. Any exception here shows
        // a message box and leaves the activity open.
        super.onCreate(savedInstanceState);
        try {

            ActivityTool.setTransparentStatusBar(this);
            setContentView(R.layout.activity_documentbooksearch);
            getActivityID();
            setListener();
            readIntent();
            loadData();

        }
        catch (Exception ex){
            MessageBoxTool.show(this,"文档界面加载异常",ex.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every case only breaks, so each touch event goes unchanged to the default dispatch.
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reruns the whole load sequence only when a result arrives with RESULT_OK and its
        // "action" extra equals "loadData".
        if(resultCode == RESULT_OK && data.getExtras().getString("action").equals("loadData"))
            loadData();
    }

    /**
     * Binds every view field by id. The three animation objects are built last from groups bound
     * above, so this must run before any show or hide call.
     */
    private void getActivityID(){
        btnBack = (FontTextView)findViewById(R.id.btnBack);

        btnAddBookcase = (Button)findViewById(R.id.btnAddBookcase);

        txtTitle = (TextView)findViewById(R.id.txtBooksearchTitle);
        txtInviteCode = (TextView)findViewById(R.id.txtInviteCode);
        txtLoadErrorMessage = (TextView)findViewById(R.id.loadErrorMessage);
        txtMaskMessage = (TextView)findViewById(R.id.maskMessage);

        treeViewGroup = (ViewGroup)findViewById(R.id.treeViewGroup);
        includeTitleBarGroup = (ViewGroup)findViewById(R.id.includeTitleBarGroup);
        includeBottomBarGroup = (ViewGroup)findViewById(R.id.includeBottomBarGroup);

        toolbarMenu = (ViewGroup)findViewById(R.id.toolbarMenu);
        toolbarContact = (ViewGroup)findViewById(R.id.toolbarContact);
        toolbarBookcase = (ViewGroup)findViewById(R.id.toolbarBookcase);

        layoutInviteCode = (ViewGroup)findViewById(R.id.layoutInviteCode);
        layoutLoadError = (ViewGroup)findViewById(R.id.layoutLoadError);
        layoutDownError = (ViewGroup)findViewById(R.id.layoutDownError);
        layoutTimerOut = (ViewGroup)findViewById(R.id.includeTimerOut);

        layoutTreeMask = (ViewGroup)findViewById(R.id.layoutTreeMask);
        layoutMask = (ViewGroup)findViewById(R.id.layoutMask);

        pdfView = (PdfDocumentView)findViewById(R.id.pdfView);
        treeView = (TreeView)findViewById(R.id.treeView);

        btnRetryLoad = (Button)findViewById(R.id.btnRetryLoad);
        btnRetryDownload = (Button)findViewById(R.id.btnRetryDownload);
        btnRetryTimerout = (Button)findViewById(R.id.btnRetryTimerout);
        btnPrinter = (Button)findViewById(R.id.btnPrinter);
        btnRegister = (Button)findViewById(R.id.btnRegister);

        btnSaveInviteCode = (Button)findViewById(R.id.btnSaveInviteCode);
        btnCancelInviteCode = (Button)findViewById(R.id.btnCancelInviteCode);

        titleBarAnimation = new TitleBarAnimation(includeTitleBarGroup);
        bottomBarAnimation = new BottomBarAnimation(includeBottomBarGroup);
        treeViewAnimation = new TreeViewAnimation(treeViewGroup);
    }

    private void setListener(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击目录
        toolbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: the tree's current visibility decides whether this tap closes
                // or opens it.
                if(treeViewGroup.getVisibility()== View.VISIBLE)
                    hideBookmarkTree();
                else
                    showBookmarkTree();
            }
        });

        //点击书架
        toolbarBookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tells the caller, through the result intent's "action" extra "changeTab1", what
                // to do once this activity finishes.
                Intent intent = new Intent(DocumentBooksearchActivity.this, MainActivity.class);
                intent.putExtra("action", "changeTab1");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //点击客服
        toolbarContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server call blocks, so it runs on a new thread. The mask is shown only when
                // a proxy exists, but hideMask in finally runs on both paths; posting GONE to an
                // overlay that is already hidden changes nothing.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            if(ProxyManager.getInviteProxy() != null) {
                                showMask("正在加载...");
                                // The client id comes from the server for this proxy and file, and
                                // is passed to the contact screen as the "clientGuid" extra.
                                String clientGuidReturn = ServerManager.getClientGuid(ProxyManager.getInviteProxy().proxyGuid, fileGuid);
                                Intent intent = new Intent(DocumentBooksearchActivity.this, ContactActivity.class);
                                intent.putExtra("clientGuid", clientGuidReturn);
                                startActivity(intent);
                            }
                            else {
                                showAddInviteCode();
                            }
                        }
                        catch (Exception ex){
                            MessageBoxTool.show(DocumentBooksearchActivity.this,"点击客服异常",ex.getMessage());
                        }
                        finally {
                            hideMask();
                        }
                    }
                }).start();
            }
        });

        //点击注册
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same pattern as the contact action, but the fetched client id opens
                // RegisterActivity.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            if(ProxyManager.getInviteProxy() != null) {
                                showMask("正在加载...");
                                String clientGuidReturn = ServerManager.getClientGuid(ProxyManager.getInviteProxy().proxyGuid, fileGuid);
                                Intent intent = new Intent(DocumentBooksearchActivity.this, RegisterActivity.class);
                                intent.putExtra("clientGuid", clientGuidReturn);
                                startActivity(intent);
                            }
                            else {
                                showAddInviteCode();
                            }
                        }
                        catch (Exception ex){
                            MessageBoxTool.show(DocumentBooksearchActivity.this,"点击注册异常",ex.getMessage());
                        }
                        finally {
                            hideMask();
                        }
                    }
                }).start();
            }
        });

        //设置加入书架
        btnAddBookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            if(ProxyManager.getInviteProxy() != null) {
                                showMask("正在添加书架...");
                                // The device code from FileManager.readMacCode links this device,
                                // proxy and file on the server. If this call throws, the button
                                // stays visible and no result is set.
                                ServerManager.addPhoneInfoByProxyAndFile(ProxyManager.getInviteProxy().proxyGuid,fileGuid, FileManager.readMacCode());

                                ContextManager.getHandler().post(new Runnable(){
                                    @Override
                                    public void run() {
                                        btnAddBookcase.setVisibility(View.GONE);
                                    }
                                });

                                // The result is only delivered when this activity finishes. The
                                // "loadBookcase" action lets the caller refresh its bookcase.
                                Intent intent = new Intent(DocumentBooksearchActivity.this, MainActivity.class);
                                intent.putExtra("action", "loadBookcase");
                                setResult(RESULT_OK, intent);

                                MessageBoxTool.show(DocumentBooksearchActivity.this,"已加入书架");
                            }
                            else {
                                showAddInviteCode();
                            }
                        }
                        catch (Exception ex){
                            MessageBoxTool.show(DocumentBooksearchActivity.this,"加入书架异常",ex.getMessage());
                        }
                        finally {
                            hideMask();
                        }
                    }
                }).start();
            }
        });

        // 添加邀请码
        btnSaveInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs on the UI thread, so no thread is started for blank input.
                // The saved value is trimmed before it is sent.
                if (ObjectTool.isNullOrEmpty(txtInviteCode.getText().toString())) {
                    MessageBoxTool.show(DocumentBooksearchActivity.this, "请输入邀请码！");
                    return;
                }
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            // 保存邀请码
                            if (ProxyManager.saveInviteCode(txtInviteCode.getText().toString().trim())) {
                                hideAddInviteCode();
                                updateToolBarState();
                            } else {
                                MessageBoxTool.show(DocumentBooksearchActivity.this,"邀请码不正确！");
                            }

                        }
                        catch (Exception ex){
                            MessageBoxTool.show(DocumentBooksearchActivity.this,"添加邀请码失败",ex.getMessage());
                        }
                    }
                }).start();
            }
        });

        // 取消添加邀请码
        btnCancelInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAddInviteCode();
            }
        });

        treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps the clicked row to its tree node. Nodes deeper than level 0
                // also show a notice that the content becomes viewable after activation.
                BookmarkTreeAdapter adapter = (BookmarkTreeAdapter) treeView.getAdapter();
                if (adapter != null){
                    BookmarkTreeNode node = adapter.OnListItemClick(position);
                    if(node != null && node.getLevel() > 0){
                        MessageBoxTool.show(DocumentBooksearchActivity.this, "激活后，可查看此内容！");
                    }
                }
            }
        });

        // Tapping the dim area behind the tree closes both the tree and the toolbars.
        layoutTreeMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideToolBar();
                hideBookmarkTree();
            }
        });

        pdfView.setOnSlideViewListener(new PdfDocumentView.OnSlideViewListener() {
            @Override
            public void onSlideChanged(PdfDocumentView target, float startDownX, float startDownY, float startUpX, float startUpY) {

                // The Y values come from a finished drag. For example, down at y=200 and up at
                // y=230 gives 30 > 10, so a downward drag shows the bars; a move of 10 or less
                // either way does nothing.
                if(startUpY - startDownY > 10.0F ){
                    showToolBar();

                }
                else if(startDownY - startUpY > 10.0F){
                    hideToolBar();
                }


            }
        });

        btnRetryDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        btnRetryTimerout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        btnRetryLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting the cached file makes downDocuement fetch a fresh copy, instead of
                // re-rendering the same file that failed to render.
                File file = new File(FileManager.getPreviewDocumentPath(fileGuid));
                if(file.exists()){
                    file.delete();
                }
                loadData();
            }
        });
    }

    /**
     * Makes a blocking server call on the caller's thread, so it runs from worker threads. Without
     * a proxy, isPhoneFileExist stays false and the add-to-bookcase button is shown.
     */
    private  void updateToolBarState() throws Exception{
        // 判断此帐号是否关联了文件
        boolean  isPhoneFileExist = false;
        if (ProxyManager.getInviteProxy() != null) {
            isPhoneFileExist = ServerManager.checkPhoneInfoIsExist(FileManager.readMacCode(), ProxyManager.getInviteProxy().proxyGuid, fileGuid);

        }

        // A final copy is needed so the anonymous Runnable below can capture the result.
        final boolean  isExist = isPhoneFileExist;

        ContextManager.getHandler().post(new Runnable(){
            @Override
            public void run() {
                btnPrinter.setVisibility(View.GONE);

                btnRegister.setVisibility(View.VISIBLE);

                if(isExist){
                    btnAddBookcase.setVisibility(View.GONE);
                }
                else {
                    btnAddBookcase.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The animations are driven directly rather than posted, so these helpers are called only from
     * UI-thread listeners.
     */
    private void showToolBar(){
        titleBarAnimation.show();
        bottomBarAnimation.show();
    }

    private void hideToolBar(){
        titleBarAnimation.hide();
        bottomBarAnimation.hide();
    }

    /**
     * Posted to the handler so that worker threads in the toolbar actions can call it.
     */
    private void showAddInviteCode(){
        ContextManager.getHandler().post(new Runnable(){
            @Override
            public void run() {
                layoutInviteCode.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideAddInviteCode(){
        ContextManager.getHandler().post(new Runnable(){
            @Override
            public void run() {
                // Clears the entered code and dismisses the keyboard, so a reopened panel starts
                // empty.
                txtInviteCode.setText("");
                layoutInviteCode.setVisibility(View.GONE);

                KeybordTool.hideInput(DocumentBooksearchActivity.this);
            }
        });
    }

    private void showBookmarkTree(){
        layoutTreeMask.setVisibility(View.VISIBLE);
        treeViewAnimation.show();
    }

    private void hideBookmarkTree(){
        layoutTreeMask.setVisibility(View.GONE);
        treeViewAnimation.hide();
    }

    /**
     * Posts the change so workers can call it. Hiding the three error panels here means each new
     * load starts without a stale error showing.
     */
    private void showMask(String title){
        ContextManager.getHandler().post(new Runnable(){
            @Override
            public void run() {
                txtMaskMessage.setText(title);
                layoutMask.setVisibility(View.VISIBLE);

                layoutLoadError.setVisibility(View.GONE);
                layoutDownError.setVisibility(View.GONE);
                layoutTimerOut.setVisibility(View.GONE);
            }
        });

    }

    private void hideMask(){
        ContextManager.getHandler().post(new Runnable(){
            @Override
            public void run() {
                layoutMask.setVisibility(View.GONE);
            }
        });
    }

    private void readIntent() {
        fileGuid = getIntent().getStringExtra("fileGuid");
        fileName = getIntent().getStringExtra("fileName");
    }

    /**
     * Posted because loadData calls it from its worker thread.
     */
    private void setTitleName() throws Exception{

        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                txtTitle.setText(fileName);
            }
        });
    }

    /**
     * A file already present at the preview path counts as downloaded, so no network call is made.
     * A SocketTimeoutException is rethrown unchanged so loadData can show the timeout panel, and
     * any other Exception is wrapped in DownloadFileException.
     */
    private void downDocuement() throws DownloadFileClearedException,DownloadFileException,SocketTimeoutException {
        File file = new File(FileManager.getPreviewDocumentPath(fileGuid));
        if(!file.exists()){
            try{
                DownloadManager.downloadPreviewPdf(file.getPath(), fileGuid, new DownloadProcessListener() {
                    @Override
                    public void onDownloadProcessChanged(final int contentLength, final int currentLength) {

                        ContextManager.getHandler().post(new Runnable(){
                            @Override
                            public void run() {

                                // Example: currentLength 512 of contentLength 2048 gives "25.00%".
                                // Because the division is in double, a contentLength of 0 produces
                                // Infinity or NaN text rather than an exception.
                                String percent = String.format("%.2f", currentLength / (double) contentLength * 100) + "%";
                                txtMaskMessage.setText(String.format("正在下载文档，已下载%s...", percent));
                            }
                        });
                    }
                });

            }
            catch (SocketTimeoutException ex){
                throw ex;
            }
            catch (Exception ex){
                throw new DownloadFileException(ex);
            }

        }
    }

    /**
     * Only posts the setup and returns at once, so loadData's following hideMask can run before
     * rendering finishes. Completion and failure arrive later through the listeners below.
     */
    private void loadDocuement() {

        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileManager.getPreviewDocumentPath(fileGuid));
                pdfView
                        .fromFile(file)
                        .defaultPage(0)
                        .spacing(10) // in dp
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(DocumentBooksearchActivity.this))
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int page) {
                                // The table of contents can be read only after the document has
                                // loaded, so the bookmark tree is built here rather than in
                                // loadData.
                                loadBookmarks();
                            }
                        })
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int pageIndex, int pageCount) {
                            }
                        })
                        .onPageScroll(new OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int page, float positionOffset) {
                            }
                        })
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int page, Throwable exception) {
                                // Reports a single page that failed to render, with its page
                                // number and error, and leaves the rest of the document shown.
                                MessageBoxTool.show(DocumentBooksearchActivity.this,"文档页码出错",String.format("页码：%s，错误：%s",page,exception.getMessage()));
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                // Whole-document failure: the load-error panel is shown, and its
                                // retry deletes the cached file first.
                                ContextManager.getHandler().post(new Runnable(){
                                    @Override
                                    public void run() {
                                        hideMask();
                                        txtLoadErrorMessage.setText("错误信息："+t.getMessage());
                                        layoutLoadError.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        })
                        .load();
            }
        });

    }

    /**
     * Builds the tree on the thread that delivers loadComplete. Top-level bookmarks get a null
     * parent, and children are appended depth-first.
     */
    private void loadBookmarks(){
        List<BookmarkTreeNode> children = new ArrayList<>();
        List<PdfDocument.Bookmark> bookmarks = pdfView.getTableOfContents();
        getChildBookmarks(bookmarks, null, children, 0);

        BookmarkTreeAdapter adapter = new BookmarkTreeAdapter(this, children);
        treeView.setAdapter(adapter);
    }

    /**
     * Each bookmark becomes a node appended to out, and its children are recursively collected
     * into that node's own children list. A null or empty list ends the recursion.
     */
    private void getChildBookmarks(List<PdfDocument.Bookmark> bookmarks,BookmarkTreeNode parentBookmarkTreeNode, List<BookmarkTreeNode> out,int level){
        if(bookmarks == null || bookmarks.size() <= 0)
            return;

        for (PdfDocument.Bookmark child : bookmarks){
            String title = child.getTitle();
            // The zero-based page index is stored as a string on the node.
            String cata = String.valueOf(child.getPageIdx());
            BookmarkTreeNode bookmarkTreeNode = new BookmarkTreeNode(this,parentBookmarkTreeNode,title,cata);
            out.add(bookmarkTreeNode);

            getChildBookmarks(child.getChildren(), bookmarkTreeNode,bookmarkTreeNode.getChildren(),level+1);
        }
    }

    /**
     * The download must finish before loadDocuement, because both use the same preview path. Each
     * failure maps to one panel or dialog: a timeout shows the timeout panel, a
     * DownloadFileException shows the download panel, a DownloadFileClearedException opens a
     * dialog whose button closes the activity, and anything else shows a message box.
     */
    private void loadData(){
        new Thread(new Runnable(){
            @Override
            public void run() {
                try{
                    showMask("正在加载文档...");
                    // 根据是否有邀请码，选择隐藏或显示菜单
                    updateToolBarState();
                    // 设置文档标题
                    setTitleName();
                    // 下载文档
                    downDocuement();
                    // 加载文档
                    loadDocuement();
                    // 隐藏提示
                    hideMask();
                }
                catch (SocketTimeoutException st){
                    // The catch runs on the worker thread, so the panel change is posted. The
                    // hideMask inside posts again and runs after this runnable.
                    ContextManager.getHandler().post(new Runnable(){
                        @Override
                        public void run() {
                            hideMask();

                            layoutTimerOut.setVisibility(View.VISIBLE);
                        }
                    });
                }
                catch (DownloadFileException ex){
                    ContextManager.getHandler().post(new Runnable(){
                        @Override
                        public void run() {
                            hideMask();

                            layoutDownError.setVisibility(View.VISIBLE);
                        }
                    });
                }

                catch (DownloadFileClearedException ex){
                    // hideMask posts on its own, so it can be called directly from the worker
                    // thread here.
                    hideMask();

                    MessageBoxTool.show(DocumentBooksearchActivity.this, ex.getMessage(), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                catch (Exception ex){
                    hideMask();
                    MessageBoxTool.show(DocumentBooksearchActivity.this,"加载异常", ex.getMessage());
                }
            }
        }).start();
    }
}
