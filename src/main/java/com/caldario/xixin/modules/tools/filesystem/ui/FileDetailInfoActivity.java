/*
 * Shows the details of one file record passed in through the launching intent and offers download,
 * open or install, forward and delete actions on it. init reads the record, checks whether its
 * save path exists, picks an icon by category and prefix, and for small plain-text files reads the
 * contents on a background thread into a scroll view. initBottomMenu decides which action buttons
 * show from the entry type and that existence check, and swaps in a progress row while the shared
 * DownLoadFile singleton holds the task. Download progress, success and failure come back through
 * mListener, which is registered at the end of init and removed in onDestroy. Each callback
 * changes this screen's rows or progress only when the reported task equals mFileInfo.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.event.ChatEventBusFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.util.DownLoadFile;
import com.caldario.xixinbase.util.FileConsts;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.NumberProgressBar;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileDetailInfoActivity extends BaseActivity
{
    private ImageView        mFileImgIv;
    private TextView         mFileNameTv;
    private TextView         mFileSizeTv;
    private ScrollView       mFileTxtSv;
    private TextView         mFileTxtTx;
    private TextView         mFileDownTx;
    private TextView         mFileOpenTx;
    private TextView         mFileTransTx;
    private TextView         mFileDelTx;
    private NumberProgressBar mDownProBar;
    private LinearLayout     mFileOperateLL;
    private LinearLayout     mFileDownLL;
    private ImageView        mDownCancelIv;
    /**
     * Record read from the INTENT_FLAG_OBJ extra in init; later methods dereference it without a
     * null check, so the launching intent must carry it.
     */
    private DownLoadDetailInfo   mFileInfo;
    private int              intoType;/**0本地文件列表，1已下载文件列表，2聊天列表*/
    /**
     * Created in findViews, filled with its three items in initEvent, and shown by the delete
     * button.
     */
    private BottomMenuDialog bottonChooseMenu;
    private RelativeLayout mFileDetailRl;
    /**
     * Set once in init from File.exists on the save path and false by default; success does not
     * update it and switches the buttons itself instead.
     */
    private boolean          mFileIsExist;
    /**
     * Copied from the record in init; it selects the icon, the preview and what the open button
     * does: 1 goes to install, 2, 4 and 5 to the chooser, 3 to the image viewer, and 0 has no open
     * action.
     */
    private int              mFileCategory;
    private int              mUserId;/**聊天列表文件对应的用户id*/
    private int              mUserType;/**聊天列表文件对应的用户类型*/
    /**
     * Callback on the shared downloader: code 1 goes to update for progress, 4 to success and 6 to
     * error, and any other code is ignored. It is an inner object holding this activity, which is
     * why onDestroy must remove it from the singleton.
     */
    private DownLoadFile.NotifyChatUpdateListener mListener = new DownLoadFile.NotifyChatUpdateListener()
    {
        @Override
        public void update(int what, DownLoadDetailInfo task, AsyncDownload.DownloadTask data)
        {
            switch (what)
            {
                case 1:
                    FileDetailInfoActivity.this.update(task);
                    break;
                case 4:
                    success(data, task);
                    break;
                case 6:
                    error(task);
                    break;
            }
        }
    };

    @Override
    protected int setView()
    {
        return R.layout.activity_file_detail_info;
    }

    @Override
    protected void findViews()
    {
        mFileDetailRl = (RelativeLayout) findViewById(R.id.file_detail_info_rl);
        mFileImgIv = (ImageView) findViewById(R.id.file_image_iv);
        mFileNameTv = (TextView) findViewById(R.id.file_name_tv);
        mFileSizeTv = (TextView) findViewById(R.id.file_size_tv);
        mFileTxtSv = (ScrollView) findViewById(R.id.file_txt_info_sv);
        mFileTxtTx = (TextView) findViewById(R.id.file_txt_info_tv);
        mFileDownTx = (TextView) findViewById(R.id.operate_down_load_tx);
        mFileOpenTx = (TextView) findViewById(R.id.operate_open_tx);
        mFileTransTx = (TextView) findViewById(R.id.operate_transpond_tx);
        mFileDelTx = (TextView) findViewById(R.id.operate_delete_tx);
        mDownProBar  = (NumberProgressBar) findViewById(R.id.file_down_progress);
        mFileDownLL = (LinearLayout) findViewById(R.id.file_down_ll);
        mDownCancelIv = (ImageView) findViewById(R.id.cancel_down_iv);
        mFileOperateLL = (LinearLayout) findViewById(R.id.operate_file_ll);
        // The dialog is built here because initEvent adds its items, so findViews must have run
        // before initEvent.
        bottonChooseMenu = new BottomMenuDialog(this);
        bottonChooseMenu.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initEvent()
    {
        FileDetailOnClick click = new FileDetailOnClick();
        mFileDownTx.setOnClickListener(click);
        mFileOpenTx.setOnClickListener(click);
        mFileTransTx.setOnClickListener(click);
        mFileDelTx.setOnClickListener(click);
        mDownCancelIv.setOnClickListener(click);
        // Both delete items post the same change event and remove the database record matched by
        // save path and fromType before finishing; they differ only in whether the file on disk is
        // removed too.
        bottonChooseMenu.addItem(0, getString(R.string.only_del_file_record), new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                bottonChooseMenu.dismiss();
                ChatEventBusFactory.FileInfoChangeEvent fileInfoChangeEvent = new ChatEventBusFactory.FileInfoChangeEvent(2, mFileInfo);
                EventBus.getDefault().post(fileInfoChangeEvent);
                DownLoadDetailDB.delDetailBySavePath(mFileInfo.getSavePath(), mFileInfo.getFromType());
                showToastSuccess("文件删除成功");
                finish();
            }
        });
        bottonChooseMenu.addItem(1, getString(R.string.del_record_and_file), new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                bottonChooseMenu.dismiss();
                ChatEventBusFactory.FileInfoChangeEvent fileInfoChangeEvent = new ChatEventBusFactory.FileInfoChangeEvent(2, mFileInfo);
                EventBus.getDefault().post(fileInfoChangeEvent);
                DownLoadDetailDB.delDetailBySavePath(mFileInfo.getSavePath(), mFileInfo.getFromType());
                // The file is deleted only when it still exists, so a record whose file was
                // already removed still completes and closes the screen.
                File file = new File(mFileInfo.getSavePath());
                if (file.exists())
                {
                    file.delete();
                }
                showToastSuccess("文件删除成功");
                finish();
            }
        });
        bottonChooseMenu.addItem(2, getString(R.string.cancel), new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                bottonChooseMenu.dismiss();
            }
        });
    }

    @Override
    protected void init()
    {
        setTitleText(getString(R.string.file_detail_info));
        mDownProBar.setMax(100);
        // Entry type defaults to 1 when the extra is missing; mUserType and mUserId default to -1
        // and are used only when transFile runs with entry type 2.
        intoType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 1);
        mFileInfo = (DownLoadDetailInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        mUserType = getIntent().getIntExtra("INTENT_FLAG_TYPE", -1);
        mUserId = getIntent().getIntExtra("user_id", -1);
        mFileNameTv.setText(mFileInfo.getFileName());
        mFileSizeTv.setText(mFileInfo.getSize());
        // Whether the save path exists decides downloaded versus not yet downloaded for the whole
        // screen; for example, a record whose file was deleted elsewhere shows the download button
        // again for entry types 0 and 2.
        File file = new File(mFileInfo.getSavePath());
        if (file.exists())
        {
            mFileIsExist = true;
        }
        initBottomMenu(mFileIsExist);
        mFileCategory = mFileInfo.getFileCategory();
        // Category 1 is handled as an Android package: the package name is read from the archive
        // at the save path, and if that package already has a launch intent the install button is
        // disabled.
        if (mFileCategory == 1)
        {
            mFileImgIv.setImageResource(R.mipmap.file_icon_app);
            mFileOpenTx.setText("安装");
            String packageName = getPackageName(mFileInfo.getSavePath());
            boolean hasInstalled = checkApkHasInstalled(packageName);
            if (hasInstalled)
            {
                mFileOpenTx.setEnabled(false);
                mFileOpenTx.setClickable(false);
            }
            else
            {
                mFileOpenTx.setEnabled(true);
                mFileOpenTx.setClickable(true);
            }
        }
        else if (mFileCategory == 2)
        {
            // Icons match exact lowercase prefixes, so for example "xlsx" or "pptx" fall through
            // to the text icon.
            String prefix = mFileInfo.getPrefix();
            if ("xls".equals(prefix))
            {
                mFileImgIv.setImageResource(R.mipmap.file_icon_excel);
            }
            else if ("docx".equals(prefix) || "doc".equals(prefix))
            {
                mFileImgIv.setImageResource(R.mipmap.file_icon_word);
            }
            else if ("ppt".equals(prefix))
            {
                mFileImgIv.setImageResource(R.mipmap.file_icon_ppt);
            }
            else
            {
                mFileImgIv.setImageResource(R.mipmap.file_icon_txt);
            }
            // The inline text preview needs all three: the file exists, its length is at most
            // 512000 bytes, and the prefix is one of the listed plain-text types. For example, a
            // 300 KB "log" file is shown, but a 600 KB one is not.
            if (mFileIsExist && textCanOpen(mFileInfo.getLength()) && ("txt".equals(prefix) || "java".equals
                    (prefix) || "log".equals(prefix) || "xml".equals(prefix) || "c".equals(prefix) || "h".equals
                    (prefix) || "cpp".equals(prefix) || "conf".equals(prefix) || "rc".equals(prefix)))
            {
                mFileDetailRl.setVisibility(View.GONE);
                // The middle progress bar shown here is hidden by setTxtFileTextString when
                // reading completes, or through readTxtFail when it fails.
                showMiddleProgressBar(getString(R.string.file_detail_info));
                setTxtFileTextString();
                mFileTxtSv.setVisibility(View.VISIBLE);
                mFileOpenTx.setText("其它方式打开");
            }
        }
        else if (mFileCategory == 4)
        {
            mFileImgIv.setImageResource(R.mipmap.file_icon_video);
        }
        else if (mFileCategory == 0 || mFileCategory == 5)
        {
            String prefix = mFileInfo.getPrefix();
            if ("zip".equals(prefix) || "rar".equals(prefix))
            {
                mFileImgIv.setImageResource(R.mipmap.file_icon_zip);
            }
            else
            {
                mFileImgIv.setImageResource(R.mipmap.file_icon_other);
            }
        }
        // setIcon runs after the category icon is set, so a thumbnail that loads replaces the
        // generic icon.
        setIcon();
        // Registered last, after the buttons already reflect any running task.
        DownLoadFile.getInstance().addListener(mListener);
    }

    private void setIcon()
    {
        String url = mFileInfo.getIconUrl();
        if (!TextUtils.isEmpty(url))
        {
            if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url))
            {
                TCPImageLoader.getInstance().displayImage(url, mFileImgIv, new ImageSize(150, 150), Constants
                        .getImgOptions(), null);
            }
            else
            {
                ImageLoader.getInstance().displayImage("file://" + url, new ImageViewAware
                        (mFileImgIv), new ImageSize(150, 150), Constants.getImgOptions(), null);
            }
        }
        else if (mFileCategory == 3)
        {
            url = mFileInfo.getUrl();
            if (!TextUtils.isEmpty(url))
            {
                if (Utils.isTCPFileFormat(url) || URLUtil.isHttpUrl(url))
                {
                    url = url + "?w=150&h=150";
                    TCPImageLoader.getInstance().displayImage(url, mFileImgIv, new ImageSize(150, 150), Constants
                            .getImgOptions(), null);
                }
                else
                {
                    ImageLoader.getInstance().displayImage("file://" + url, new ImageViewAware
                            (mFileImgIv), new ImageSize(150, 150), Constants.getImgOptions(), null);
                }
            }
        }
    }

    /**
     * @Title: initBottomMenu
     * @Description: TODO(根据intoType和文件是否已下载过，设置对应的文件操作列表显示)
     * @param isDownload
     * @return: void
     * @throws:
     */
    private void initBottomMenu(boolean isDownload)
    {
        // When the file exists, open is shown and forwarding is enabled; otherwise both are
        // unavailable. Entry type 0 shows delete and 2 hides it. Entry type 1 hides delete but
        // leaves the download button as the layout declared it. Any other entry type changes only
        // open and forward.
        if (isDownload)
        {
            switch (intoType)
            {
                case 0:
                    mFileDownTx.setVisibility(View.GONE);
                    mFileDelTx.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mFileDelTx.setVisibility(View.GONE);
                    break;
                case 2:
                    mFileDownTx.setVisibility(View.GONE);
                    mFileDelTx.setVisibility(View.GONE);
                    break;
            }
            mFileOpenTx.setVisibility(View.VISIBLE);
            mFileTransTx.setEnabled(true);
            mFileTransTx.setClickable(true);
        }
        else
        {
            switch (intoType)
            {
                case 0:
                    mFileDownTx.setVisibility(View.VISIBLE);
                    mFileDelTx.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mFileDelTx.setVisibility(View.GONE);
                    break;
                case 2:
                    mFileDownTx.setVisibility(View.VISIBLE);
                    mFileDelTx.setVisibility(View.GONE);
                    break;
            }
            mFileOpenTx.setVisibility(View.GONE);
            mFileTransTx.setEnabled(false);
            mFileTransTx.setClickable(false);
        }
        // Checked last so that a task the downloader still holds overrides the choices above: the
        // progress row replaces the whole operations row. For example, reopening the screen
        // mid-download shows the cancel button instead of the actions.
        if (DownLoadFile.getInstance().contains(mFileInfo))
        {
            mFileDownLL.setVisibility(View.VISIBLE);
            mFileOperateLL.setVisibility(View.GONE);
        }
        else
        {
            mFileDownLL.setVisibility(View.GONE);
            mFileOperateLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData()
    {
    }

    /**
     * @ClassName: FileDetailOnClick
     * @Description: TODO(文件详情中事件监听的类)
     */
    private class FileDetailOnClick extends XixinOnClickListener
    {
        @Override
        public void avertRepeatOnClick(View v)
        {
            int vId = v.getId();
            if (vId == R.id.operate_down_load_tx)
            {
                // The rows swap before the task is queued, so progress callbacks have a visible
                // bar to update.
                mFileDownLL.setVisibility(View.VISIBLE);
                mFileOperateLL.setVisibility(View.GONE);
                dealDownloadFile();
            }
            else if (vId == R.id.operate_open_tx)
            {
                // There is no case for category 0, so open does nothing for it; categories 2, 4
                // and 5 share the chooser path.
                switch (mFileCategory)
                {
                    case 1:
                        // The downloader singleton is given this activity as its context before
                        // installTask uses it.
                        DownLoad.getInstance().setContext(FileDetailInfoActivity.this);
                        DownLoad.getInstance().installTask(mFileInfo);
                        break;
                    case 4:
                    case 5:
                    case 2:
                        openFile();
                        break;
                    case 3:
                        // Passes the local save path, not the remote URL, so the viewer shows the
                        // downloaded copy.
                        ArrayList<String> imgUrlList = new ArrayList<String>();
                        imgUrlList.add(mFileInfo.getSavePath());
                        XiXinJumpActivityManager.jumpToZoomableLongImage(FileDetailInfoActivity.this, R.string.space, 
                                TopicAttachmentsUtils.getAttachmentsByUrl(imgUrlList), 0, 4, 0);
                        break;
                }
            }
            else if (vId == R.id.operate_transpond_tx)
            {
                transFile();
            }
            else if (vId == R.id.operate_delete_tx)
            {
                bottonChooseMenu.show();
            }
            else if (vId == R.id.cancel_down_iv)
            {
                // Cancel restores the operations row at once and asks the downloader to drop the
                // task, so the screen resets without waiting for any callback.
                mFileDownLL.setVisibility(View.GONE);
                mFileOperateLL.setVisibility(View.VISIBLE);
                DownLoadFile.getInstance().removeTask(mFileInfo,null);
            }
        }
    }

    @Override
    public void recycleResource()
    {
    }

    /**
     * @Title: getPackageName
     * @Description: TODO(得到apk安装包中的包名)
     * @param @param path
     * @param @return
     * @return String
     * @throws
     */
    private String getPackageName(String path)
    {
        // getPackageArchiveInfo returns null when the path cannot be parsed as a package, and this
        // method then returns null, which checkApkHasInstalled reads as not installed.
        PackageInfo info = getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        return info == null ? null : info.applicationInfo.packageName;
    }

    /**
     * @Title: checkApkHasInstalled
     * @Description: TODO(判断apk文件是否已经安装)
     * @param @param packageName
     * @param @return
     * @return boolean
     * @throws
     */
    private boolean checkApkHasInstalled(String packageName)
    {
        boolean isAppInstalled;
        if (packageName == null)
        {
            isAppInstalled = false;
        }
        else
        {
            // Installation is inferred from a launch intent, so an installed package with no
            // launcher activity counts as not installed and keeps the install button enabled.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            isAppInstalled = intent != null;
        }
        return isAppInstalled;
    }

    /**
     * @Title: setTxtFileTextString
     * @Description: TODO(得到txt文件中的字符串)
     * @param:
     * @return void
     * @throws
     */
    private void setTxtFileTextString()
    {
        // Reading happens off the main thread through executeOtherThread, called with 10 as its
        // second argument; view updates go back through runOnUiThread.
        executeOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                File f = new File(mFileInfo.getSavePath());
                InputStreamReader inputStreamReader = null;
                try
                {
                    InputStream inputStream = new FileInputStream(f);
                    // The file is decoded as GBK, so text in another encoding, such as UTF-8 with
                    // non-ASCII characters, shows garbled rather than failing.
                    inputStreamReader = new InputStreamReader(inputStream, "gbk");
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    // An open failure shows a toast and hides the progress bar, then returns
                    // before any text is posted.
                    readTxtFail();
                    return;
                }
                BufferedReader reader = new BufferedReader(inputStreamReader);
                final StringBuffer mTxtText = new StringBuffer("");
                String line;
                try
                {
                    // readLine strips line terminators, so each line is rejoined with "\n"; for
                    // example, "a\r\nb" becomes "a\nb\n".
                    while ((line = reader.readLine()) != null)
                    {
                        mTxtText.append(line);
                        mTxtText.append("\n");
                    }
                    Thread.sleep(500);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A read failure shows a toast but does not return, so whatever was read so
                    // far is still posted below.
                    readTxtFail();
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mFileTxtTx.setText(mTxtText);
                        hideMiddleProgressBar();
                    }
                });
            }
        }, 10);
    }

    /**
     * @Title: readTxtFail
     * @Description: TODO(txt文件打开失败)
     * @return void
     * @throws
     */
    private void readTxtFail()
    {
        // May be called from the worker thread. The outer runOnUiThread moves hiding the progress
        // bar to the main thread, and the inner one queues the toast there as well.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CWToast.makeText_3(FileDetailInfoActivity.this, R.string.read_fail, Toast.LENGTH_SHORT)
                                .setToastType(0).show();
                    }
                });
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * @Title: dealFileToMsgContent
     * @Description: TODO(把文件信息转换成聊天的文件信息)
     * @param
     * @return FileInfo
     * @throws
     */
    private FileInfo dealFileToMsgContent()
    {
        // Builds a chat file message from the record. The thumbnail URL is copied only when the
        // file URL starts with "http", which covers https too, so a record with only a local URL
        // is forwarded without a thumbnail.
        FileInfo fileInfo = (FileInfo) MsgContentFactory.productMsgContent(16);
        fileInfo.setFileName(mFileInfo.getFileName());
        fileInfo.setFileLength(mFileInfo.getLength());
        fileInfo.setFileCategory(mFileInfo.getFileCategory());
        fileInfo.setFileFormat(mFileInfo.getPrefix());
        fileInfo.setFileLocalUrl(mFileInfo.getSavePath());
        fileInfo.setFileSize(mFileInfo.getSize());
        fileInfo.setFileUrl(mFileInfo.getUrl());
        if (mFileInfo.getUrl() != null && mFileInfo.getUrl().startsWith("http"))
        {
            fileInfo.setThumbFileUrl(mFileInfo.getIconUrl());
        }
        return fileInfo;
    }

    /**
     * @Title: transFile
     * @Description: TODO(转发文件为消息)
     * @param
     * @return void
     * @throws
     */
    private void transFile()
    {
        List<MsgContent> msgContentList = new ArrayList<MsgContent>();
        msgContentList.add(dealFileToMsgContent());
        // Entry from a chat list (type 2) also passes that chat's user id and type to the friend
        // picker; other entry types use the shorter overload.
        if (intoType == 2)
        {
            XiXinJumpActivityManager.jumpToSelectFriend(FileDetailInfoActivity.this, R.string.space, 
                    1008, msgContentList, 0, mUserId, mUserType);
        }
        else
        {
            XiXinJumpActivityManager.jumpToSelectFriend(FileDetailInfoActivity.this, R.string.space, 
                    1008, msgContentList, 0);
        }
    }

    /**
     * @Title: openFile
     * @Description: TODO(根据不同的文件类型跳转到对应的页面)
     * @param
     * @return void
     * @throws
     */
    private void openFile()
    {
        // Files with the "cwpk" prefix are skipped, so open does nothing for them.
        if (!"cwpk".equals(mFileInfo.getPrefix()))
        {
            Intent intent = getIntentByFileCategory();
            try
            {
                setValideSource(false);
                // Wrapping the intent in a chooser lets the user pick a viewer.
                // ActivityNotFoundException is caught, so a device with no handler shows an error
                // toast instead of crashing.
                startActivity(Intent.createChooser(intent, "选择打开方式"));
            }
            catch (ActivityNotFoundException e)
            {
                showToastError("未找到打开方式");
            }
        }
    }

    /**
     * @return Intent
     * @Title: getIntentByFileCategory
     * @Description: 根据不同的文件类型生成对应的意图
     */
    private Intent getIntentByFileCategory()
    {
        String prefix = mFileInfo.getPrefix();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(mFileInfo.getSavePath()));
        intent.setDataAndType(uri, getMIMEType(prefix));
        // For HTML files the intent names this component explicitly, so it targets the HTML viewer,
        // not only the MIME type.
        if ("html".equals(prefix) || "htm".equals(prefix))
        {
            ComponentName cn = new ComponentName("com.android.htmlviewer", "com.android.htmlviewer.HTMLViewerActivity");
            intent.setComponent(cn);
        }
        return intent;
    }

    /**
     * @param @param prefix
     * @param @return
     * @return String
     * @throws
     * @Title: getMIMEType
     * @Description: 根据文件后缀名获得对应的MIME类型。
     */
    private String getMIMEType(String prefix)
    {
        String type = "*/*";
        String fileName = "." + prefix;
        if (!TextUtils.isEmpty(fileName))
        {
            for (int i = 0; i < FileConsts.MIME_MapTable.length; i++)
            {
                if (fileName.equals(FileConsts.MIME_MapTable[i][0]))
                {
                    type = FileConsts.MIME_MapTable[i][1];
                }
            }
        }
        return type;
    }

    /**
     * @return void
     * @throws
     * @Title: dealDownloadFile
     * @Description: TODO(只下载文件)
     */
    private void dealDownloadFile()
    {
        // fromType is set to 1 before the task is queued, so a later delete looks the record up by
        // save path with that type.
        mFileInfo.setFromType(1);
        DownLoadFile.getInstance().addTask(mFileInfo);
    }

    /**
     * Shows a toast with the saved path for any finished task, but changes the screen only when
     * the task equals mFileInfo.
     */
    private void success(final AsyncDownload.DownloadTask data, final DownLoadDetailInfo info)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(FileDetailInfoActivity.this, "下载成功，文件已保存至" + data.getSavePath(), Toast
                        .LENGTH_LONG).show();
                // Enables open and forward directly instead of calling initBottomMenu. It repeats
                // init's text-preview rule without the existence check, since the download has
                // just completed.
                if (info.equals(mFileInfo))
                {
                    mFileDownLL.setVisibility(View.GONE);
                    mFileOperateLL.setVisibility(View.VISIBLE);
                    mFileDownTx.setVisibility(View.GONE);
                    mFileOpenTx.setVisibility(View.VISIBLE);
                    mFileTransTx.setEnabled(true);
                    mFileTransTx.setClickable(true);
                    String prefix = mFileInfo.getPrefix();
                    // Same size and prefix rule as init; for example, a finished 100 KB "txt" file
                    // is read into the preview at once.
                    if (mFileCategory == 2 && textCanOpen(info.getLength()) && ("txt".equals
                            (prefix) || "java".equals(prefix) || "log".equals(prefix) || "xml".equals(prefix) || "c"
                            .equals(prefix) || "h".equals(prefix) || "cpp".equals(prefix) || "conf".equals(prefix) || "rc"
                            .equals(prefix)))
                    {
                        mFileDetailRl.setVisibility(View.GONE);
                        setTxtFileTextString();
                        mFileTxtSv.setVisibility(View.VISIBLE);
                        mFileOpenTx.setText("其它方式打开");
                    }
                }
            }
        });
    }

    /**
     * The limit is 500 * 1024 = 512000 bytes, inclusive: a length of 512000 passes and 512001
     * fails.
     */
    private boolean textCanOpen(long length)
    {
        return length <= 500 * 1024;
    }

    /**
     * Progress is applied on the main thread, and only for the task equal to mFileInfo; the equals
     * check filters out other tasks the listener may receive.
     */
    private void update(final DownLoadDetailInfo info)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (info.equals(mFileInfo))
                {
                    mDownProBar.setProgress(info.getProgress());
                }
            }
        });
    }

    /**
     * Shows the failure toast for any task, but restores the operations row only for this screen's
     * file, so the download can be tried again.
     */
    private void error(final DownLoadDetailInfo info)
    {
        showToastError(info.getFileName() + "下载失败，请检查网络或重试");
        if (info.equals(mFileInfo))
        {
            mFileDownLL.setVisibility(View.GONE);
            mFileOperateLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data is handled. A "type" extra of 1 forwards the file again
        // through transFile, and other values are ignored.
        if (resultCode == RESULT_OK && data != null)
        {
            int flagType = data.getIntExtra("type", 0);
            switch (flagType)
            {
                case 1:
                    transFile();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the listener from the singleton stops callbacks from reaching this finished
        // activity and lets the activity be released.
        DownLoadFile.getInstance().removeListener(mListener);
    }
}
