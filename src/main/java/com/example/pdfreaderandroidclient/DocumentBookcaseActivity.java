/*
 * Shows one cached PDF document for a client, given a clientGuid from the launching intent.
 * loadData runs on a worker thread: it reads registration state, password, identity, client, file
 * and proxy data from CacheManager, posts toolbar, title, advert and cover updates, downloads the
 * file when it is not on disk, then posts the PdfDocumentView load, which builds the bookmark tree
 * when loading completes. View changes are posted to the handler from ContextManager.getHandler()
 * rather than made on the worker thread. isRegist decides which toolbar button shows and whether
 * nested bookmarks can be opened. The retry buttons and a successful return from registration all
 * run loadData again.
 */
package com.example.pdfreaderandroidclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.example.pdfreaderandroidclient.constant.DocumentCategory;
import com.example.pdfreaderandroidclient.exception.DownloadFileClearedException;
import com.example.pdfreaderandroidclient.exception.DownloadFileException;
import com.example.pdfreaderandroidclient.listener.DownloadProcessListener;
import com.example.pdfreaderandroidclient.manager.BitmapManager;
import com.example.pdfreaderandroidclient.manager.CacheManager;
import com.example.pdfreaderandroidclient.manager.ContextManager;
import com.example.pdfreaderandroidclient.manager.DownloadManager;
import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.manager.ServerManager;
import com.example.pdfreaderandroidclient.model.ClientInfo;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.IdentifyInfo;
import com.example.pdfreaderandroidclient.model.ProxyInfo;
import com.example.pdfreaderandroidclient.provider.CacheProvider;
import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.tools.ObjectTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;
import com.example.pdfreaderandroidclient.widget.PdfDocumentView;
import com.example.pdfreaderandroidclient.widget.PhotoView;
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

/*
 * 文档界面数据处理类
 * 
 * */
public class DocumentBookcaseActivity extends AppCompatActivity {
    /**
     * Read from the launching intent; it is the key for CacheManager.getCache and is forwarded to
     * the contact, printer and register screens.
     */
    private String clientGuid;

    private FontTextView btnBack;
    private Button btnAddBookcase;
    private Button btnPrinter;
    private TextView txtTitle;
    private ViewGroup toolbarMenu;
    private ViewGroup toolbarContact;
    private ViewGroup toolbarBookcase;

    private ViewGroup treeViewGroup;
    private TreeView treeView;

    private ViewGroup includeTitleBarGroup;
    private ViewGroup includeBottomBarGroup;

    private ViewGroup layoutLoadError;
    private ViewGroup layoutDownError;
    private ViewGroup layoutTimerOut;
    private ViewGroup layoutCover;
    private ViewGroup layoutMask;
    private ViewGroup layoutTreeMask;
    private ViewGroup layoutLoadCover;
    private ViewGroup layoutLoadAdvert;
    private ViewGroup layoutAdvert;
    private PhotoView imgCover;

    private FontTextView btnAdvertClose;
    private PhotoView imgAdvert;

    private TextView txtLoadErrorMessage;

    private Button btnRetryDownload;
    private Button btnRetryLoad;
    private Button btnRetryTimerout;
    private TextView txtMaskMessage;

    private PdfDocumentView pdfView;

    private Button btnRegister;
    private Button btnReader;

    /**
     * Each animation wraps one view group found in getActivityID, so these stay null until that
     * method has run.
     */
    private TitleBarAnimation titleBarAnimation;
    private BottomBarAnimation bottomBarAnimation;
    private TreeViewAnimation treeViewAnimation;

    /**
     * These six fields are reassigned on the loadData worker thread on every load and then read by
     * posted runnables and click listeners, so their values always come from the most recent load.
     */
    private boolean isRegist;
    private String documentPassword;
    private IdentifyInfo identifyInfo;
    private ClientInfo clientInfo;
    private FileInfo fileInfo;
    private ProxyInfo proxyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: views must be found before listeners are attached to them, and readIntent
        // must set clientGuid before loadData uses it as the cache key.
        try {
            ActivityTool.setTransparentStatusBar(this);
            setContentView(R.layout.activity_documentbookcase);

            this.getActivityID();
            this.setListener();
            this.readIntent();

            this.loadData();

        } catch (Exception e) {
            // Only the synchronous setup is covered here; loadData does its work on its own thread
            // and reports its failures there.
            MessageBoxTool.show(this, "文档界面加载异常", e.getMessage());
        }
    }

    //region override
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from the register button; when registration returns RESULT_OK with
        // action "loadData", the whole load repeats so isRegist, the toolbar and the document file
        // are refreshed.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String action = bundle.getString("action");

            if (action.equals("loadData")) {
                this.loadData();
            }
        }
    }
    //endregion

    //region private 初始化
    private void getActivityID() {
        // Each cast must match the view type declared in activity_documentbookcase, or a
        // ClassCastException is thrown and reported by onCreate's catch.
        this.btnBack = (FontTextView) this.findViewById(R.id.btnBack);
        this.btnAddBookcase = (Button) this.findViewById(R.id.btnAddBookcase);
        this.btnPrinter = (Button) this.findViewById(R.id.btnPrinter);
        this.btnAdvertClose = (FontTextView) this.findViewById(R.id.btnAdvertClose);
        this.txtTitle = (TextView) this.findViewById(R.id.txtBooksearchTitle);
        this.txtLoadErrorMessage = (TextView) this.findViewById(R.id.loadErrorMessage);
        this.txtMaskMessage = (TextView) this.findViewById(R.id.maskMessage);
        this.treeViewGroup = (ViewGroup) this.findViewById(R.id.treeViewGroup);
        this.includeTitleBarGroup = (ViewGroup) this.findViewById(R.id.includeTitleBarGroup);
        this.includeBottomBarGroup = (ViewGroup) this.findViewById(R.id.includeBottomBarGroup);
        this.toolbarMenu = (ViewGroup) this.findViewById(R.id.toolbarMenu);
        this.toolbarContact = (ViewGroup) this.findViewById(R.id.toolbarContact);
        this.toolbarBookcase = (ViewGroup) this.findViewById(R.id.toolbarBookcase);
        this.layoutLoadError = (ViewGroup) this.findViewById(R.id.layoutLoadError);
        this.layoutDownError = (ViewGroup) this.findViewById(R.id.layoutDownError);
        this.layoutTimerOut = (ViewGroup) this.findViewById(R.id.includeTimerOut);
        this.layoutTreeMask = (ViewGroup) this.findViewById(R.id.layoutTreeMask);
        this.layoutLoadCover = (ViewGroup) this.findViewById(R.id.layoutLoadCover);
        this.layoutLoadAdvert = (ViewGroup) this.findViewById(R.id.layoutLoadAdvert);
        this.layoutMask = (ViewGroup) this.findViewById(R.id.layoutMask);
        this.layoutCover = (ViewGroup) this.findViewById(R.id.layoutCover);
        this.layoutAdvert = (ViewGroup) this.findViewById(R.id.layoutAdvert);
        this.pdfView = (PdfDocumentView) this.findViewById(R.id.pdfView);
        this.treeView = (TreeView) this.findViewById(R.id.treeView);
        this.btnRetryDownload = (Button) this.findViewById(R.id.btnRetryDownload);
        this.btnRetryLoad = (Button) this.findViewById(R.id.btnRetryLoad);
        this.btnRetryTimerout = (Button) this.findViewById(R.id.btnRetryTimerout);
        this.btnRegister = (Button) this.findViewById(R.id.btnRegister);
        this.btnReader = (Button) this.findViewById(R.id.btnReader);
        this.imgCover = (PhotoView) this.findViewById(R.id.imgCover);
        this.imgAdvert = (PhotoView) this.findViewById(R.id.imgAdvert);

        // Built only after the views exist, because each animation is bound to the title bar,
        // bottom bar or bookmark tree group.
        this.titleBarAnimation = new TitleBarAnimation(this.includeTitleBarGroup);
        this.bottomBarAnimation = new BottomBarAnimation(this.includeBottomBarGroup);
        this.treeViewAnimation = new TreeViewAnimation(this.treeViewGroup);
    }

    /**
     * Relies on getActivityID having filled every view field; any missing view would make the
     * matching setOnClickListener call throw.
     */
    private void setListener() {
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentBookcaseActivity.this.finish();
            }
        });

        this.btnAdvertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the advert overlay only for this load; showMask makes it visible again on
                // each retry or reload.
                layoutAdvert.setVisibility(View.GONE);
            }
        });

        this.btnReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the cover so the document underneath can be read; showMask shows the
                // cover again on every load.
                layoutCover.setVisibility(View.GONE);
            }
        });

        this.toolbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tree group's visibility acts as the open or closed state, so each tap on the
                // menu flips between the two.
                if (treeViewGroup.getVisibility() == View.VISIBLE) {
                    hideBookmarkTree();
                } else {
                    showBookmarkTree();
                }
            }
        });

        this.toolbarContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentBookcaseActivity.this, ContactActivity.class);
                intent.putExtra("clientGuid", clientGuid);
                DocumentBookcaseActivity.this.startActivity(intent);
            }
        });

        this.toolbarBookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with action "changeTab1" to the caller and closes this screen,
                // so the caller decides which tab to show.
                Intent intent = new Intent(DocumentBookcaseActivity.this, MainActivity.class);
                intent.putExtra("action", "changeTab1");
                DocumentBookcaseActivity.this.setResult(RESULT_OK, intent);
                DocumentBookcaseActivity.this.finish();
            }
        });

        this.btnPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentBookcaseActivity.this, PrinterActivity.class);
                intent.putExtra("clientGuid", clientGuid);
                DocumentBookcaseActivity.this.startActivity(intent);
            }
        });

        this.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult can reload the document once
                // registration has succeeded.
                Intent intent = new Intent(DocumentBookcaseActivity.this, RegisterActivity.class);
                intent.putExtra("clientGuid", clientGuid);
                DocumentBookcaseActivity.this.startActivityForResult(intent, 0);
            }
        });

        this.btnAddBookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.imgAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!ObjectTool.isNullOrEmpty(proxyInfo.proxyAdvertLink)) {
                        Uri uri = Uri.parse(proxyInfo.proxyAdvertLink.startsWith("http://") || proxyInfo.proxyAdvertLink.startsWith("https://") ? proxyInfo.proxyAdvertLink : "http://" + proxyInfo.proxyAdvertLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    MessageBoxTool.show(DocumentBookcaseActivity.this, "打开广告异常", e.getMessage());
                }
            }
        });

        this.treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookmarkTreeAdapter adapter = (BookmarkTreeAdapter) treeView.getAdapter();
                if (adapter != null) {
                    BookmarkTreeNode data = adapter.OnListItemClick(position);
                    if (data != null) {
                        // Top-level bookmarks are open to everyone, while entries whose node level
                        // is above 0 need registration; a null node from the adapter is ignored.
                        if (!isRegist && data.getLevel() > 0) {
                            MessageBoxTool.show(DocumentBookcaseActivity.this, "激活后，可查看此内容！");
                        } else {
                            // The node value is the zero-based page index stored as text by
                            // getChildBookmarks, so parsing it back gives the page to jump to with
                            // animation.
                            pdfView.jumpTo(Integer.parseInt(data.getValue()), true);
                        }
                    }
                }

            }
        });

        this.layoutTreeMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tree mask covers the page while the tree is open; tapping it closes the tree
                // and the toolbars together.
                hideToolBar();
                hideBookmarkTree();
            }
        });

        this.pdfView.setOnSlideViewListener(new PdfDocumentView.OnSlideViewListener() {
            @Override
            public void onSlideChanged(PdfDocumentView view, float startX, float startY, float currentX, float currentY) {
                // Uses a 10-unit dead zone on the vertical drag: for example, startY 100 and
                // currentY 115 shows the toolbars, currentY 85 hides them, and anything from 90 to
                // 110 changes nothing.
                if (currentY - startY > 10) {
                    showToolBar();
                } else if (startY - currentY > 10) {
                    hideToolBar();
                }
            }
        });

        this.btnRetryDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download failure retries the full load; the file is still missing, so
                // downDocuement tries the download again.
                loadData();
            }
        });

        this.btnRetryTimerout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        this.btnRetryLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file that fails to open is deleted first, so the next loadData finds no local
                // copy and downloads it again instead of reopening the same file.
                File temp = new File(FileManager.getDocumentPath(isRegist, clientInfo.clientGuid, fileInfo.fileGuid));
                if (temp.exists()) {
                    temp.delete();
                }
                loadData();
            }
        });
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        this.clientGuid = intent.getStringExtra("clientGuid");
    }
    //endregion

    //region private 动画
    private void showToolBar() {
        this.titleBarAnimation.show();
        this.bottomBarAnimation.show();
    }

    private void hideToolBar() {
        this.titleBarAnimation.hide();
        this.bottomBarAnimation.hide();
    }

    /**
     * The mask is shown together with the tree so that a tap outside the tree reaches
     * layoutTreeMask and closes it.
     */
    private void showBookmarkTree() {
        this.layoutTreeMask.setVisibility(View.VISIBLE);
        this.treeViewAnimation.show();
    }

    private void hideBookmarkTree() {
        this.layoutTreeMask.setVisibility(View.GONE);
        this.treeViewAnimation.hide();
    }
    //endregion

    //region private 加载与刷新数据
    private void showMask() {
        // Resets the screen at the start of each load: mask, advert and cover are shown and all
        // three error layouts are hidden, so an earlier failure does not stay on screen during a
        // retry.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                txtMaskMessage.setText("正在加载文档...");
                layoutMask.setVisibility(View.VISIBLE);
                layoutAdvert.setVisibility(View.VISIBLE);
                layoutCover.setVisibility(View.VISIBLE);
                layoutLoadError.setVisibility(View.GONE);
                layoutDownError.setVisibility(View.GONE);
                layoutTimerOut.setVisibility(View.GONE);
            }
        });
    }

    private void hideMask() {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hides only the loading mask; the advert and cover stay until the user closes
                // them, and error layouts are set by the caller.
                layoutMask.setVisibility(View.GONE);
            }
        });
    }

    private void updateToolBarState() throws Exception {
        // The add button is always hidden; the register and printer buttons are exclusive, for
        // example isRegist true shows printer and hides register.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                btnAddBookcase.setVisibility(View.GONE);
                if (isRegist) {
                    btnRegister.setVisibility(View.GONE);
                    btnPrinter.setVisibility(View.VISIBLE);
                } else {
                    btnRegister.setVisibility(View.VISIBLE);
                    btnPrinter.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setTitleName() throws Exception {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each posted runnable runs outside loadData's try block, so it catches and
                    // reports its own failures.
                    txtTitle.setText(fileInfo.fileName);
                } catch (Exception e) {
                    MessageBoxTool.show(DocumentBookcaseActivity.this, "加载文件名异常", e.getMessage());
                }
            }
        });
    }

    private void setAdvertInfo() throws Exception {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loading placeholder is hidden only after the image is set; if setting it
                    // throws, the placeholder stays visible and a message box is shown.
                    imgAdvert.setImageBitmap(proxyInfo.proxyAdvert);
                    layoutLoadAdvert.setVisibility(View.GONE);
                } catch (Exception e) {
                    MessageBoxTool.show(DocumentBookcaseActivity.this, "加载广告异常", e.getMessage());
                }
            }
        });
    }

    private void setCoverInfo() throws Exception {
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cover bitmap is made from the proxy cover image with the file's two
                    // title lines drawn on it, and then replaces the cover placeholder.
                    Bitmap bitmap = BitmapManager.drowCoverText(
                            proxyInfo.proxyCover,
                            fileInfo.fileTitle1,
                            fileInfo.fileTitle2
                    );
                    imgCover.setImageBitmap(bitmap);
                    layoutLoadCover.setVisibility(View.GONE);
                } catch (Exception e) {
                    MessageBoxTool.show(DocumentBookcaseActivity.this, "加载封面异常", e.getMessage());
                }
            }
        });
    }

    private void downDocuement() throws Exception {
        // The path depends on isRegist as well as the client and file guids, so the registration
        // flag must be read from the cache before this is computed.
        File temp = new File(FileManager.getDocumentPath(isRegist, clientInfo.clientGuid, fileInfo.fileGuid));
        if (!temp.exists()) {
            // A missing local file is only downloaded while fileState is 0; any other state ends
            // the load with DownloadFileClearedException, but a file already on disk is still
            // opened whatever the state.
            if (fileInfo.fileState != 0) {
                throw new DownloadFileClearedException("该电子书已下架，请联系商家！");
            }

            try {
                //下载文件，从服务器
                DownloadManager.downloadApf(temp.getPath(), identifyInfo, new DownloadProcessListener() {
                    @Override
                    public void onDownloadProcessChanged(final int contentLength, final int currentLength) {
                        ContextManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress as a percentage with two decimals, for example 500000
                                // of 2000000 bytes gives 25.00%, shown in the mask message.
                                double value = (double) currentLength / contentLength * 100;
                                String process = String.format("%.2f", value) + "%";
                                txtMaskMessage.setText(String.format("正在下载文档，已下载%s...", process));
                            }
                        });
                    }
                });

                //添加下载后台记录
                ServerManager.addDownloadRecord(identifyInfo.clientGuid, fileInfo.fileGuid, isRegist ? DocumentCategory.FULL : DocumentCategory.PREVIEW);
            } catch (SocketTimeoutException ex) {
                // Rethrown unchanged so loadData can show the timeout layout rather than the
                // general download error.
                throw ex;
            } catch (Exception e) {
                // Any other failure in the download or the record call is wrapped, so loadData
                // shows the download error layout with its retry button.
                throw new DownloadFileException(e);
            }
        }
    }

    private void loadDocuement() throws Exception {
        // Opening the file is posted, so this method returns at once and the mask-hiding runnable
        // that loadData posts next is queued after it.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                File temp = new File(FileManager.getDocumentPath(isRegist, clientInfo.clientGuid, fileInfo.fileGuid));
                // Opens from the first page, with 10 units between pages, annotation rendering on
                // and the password from the cache used to open the file.
                pdfView.fromFile(temp)
                        .password(documentPassword)
                        .defaultPage(0)
                        .spacing(10)
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(DocumentBookcaseActivity.this))
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // Bookmarks can only be read once the document has loaded, and the
                                // page count is saved into the shared fileInfo at the same time.
                                loadBookmarks();
                                fileInfo.filePageCount = pdfView.getPageCount();
                            }
                        })
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                            }
                        })
                        .onPageScroll(new OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int page, float positionOffset) {
                            }
                        })
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int page, Throwable t) {
                                MessageBoxTool.show(DocumentBookcaseActivity.this, "文档页码出错", String.format("页码：%s，错误：%s", page, t.getMessage()));
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                // An open failure hides the mask and shows the load error layout
                                // with the exception message; its retry button deletes the local
                                // file before reloading.
                                ContextManager.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideMask();
                                        txtLoadErrorMessage.setText("错误信息：" + t.getMessage());
                                        layoutLoadError.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        })
                        .load();
            }
        });
    }

    private void loadBookmarks() {
        //加载目录清单
        List<BookmarkTreeNode> nodes = new ArrayList<>();
        // Top-level bookmarks start at level 0 with no parent; the filled list becomes the
        // adapter's root nodes, replacing any tree from an earlier load.
        getChildBookmarks(this.pdfView.getTableOfContents(), null, nodes, 0);

        //设置TreeView适配器
        BookmarkTreeAdapter adapter = new BookmarkTreeAdapter(this, nodes);
        this.treeView.setAdapter(adapter);
    }

    /**
     * A null or empty bookmark list adds nothing, so documents without an outline get an empty
     * tree.
     */
    private void getChildBookmarks(List<PdfDocument.Bookmark> bookmarks, BookmarkTreeNode parentNode, List<BookmarkTreeNode> parentNodes, int level) {
        if (bookmarks != null && bookmarks.size() > 0) {
            for (PdfDocument.Bookmark bookmark : bookmarks) {
                String key = bookmark.getTitle();
                String value = String.valueOf(bookmark.getPageIdx());

                BookmarkTreeNode node = new BookmarkTreeNode(this, parentNode, key, value);
                // Each node is added to its parent's list before its children are walked, so the
                // nodes keep the document's outline order, depth first.
                parentNodes.add(node);

                List<PdfDocument.Bookmark> childBookmarks = bookmark.getChildren();
                List<BookmarkTreeNode> childNodes = node.getChildren();
                // Children go into the list returned by node.getChildren(), so each subtree is
                // built inside its parent node rather than in the root list.
                this.getChildBookmarks(childBookmarks, node, childNodes, level + 1);
            }
        }
    }

    private void loadData() {
        // All loading runs on a new thread per call, so network and disk work keep the caller
        // free; each retry or reload starts another thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    showMask();

                    //获取出入参数
                    CacheProvider cache = CacheManager.getCache(clientGuid);
                    isRegist = cache.getIsRegist();
                    documentPassword = cache.getApfPassword();
                    identifyInfo = cache.getIdentifyInfo();
                    clientInfo = cache.getClientInfo();
                    fileInfo = cache.getFileInfo();
                    proxyInfo = cache.getProxyInfo();

                    //编辑操作按钮
                    updateToolBarState();
                    setTitleName();

                    //填充数据（广告、封面、文档、目录、标记等）
                    setAdvertInfo();
                    setCoverInfo();
                    // The download must come before the load, because loadDocuement opens the file
                    // that downDocuement has placed at the shared path.
                    downDocuement();
                    loadDocuement();
                    // Queued after the load runnable, so the mask is hidden once loading has been
                    // started; an open error later shows the load error layout.
                    hideMask();

                } catch (SocketTimeoutException ex) {
                    // Catch order maps each failure to its own screen: a timeout shows the timeout
                    // layout and a wrapped download failure shows the download error layout.
                    ContextManager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            DocumentBookcaseActivity.this.hideMask();
                            layoutTimerOut.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (DownloadFileException ex) {
                    ContextManager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            DocumentBookcaseActivity.this.hideMask();
                            layoutDownError.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (DownloadFileClearedException ex) {
                    // Raised before any download starts when the file is missing and not
                    // available; the message box closes the activity when dismissed.
                    DocumentBookcaseActivity.this.hideMask();
                    MessageBoxTool.show(DocumentBookcaseActivity.this, ex.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DocumentBookcaseActivity.this.finish();
                        }
                    });
                } catch (Exception e) {
                    // Any other failure, such as a cache read error, hides the mask and only shows
                    // the message, with no retry layout.
                    DocumentBookcaseActivity.this.hideMask();
                    MessageBoxTool.show(DocumentBookcaseActivity.this, "加载异常", e.getMessage());
                }
            }
        });

        thread.start();
    }
    //endregion
}
