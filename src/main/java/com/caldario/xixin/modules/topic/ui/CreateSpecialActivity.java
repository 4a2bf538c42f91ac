/*
 * Creates (createType 0) or edits (createType 1) a ZhuanKan from a cover image, a title, an intro
 * and, when creating, a chosen Discuss. The right button drives a chain of steps. checkData
 * validates the input, and upLoadIcon then starts compressing local pictures through
 * LGImgCompressorIntentService. onEventMainThread receives the results over EventBus and counts
 * them until they match the expected number. uploadAttachment then uploads the files, and
 * setZhuanKanData either calls commitSpecial or updataZhuanKan. The EventBus registration in
 * initEvent is undone in onDestroy. The cover image and the Discuss arrive through
 * onActivityResult.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.lgimagecomprseeor.CompressServiceParam;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressor;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgEventFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateSpecialActivity extends BaseActivity {
    private SimpleDraweeView ivSpecialLogo;
    private EditText etTitleSpecial;
    private EditText etDescSpecial;
    private TextView disscuName;

    private Discuss mDiscuss;
    /**
     * Read from the intent and defaults to 0. 0 means create and 1 means edit. Any other value
     * sets no title and later makes setZhuanKanData show an error instead of sending a request.
     */
    private int createType;
    private ZhuanKan mZhuanKan;
    /**
     * Holds at most one cover, because each album result clears the list before adding. After
     * upload, the URL of the first entry becomes the icon.
     */
    private List<Attachment> attachments = new ArrayList<>();
    @Override
    public void recycleResource() {
    }

    @Override
    protected int setView() {
        return R.layout.activity_create_special;
    }

    @Override
    protected void findViews() {
        ivSpecialLogo = (SimpleDraweeView) findViewById(R.id.iv_special_logo);
        etTitleSpecial = (EditText) findViewById(R.id.et_title_special);
        etDescSpecial = (EditText) findViewById(R.id.et_desc_special);
        disscuName = (TextView) findViewById(R.id.disscu_name);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
            mDiscuss = (Discuss) getIntent().getSerializableExtra("discuss_data");
            createType = getIntent().getIntExtra("create_zhuan_kan_type", 0);
        }

        if (createType == 0) {
            setTitleText("新建连载");
            setRightBtnText("下一步");
        } else if (createType == 1) {
            setTitleText("修改专刊");
            setRightBtnText("完成");
        }

        disscuName.setOnClickListener(clickListener);
        ivSpecialLogo.setOnClickListener(clickListener);
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (checkData()) {
                    // The button text is blanked while a submit runs. Each failure path restores
                    // "下一步" or "完成" according to createType.
                    setRightBtnText("");
                    upLoadIcon();
                }
            }
        });


        // A Discuss passed in the intent is shown at once. setDisscuName still rejects the
        // "dynamic" id.
        if (mDiscuss != null) {
            setDisscuName();
        }
    }

    @Override
    protected void popupInputMethodWindow(final View view, final boolean show) {
        // A delay of 0 only queues the runnable on the main looper, so the keyboard call runs
        // after the current callback returns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 0L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (etDescSpecial != null) {
            popupInputMethodWindow(etDescSpecial, false);
        }
    }

    @Override
    protected void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Edit mode prefills the form from the existing ZhuanKan. It hides the base chooser, so
        // the base cannot be changed while editing.
        if (createType == 1 && mZhuanKan != null) {
            IVUtils.setZhuanKanImage(ivSpecialLogo, mZhuanKan.getIcon());
            etTitleSpecial.setText(mZhuanKan.getTitle());
            etDescSpecial.setText(mZhuanKan.getIntro());
            disscuName.setVisibility(View.GONE);
        }
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.iv_special_logo:
                    // Request code 2 matches case 2 in onActivityResult, which stores the picked
                    // file as the cover attachment.
                    ActivityJumpManager.jumpToAlbum(CreateSpecialActivity.this, 2, R.string.space, true);
                    break;
                case R.id.disscu_name:
                    TopicJumpManager.jumpToDiscussChooseActivity(CreateSpecialActivity.this, R.string.space);
                    break;
            }
        }
    };

    private boolean checkData() {
        boolean result = false;
        // Checks run in order and stop at the first failure, showing one toast. In edit mode the
        // cover and the base are optional, so only the title and intro are required.
        if (createType == 0 && attachments.size() == 0) {
            showToastAlert("请选择专刊封面");
        } else if (StringUtils.isEmpty(etTitleSpecial.getText().toString())) {
            showToastAlert("请输入专刊标题");
        } else if (StringUtils.isEmpty(etDescSpecial.getText().toString())) {
            showToastAlert("请输入专刊简介");
        } else if (createType == 0 && mDiscuss == null){
            showToastAlert("请选择基地");

        } else {
            result = true;
        }

        return result;
    }

    private void upLoadIcon() {
        setLoadingVisibility();
        setLoadingVisibility("正在压缩图片。。。");
        // count is reset for every submit. compress is the number of picture attachments, and when
        // it is 0 the upload starts at once without waiting for any events.
        count = 0;
        compress = TopicAttachmentsUtils.getTypeCount(attachments, Attachment.AttachmentType.TYPE_PICTURE);
        if (compress > 0) {
            compress(attachments);
        } else {
            setLoadingVisibility("资料上传中。。。");
            uploadAttachment();
        }
    }

    private int compress;
    private int count;
    private void compress(final List<Attachment> attachments) {
        for (Attachment attachment : attachments) {
            // The output path is an md5 of the local source path under the topic directory. It is
            // assigned only when no compressUrl exists, so a retry reuses the same path. http URLs
            // are treated as already remote and are skipped.
            if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE) && !URLUtil.isHttpUrl(attachment.getUrl()) && StringUtils.isEmpty(attachment.getCompressUrl())) {
                String outImagePath = CWSystem.getTopicPath() + File.separator + com.caldario.libs.utils.StringUtils.md5(attachment.getUrl());
                attachment.setCompressUrl(outImagePath);
            }
            if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE) && !URLUtil.isHttpUrl(attachment.getUrl())) {
                // Each local picture gets its own service request. Results come back
                // asynchronously through onEventMainThread, not as a return value here.
                CompressServiceParam param = ChatDao.getCompressParam(800, 4090, 2048, attachment.getUrl(), attachment.getCompressUrl(),  "");
                LGImgCompressorIntentService.startActionCompress(this, param);
            }
        }
    }

    public void onEventMainThread(LGImgEventFactory.LGImgCompressorStatusEvent event) {
        if (event != null) {
            int flag  = event.getStuts();
            // Status 0 is skipped. Only status 1 carries results, but any non-zero status reaches
            // the count check below.
            if (flag != 0) {
                if (flag == 1) {
                    ArrayList<LGImgCompressor.CompressResult> compressResults = event.getCompressResults();
                    for (LGImgCompressor.CompressResult mCompressResult : compressResults) {
                        // A successful result is matched to its attachment by output path, which
                        // records the image size. A failed result is matched by source path and
                        // clears compressUrl. Both cases advance count.
                        if (mCompressResult.getStatus() == 0) {
                            for (Attachment attachment : attachments) {
                                if (mCompressResult.getOutPath().equals(attachment.getCompressUrl())) {
                                    int[] size = BitmapUtil.getBitmapSize(attachment.getCompressUrl());
                                    if (size != null && size.length >= 1) {
                                        attachment.setWidth(size[0]);
                                        attachment.setHeight(size[1]);
                                    }
                                    count++;
                                }
                            }
                        } else {
                            for (Attachment attachment : attachments) {
                                if (mCompressResult.getSrcPath().equals(attachment.getUrl())) {
                                    attachment.setCompressUrl(null);
                                    count++;
                                }
                            }
                        }
                    }
                }
                // Example: one local cover gives compress 1, and its single result brings count to
                // 1, which starts the upload. The equality test means only the event that reaches
                // the total triggers it.
                if (count == compress) {
                    setLoadingVisibility("资料上传中。。。");
                    uploadAttachment();
                }
            }
        }
    }

    private void uploadAttachment() {
        TopicAttachmentsUtils.uploadAttachments(attachments, new TopicAttachmentsUtils.FileUpLoaded() {

            @Override
            public void success(List<Attachment> attachments) {
                setZhuanKanData();
            }

            @Override
            public void failed(List<Attachment> attachments, int errorCount) {
                showToastError("封面上传失败");
                setLoadingGone();
                if (createType == 0) {
                    setRightBtnText("下一步");
                } else if (createType == 1) {
                    setRightBtnText("完成");
                } else {
                    showToastError("系统异常,请退出重试");
                }
            }
        });
    }

    private void setZhuanKanData() {
        // Edit mode reuses the passed ZhuanKan, so fields not set below keep their current values.
        // Create mode builds a new one.
        if (mZhuanKan == null) {
            mZhuanKan = new ZhuanKan();
        }
        mZhuanKan.setTitle(etTitleSpecial.getText().toString().trim());
        mZhuanKan.setIntro(etDescSpecial.getText().toString().trim());

        // discussId is set only when a base is chosen, so an edit without a base keeps the
        // existing id.
        if (mDiscuss != null) {
            mZhuanKan.setDiscussId(mDiscuss.getId());
        }
        if (attachments.size() > 0) {
            // The icon is read after the upload step, using whatever URL the first attachment
            // holds at that point.
            mZhuanKan.setIcon(attachments.get(0).getUrl());
        }

        if (createType == 0) {
            commitSpecial();
        } else if (createType == 1) {
            updataZhuanKan();
        } else {
            showToastError("系统异常,请退出重试");
        }

    }

    private void commitSpecial() {
        TopicRequestUtil.createZhuanKan(mZhuanKan, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                setRightBtnText("下一步");
                // The failure data is cast to String and appended to the toast message.
                showToastError("创建专刊失败"+ (String) data );
                setLoadingGone();
            }
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (data != null) {
                    // The server's ZhuanKan replaces the local one. It is then broadcast and
                    // passed to the post-writing screen before this screen closes.
                    mZhuanKan = (ZhuanKan) data;
                    TopicEventFactory.getInstance().sendCreateZhuanKan(mZhuanKan);
                    TopicJumpManager.jumpToWriteTopicPostActivity(CreateSpecialActivity.this, mZhuanKan, 0, R.string.space);
                    setLoadingGone();
                    finish();
                }

            }
        });
    }

    private void updataZhuanKan() {
        TopicRequestUtil.updataZhuanKan(mZhuanKan, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                setRightBtnText("完成");
                showToastError("修改专刊失败"+ (String) data );
                setLoadingGone();
            }

            @Override
            public void success(Object data) {
                super.success(data);
                setLoadingGone();
                showToastSuccess("修改成功");
                // Posting ModifyZhuanKan lets any EventBus subscriber react to the edit after this
                // screen finishes.
                TopicEventFactory.ModifyZhuanKan modifyZhuanKan = new TopicEventFactory.ModifyZhuanKan();
                EventBus.getDefault().post(modifyZhuanKan);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled picks leave the cover and the base
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked cover image from the album
                case 2:
                    String filePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    IVUtils.setImageFile(ivSpecialLogo, filePath);
                    // A new pick replaces the previous cover, which keeps the attachment list to
                    // one entry.
                    attachments.clear();
                    attachments.add(TopicAttachmentsUtils.getAttachment(filePath));
                    break;
                // chose a discussion base
                case 1105:
                    mDiscuss = (Discuss) data.getSerializableExtra("discuss_data");
                    setDisscuName();
                    break;
            }
        }
    }

    public void setDisscuName() {
        if (mDiscuss != null) {

            // A base with the "dynamic" id is refused. mDiscuss is set back to null and a toast is
            // shown, while the chip keeps its previous text and style.
            if (!"dynamic".equals(mDiscuss.getId())) {
                disscuName.setText(mDiscuss.getName());
                disscuName.setBackgroundResource(R.drawable.shape_plan_circle_yellow);
                disscuName.setTextColor(Color.WHITE);
            } else {
                mDiscuss = null;
                showToastAlert("专刊不能创建在动态");
            }
        } else {
            // With no base chosen, the chip shows the dashed "添加基地" placeholder.
            disscuName.setText("添加基地");
            disscuName.setBackgroundResource(R.drawable.shape_plan_circle_dash);
            disscuName.setTextColor(getResources().getColor(R.color.my_textcolor));
        }
        // The chip is made visible after every call, in every branch.
        disscuName.setVisibility(View.VISIBLE);
    }
}
