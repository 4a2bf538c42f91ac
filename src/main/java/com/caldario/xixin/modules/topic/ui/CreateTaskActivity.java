/*
 * Collects the input for one of three things: a support payment to a dream, a task attached to a
 * dream, or a reward task, either open or aimed at one user. It then validates the input, uploads
 * any chosen pictures and sends the matching create request. init reads the intent extras and sets
 * the screen mode. initEvent wires the listeners and registers on EventBus. The create button runs
 * checkData, which fills the shared task object, then goes through an optional confirm dialog to
 * upLoadIcon or straight to createTask. Picture compression is asynchronous: compress starts one
 * service call per local picture, and onEventMainThread counts the results until they reach the
 * expected number, then uploads and creates the task. baseCallBack reports the outcome, posts a
 * CreateTaskStatus event and closes the screen.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostHListAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.wallet.util.WalletEditMoneyUtil;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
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
import com.caldario.xixinbase.widget.listview.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateTaskActivity extends BaseActivity {

	private EditText etPrizeCount;
	private EditText etTotalCount;
	private EditText etTaskDesc;
	private EditText etPersonNum;// 奖励人数
	private EditText etDays;// 天数
	// rb_type_1：支持梦想 rb_type_2：创建梦想任务

	private RadioGroup rgType;
	private RadioGroup rgType2;// 奖励类型
								// 1:鲜花 2:糖果 3：钱
	private RadioButton rbType1;
	private RadioButton rbType2;
	private RelativeLayout rlTotalTag;
	private RelativeLayout rlTimeXianZhi;// 时间限制
	private RelativeLayout rlJiangLiCount;// 奖励人数
	private LinearLayout llTaskPrizeMoney;

	private TextView tvPrizeCountTag;
	private TextView tvHint;
	private TextView tvTotalTag;

	private TextView tvCreateTask;// 创建
	private TextView tvSelectImg;// 选择图片

	private Dialog createDialog;
	// 1：支持梦想 2：给指定用户发布任务 其他：普通创建任务
	private int taskType;
	/**
	 * Read from the "dynamic_userId" extra, defaulting to 0, and copied into the task only when
	 * taskType is 2.
	 */
	private int directUserId;
	/**
	 * Delay in milliseconds before the album opens, used by Handler.postDelayed in
	 * dealClickAddPic.
	 */
	private final int DURATION = 300;

	private boolean mIsAddPic = false;
	private TopicPostHListAdapter topicPostHListAdapter;
	private HorizontalListView topicPostList;
	/**
	 * Shared with the adapter, the album request, the upload call and the task. It is mutated in
	 * place rather than replaced, so the adapter keeps seeing the current items.
	 */
	private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

	public static final int REQUEST_CODE_CHOOSE_PICTURE = 1;

	/**
	 * Per-person reward text shown in the confirm dialog. tatalEdu holds the matching total across
	 * all people.
	 */
	private String edu;
	private String tatalEdu;

	private ZhuanKanTask task;
	{
		// Created in an instance initializer so it already exists when init sets its type, limit
		// and target user, before any listener touches it.
		task = new ZhuanKanTask();
	}

	/**
	 * Number of picture attachments whose compression results upLoadIcon waits for. count tallies
	 * the results received so far.
	 */
	private int compress;
	private int count;

	// 梦想类型 1：糖果 2：零钱
	private ZhuanKan mZhuankan;

	/**
	 * Routes the two buttons by view id: picture picking opens the album, and create runs
	 * validation.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.tv_select_img:
				dealClickAddPic();
				break;
			case R.id.tv_create_task:
				checkData();
				break;
			}
		}
	};

	@Override
	protected int setView() {
		return R.layout.activity_create_task;
	}

	@Override
	protected void findViews() {
		etPrizeCount = (EditText) findViewById(R.id.et_prize_count);
		tvPrizeCountTag = (TextView) findViewById(R.id.tv_prize_count_tag);
		rgType = (RadioGroup) findViewById(R.id.rg_type);
		rgType2 = (RadioGroup) findViewById(R.id.rg_type2);
		rbType1 = (RadioButton) findViewById(R.id.rb_type_1);
		rbType2 = (RadioButton) findViewById(R.id.rb_type_2);
		etTaskDesc = (EditText) findViewById(R.id.et_task_desc);
		tvCreateTask = (TextView) findViewById(R.id.tv_create_task);
		tvSelectImg = (TextView) findViewById(R.id.tv_select_img);

		rlTotalTag = (RelativeLayout) findViewById(R.id.rl_total_tag);
		rlTimeXianZhi = (RelativeLayout) findViewById(R.id.rl_time_xian_zhi);
		rlJiangLiCount = (RelativeLayout) findViewById(R.id.rl_jiang_li_count);
		llTaskPrizeMoney = (LinearLayout) findViewById(R.id.ll_task_prize_money);
		tvHint = (TextView) findViewById(R.id.tv_hint);

		tvTotalTag = (TextView) findViewById(R.id.tv_total_tag);
		etDays = (EditText) findViewById(R.id.et_days);
		etPersonNum = (EditText) findViewById(R.id.et_person_num);
		etTotalCount = (EditText) findViewById(R.id.et_total_count);

		topicPostList = (HorizontalListView) findViewById(R.id.mobile_broadcast_body_list);
	}

	@Override
	protected void init() {
		// The three extras decide the mode. A missing int extra gives 0, which selects the open
		// reward task.
		if (getIntent() != null) {
			mZhuankan = (ZhuanKan) getIntent().getSerializableExtra(
					"zhuan_kan_data");

			taskType = getIntent().getIntExtra(
					"topic_create_dream_task", 0);
			directUserId = getIntent().getIntExtra(
					"dynamic_userId", 0);

			// Support mode shows the support or task choice and the amount row. It hides the
			// description, pictures and time limit until rb_type_2 is picked.
			if (taskType == 1) {
				rlTotalTag.setVisibility(View.VISIBLE);
				rgType.setVisibility(View.VISIBLE);
				llTaskPrizeMoney.setVisibility(View.GONE);
				tvHint.setText("填写支持糖果数");
				rlTimeXianZhi.setVisibility(View.GONE);
				tvSelectImg.setVisibility(View.GONE);
				etTaskDesc.setHint("编写留言");
				etTaskDesc.setVisibility(View.GONE);
			} else {
				etTaskDesc.setVisibility(View.VISIBLE);
				etTaskDesc.setHint("任务描述");
				rlTimeXianZhi.setVisibility(View.VISIBLE);
				tvSelectImg.setVisibility(View.VISIBLE);
				tvHint.setText("温馨提示：发布任务对方完成后请在3日内完成评审，过期后系统默认通过发放奖励");
				llTaskPrizeMoney.setVisibility(View.VISIBLE);
				rlTotalTag.setVisibility(View.GONE);
				// 发表普通任务的时候
				rgType.setVisibility(View.GONE);
				// 书写任务，类型type默认是2
				task.setType(2);
				if (taskType == 2) {
					// 给指定用户的任务，人数固定为1
					rlJiangLiCount.setVisibility(View.GONE);
					task.setLimitPeople(1);
					task.setDirectUserId(directUserId);
				} else {
					// 奖励人数可以填写
					rlJiangLiCount.setVisibility(View.VISIBLE);
				}
			}
		}

		// The title depends only on taskType, so it is set even when the intent is null.
		if (taskType == 1) {
			setTitleText("支持TA");
		} else {
			setTitleText("创建任务");
		}

		// 首先判断竹为梦想要输入的类型
		if (null != mZhuankan) {
			// 1：糖果 2：金额
			if (mZhuankan.getDreamType() == 1) {
				// Dream type 1 counts candies and type 2 an amount of money. Any other value
				// leaves the unit and hint from the branch above.
				tvPrizeCountTag.setText("个");
				tvHint.setText("填写支持糖果数");
			} else if (mZhuankan.getDreamType() == 2) {
				tvPrizeCountTag.setText("元");
				tvHint.setText("填写支持金额");
			}

			// The watcher reads the dream type on every edit. Type 2 uses the money rule with
			// argument 2, type 1 uses the candy rule, and any other type leaves the text
			// unfiltered.
			etPrizeCount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					if (mZhuankan.getDreamType() == 2) {
						WalletEditMoneyUtil.inputEditMoneyRule(editable, 2);
					} else if (mZhuankan.getDreamType() == 1) {
						WalletEditMoneyUtil.inputEditCandyRule(editable);
					}
				}
			});
		}
	}

	@Override
	protected void initEvent() {
		tvCreateTask.setOnClickListener(clickListener);
		tvSelectImg.setOnClickListener(clickListener);
		// Stays hidden until notifyDataSetChanged finds at least one attachment.
		topicPostList.setVisibility(View.GONE);

		// Needed so onEventMainThread receives compressor status events. It is undone in
		// onDestroy.
		EventBus.getDefault().register(this);

		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_type_1) {
					etTaskDesc.setVisibility(View.GONE);
					etTaskDesc.setHint("编写留言");
					tvSelectImg.setVisibility(View.GONE);
					rlTimeXianZhi.setVisibility(View.GONE);
					// Switching to plain support drops any pictures already chosen, so a support
					// request is never sent with stale attachments.
					attachments.clear();
					notifyDataSetChanged();
				} else if (checkedId == R.id.rb_type_2) {
					etTaskDesc.setHint("编写任务内容");
					tvSelectImg.setVisibility(View.VISIBLE);
					rlTimeXianZhi.setVisibility(View.VISIBLE);
					etTaskDesc.setVisibility(View.VISIBLE);
				}
			}
		});

		rgType2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clears the total whenever the reward type changes, so text accepted under one
				// input rule is not kept under another.
				etTotalCount.setText("");
				if (checkedId == R.id.rb_type_flowers) { // 鲜花
					tvTotalTag.setText("朵");
					if (task == null) {
						task = new ZhuanKanTask();
					}
					task.setType(1);
				} else if (checkedId == R.id.rb_type_prize) { // 糖果
					tvTotalTag.setText("个");
					if (task == null) {
						task = new ZhuanKanTask();
					}
					task.setType(2);
				} else if (checkedId == R.id.rb_type_money) {// 钱
					tvTotalTag.setText("元");
					if (task == null) {
						task = new ZhuanKanTask();
					}
					task.setType(3);
				}
			}
		});
		etTotalCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The rule follows whichever button is checked at the time of the edit. With none
				// checked the text is not filtered.
				int id = rgType2.getCheckedRadioButtonId();
				if (id == R.id.rb_type_flowers || id == R.id.rb_type_prize) {
					WalletEditMoneyUtil.inputEditCandyRule(editable);
				} else if (id == R.id.rb_type_money) {
					WalletEditMoneyUtil.inputEditMoneyRule(editable, 2);
				}
			}
		});
		etPersonNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Person counts go through the same rule as candy counts.
				WalletEditMoneyUtil.inputEditCandyRule(editable);
			}
		});
		etDays.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Day counts also use the candy count rule.
				WalletEditMoneyUtil.inputEditCandyRule(editable);
			}
		});
	}

	@Override
	protected void loadData() {
		// The adapter is given the same attachments list, so edits to that list show up after
		// notifyDataSetChanged.
		topicPostHListAdapter = new TopicPostHListAdapter(this, attachments);
		topicPostList.setAdapter(topicPostHListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Positions outside 0 to size minus 1 are ignored, so a stale index removes nothing.
	 */
	public void removeData(int position) {
		if (attachments.size() > position && position >= 0) {
			attachments.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 上传图片
	private void upLoadIcon() {
		setLoadingVisibility("正在压缩图片。。。");
		// Reset on every upload attempt, so a retry after a failed upload counts from zero.
		count = 0;
		// With no pictures there is nothing to wait for, so the flow goes straight to the upload.
		compress = TopicAttachmentsUtils.getTypeCount(attachments,
				Attachment.AttachmentType.TYPE_PICTURE);
		if (compress > 0) {
			compress(attachments);
		} else {
			setLoadingVisibility("资料上传中。。。");
			uploadAttachment();
		}

	}

	/**
	 * Each local picture without an output path gets one built from the topic directory plus the
	 * MD5 of its source URL. The same source always maps to the same file. A compression job is
	 * then started for every local picture, including those that already had a path.
	 */
	private void compress(List<Attachment> attachmentsList) {

		for (Attachment mAttachment : attachmentsList) {
			// URLs that pass URLUtil.isHttpUrl are already remote and are neither renamed nor
			// compressed.
			if (mAttachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)
					&& !URLUtil.isHttpUrl(mAttachment.getUrl())
					&& StringUtils.isEmpty(mAttachment.getCompressUrl())) {
				String outImagePath = CWSystem.getTopicPath()
						+ File.separator
						+ com.caldario.libs.utils.StringUtils.md5(mAttachment
								.getUrl());
				mAttachment.setCompressUrl(outImagePath);
			}
			if (mAttachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)
					&& !URLUtil.isHttpUrl(mAttachment.getUrl())) {
				// The three numbers are passed to ChatDao.getCompressParam as given, with the
				// source and output paths and an empty final argument.
				CompressServiceParam param = ChatDao
						.getCompressParam(800, 4090, 2048,
								mAttachment.getUrl(),
								mAttachment.getCompressUrl(), "");
				LGImgCompressorIntentService.startActionCompress(this, param);
			}
		}
	}

	/**
	 * Status 0 returns at once without checking the counter. Status 1 carries a batch of results
	 * to match against the attachments.
	 */
	public void onEventMainThread(LGImgEventFactory.LGImgCompressorStatusEvent event) {
		if (event != null) {
			int flag = event.getStuts();
			switch (flag) {
			case 0:
				return;
			case 1:
				ArrayList<LGImgCompressor.CompressResult> compressResults = event
						.getCompressResults();
				for (LGImgCompressor.CompressResult mCompressResult : compressResults) {
					// A result with status 0 is matched by output path and gets the real bitmap
					// size written back. Any other status is matched by source path, and its
					// output path is cleared.
					if (mCompressResult.getStatus() == 0) {
						for (Attachment att : attachments) {
							if (mCompressResult.getOutPath().equals(
									att.getCompressUrl())) {
								int[] size = BitmapUtil.getBitmapSize(att
										.getCompressUrl());
								if (null != size && size.length >= 1) {
									att.setWidth(size[0]);
									att.setHeight(size[1]);
								}
								count++;
							}
						}
					} else {
						for (Attachment att1 : attachments) {
							if (mCompressResult.getSrcPath().equals(
									att1.getUrl())) {
								att1.setCompressUrl(null);
								count++;
							}
						}
					}
				}
				break;
			default:
				break;
			}
			// Upload starts only when the tally equals the expected count. With two local pictures
			// and no remote ones, compress is 2: the first result brings count to 1, and the
			// second brings it to 2 and triggers uploadAttachment.
			if (count == compress) {
				setLoadingVisibility("资料上传中。。。");
				uploadAttachment();
			}
		}
	}

	/**
	 * Success moves on to createTask. Failure shows an error and hides the loading view, leaving
	 * the form filled in for another try.
	 */
	private void uploadAttachment() {
		TopicAttachmentsUtils.uploadAttachments(attachments,
				new TopicAttachmentsUtils.FileUpLoaded() {

					@Override
					public void success(List<Attachment> attachments) {
						createTask();
					}

					@Override
					public void failed(List<Attachment> attachments,
							int failedNum) {
						showToastError("图片上传失败");
						setLoadingGone();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_PICTURE:
			if (data != null) {
				// The album returns the picked file paths under "path_list". A null intent or a
				// missing list changes nothing.
				ArrayList<String> tempList = data
						.getStringArrayListExtra("path_list");
				if (tempList != null) {
					dealChoosePic(tempList);
				}
			}
			break;
		}
	}

	public void dealChoosePic(List<String> tempList) {
		loadImg(tempList);
	}

	/**
	 * Local pictures are removed first, then each returned path is added unless already present,
	 * so picking again replaces the local selection while keeping remote ones. For example,
	 * [remote A, local B] plus a pick of [C] becomes [A, C].
	 */
	private void loadImg(List<String> pathList) {
		if (null != pathList && pathList.size() > 0) {
			for (int j = 0; j < attachments.size(); j++) {
				if (attachments.get(j).getType()
						.equals(Attachment.AttachmentType.TYPE_PICTURE)
						&& (!URLUtil.isHttpUrl(attachments.get(j).getUrl()))) {
					attachments.remove(j);
					// 删除后下标回退，避免跳过下一项
					j--;
				}
			}
			for (int i = 0; i < pathList.size(); i++) {
				// Membership is checked by List.contains on a probe with only the URL set, so it
				// depends on how Attachment.equals compares.
				if (!isInTheAttachments(pathList.get(i))) {
					attachments.add(TopicAttachmentsUtils
							.getAttachment(pathList.get(i)));
				}
			}
		}
		// Runs even when nothing was picked, so the list visibility is refreshed either way.
		notifyDataSetChanged();
	}

	/**
	 * Shows the horizontal list only while the adapter reports at least one item.
	 */
	private void notifyDataSetChanged() {
		if (topicPostHListAdapter != null) {
			topicPostHListAdapter.notifyDataSetChanged();
		}
		if (topicPostHListAdapter.getCount() <= 0) {
			topicPostList.setVisibility(View.GONE);
		} else {
			topicPostList.setVisibility(View.VISIBLE);
		}
	}

	private boolean isInTheAttachments(String path) {
		Attachment a = new Attachment();
		a.setUrl(path);
		return attachments.contains(a);
	}

	/**
	 * 添加图片
	 */
	private void dealClickAddPic() {
		mIsAddPic = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Passes the request code, a string resource, the number 3 and the current picture
				// paths. The result comes back in onActivityResult.
				ActivityJumpManager.jumpToAlbum(CreateTaskActivity.this,
						REQUEST_CODE_CHOOSE_PICTURE, R.string.space, 3,
						getStringList(attachments));
			}
		}, DURATION);
	}

	/**
	 * Collects the URLs of picture attachments only, both local and remote.
	 */
	private ArrayList<String> getStringList(List<Attachment> attachments) {
		ArrayList<String> mPicList = new ArrayList<String>();
		for (Attachment attachment : attachments) {
			if (attachment.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {
				mPicList.add(attachment.getUrl());
			}
		}
		return mPicList;
	}

	/**
	 * The checks run in a fixed order: the required count fields for the mode, then the amount
	 * bounds, then description and days, then the submit. The first failure shows a toast and
	 * returns with nothing sent.
	 */
	private void checkData() {

		if (taskType == 1) {
			if (null == etPrizeCount || StringUtils.isEmpty(etPrizeCount.getText().toString())) {
				showToastAlert("请输入支持糖果或金额");
				return;
			}
		} else {
			// A user-directed task has its person count fixed at 1 in init, so the field is not
			// required.
			if (taskType != 2) {

				if (null == etPersonNum || StringUtils.isEmpty(etPersonNum.getText().toString()) || "0".equals(etPersonNum.getText().toString())) {
					showToastAlert("请输入奖励人数");
					return;
				}
			}
			if (null == etTotalCount || StringUtils.isEmpty(etTotalCount.getText().toString())) {
				showToastAlert("请输入奖励额度");
				return;
			}
		}

		// 竹为梦想不是空
		if (null != mZhuankan) {
			task.setZhuankanId(mZhuankan.getId());
			double totalcount = Double.parseDouble(etPrizeCount.getText().toString());
			// Direct support only needs an amount above zero. A task on a dream needs at least 100
			// candies or 1 unit of money.
			if (rbType1.isChecked()) {
				// 如果是糖果
				if (mZhuankan.getDreamType() == 1) {
					if (totalcount > 0) {
						task.setAmount((int)totalcount);
						edu = task.getAmount() + "糖果";
						tatalEdu = task.getAmount() + "糖果";
					} else {
						showToastAlert("支持不能为0糖果");
						return;
					}
				} else
				// 如果是钱
				if (mZhuankan.getDreamType() == 2) {
					if (totalcount > 0) {
						// Money is stored as amount times 100, rounded, so 12.5 becomes 1250.
						// Candy amounts are cast instead, so 150.7 becomes 150.
						task.setAmount((int)Math.round(totalcount*100));
						edu = totalcount + "元零钱";
						tatalEdu = totalcount + "元零钱";
					} else {
						showToastAlert("支持不能为0元");
						return;
					}
				}

			} else {
				// 如果是糖果
				if (mZhuankan.getDreamType() == 1) {
					if (totalcount >= 100.0) {
						task.setAmount((int)totalcount);
						edu = task.getAmount() + "糖果";
						tatalEdu = task.getAmount() + "糖果";
					} else {
						showToastAlert("任务奖励最低100糖果");
						return;
					}
				} else
				// 如果是钱
				if (mZhuankan.getDreamType() == 2) {
					if (totalcount >= 1.0) {
						task.setAmount((int)Math.round(totalcount*100));
						edu = totalcount + "元零钱";
						tatalEdu = totalcount + "元零钱";
					} else {
						showToastAlert("任务奖励最低1元零钱");
						return;
					}
				}
			}

			// 竹为梦想为空的情况下
		} else {

			// Type 2 already got its limit of 1 in init, and every other mode reads it from the
			// person field.
			if (taskType != 2) {
				task.setLimitPeople(Integer.parseInt(etPersonNum.getText().toString()));
			}

			double totalcount = Double.parseDouble(etTotalCount.getText().toString());
			// The type is either the default 2 from init or the value set by the reward-type radio
			// group.
			if (task.getType() == 1) {

				if (totalcount >= 3.0) {
					task.setAmount((int)totalcount);
					edu = task.getAmount() + "朵鲜花";
					// edu keeps the per-person amount, while the task amount becomes the total.
					// For example, 5 flowers for 3 people gives edu "5朵鲜花", tatalEdu "15朵鲜花" and
					// an amount of 15.
					if (task.getLimitPeople() > 0) {
						tatalEdu = task.getAmount() * task.getLimitPeople()
								+ "朵鲜花";
						task.setAmount(task.getAmount() * task.getLimitPeople());
					} else {
						tatalEdu = task.getAmount() + "朵鲜花";
					}
				} else {
					showToastAlert("任务奖励最低3朵鲜花");
					return;
				}
			} else if (task.getType() == 2) {

				if (totalcount >= 100.0) {
					task.setAmount((int)totalcount);
					edu = task.getAmount() + "糖果";
					if (task.getLimitPeople() > 0) {
						tatalEdu = task.getAmount() * task.getLimitPeople()
								+ "糖果";
						task.setAmount(task.getAmount() * task.getLimitPeople());
					} else {
						tatalEdu = task.getAmount() + "糖果";
					}
				} else {
					showToastAlert("任务奖励最低100糖果");
					return;
				}
			} else if (task.getType() == 3) {

				if (totalcount >= 1.0) {
					task.setAmount((int)Math.round(totalcount*100));
					edu = totalcount + "元零钱";
					if (task.getLimitPeople() > 0) {
						tatalEdu = task.getLimitPeople() * totalcount + "元零钱";
						// The money total is computed from the double before rounding. For
						// example, 2.5 for 4 people gives tatalEdu "10.0元零钱" and an amount of
						// 1000.
						task.setAmount((int)Math.round(task.getLimitPeople() * totalcount * 100));
					} else {
						tatalEdu = totalcount + "元零钱";
					}
				} else {
					showToastAlert("任务奖励最低1元零钱");
					return;
				}

			}
		}

		// Description and days are required for every case except a direct support, where those
		// fields are hidden.
		if (taskType != 1 || !rbType1.isChecked()) {
			if (null == etTaskDesc || StringUtils.isEmpty(etTaskDesc.getText().toString())) {
				showToastAlert("请填写任务描述");
				return;
			}

			// 赋值限制时间
			if (null == etDays || StringUtils.isEmpty(etDays.getText().toString()) || "0".equals(etDays.getText().toString())) {
				showToastAlert("请输入限制时间");
				return;
			}
		}

		// Set even when the field is hidden, so a direct support sends whatever text the field
		// holds.
		task.setDesc(etTaskDesc.getText().toString());

		// 时间单位只是天
		if (taskType != 1 || !rbType1.isChecked()) {
			task.setDays(Integer.parseInt(etDays.getText().toString()));
		}
		
		task.setAttachments(attachments);
		popupInputMethodWindow(etTaskDesc, false);
		// A direct support submits at once, while every other case first asks for confirmation in
		// a dialog.
		if (taskType == 1 && rbType1.isChecked()) {
			// 直接支持，不弹确认框
			if (attachments != null && attachments.size() > 0) {
				upLoadIcon();
			} else {
				createTask();
			}
		} else {

			// The dialog gets the person count, at least 1, plus the per-person and total texts.
			// Its confirm action dismisses it and continues with the same upload-or-create branch.
			createDialog = DialogUtils.createTaskDialog(this, task.getLimitPeople()>0?task.getLimitPeople():1, edu, tatalEdu,
					new XixinOnClickListener() {

						@Override
						public void avertRepeatOnClick(View v) {
							createDialog.dismiss();
							if (attachments != null && attachments.size() > 0) {
								upLoadIcon();
							} else {
								createTask();
							}
						}
					});
			createDialog.show();
		}
	}

	/**
	 * Failure shows an error using obj cast to a String. Error code 412 also opens the wallet
	 * screen.
	 */
	private BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {
		@Override
		public void failed(int error, Object obj) {
			super.failed(error, obj);
			if (taskType == 1) {
				showToastError("支持失败：" + (String) obj);
			} else {
				showToastError("任务创建失败：" + (String) obj);
			}
			if (error == 412) {
				WalletJumpManager.jumpToMyWalletActivity(
						CreateTaskActivity.this, R.string.space);
			}
			setLoadingGone();
		}

		@Override
		public void success(Object obj, int type) {
			super.success(obj, type);
			ZhuanKanTask createdTask = (ZhuanKanTask) obj;
			if (taskType == 1) {
				showToastSuccess("支持成功");
			} else {
				showToastSuccess("任务创建成功");
			}

			// The event carries type 3 for a direct support and taskType otherwise, so receivers
			// can tell the request kinds apart.
			TopicEventFactory.CreateTaskStatus taskEvenBus = new TopicEventFactory.CreateTaskStatus(
					createdTask);
			if (taskType == 1 && rbType1.isChecked()) {
				taskEvenBus.setTaskType(3);
			} else {
				taskEvenBus.setTaskType(taskType);
			}
			EventBus.getDefault().post(taskEvenBus);
			setLoadingGone();
			finish();
		}
	};

	/**
	 * Four request kinds are possible: dream support, a dream task, a user-directed task and an
	 * open task, chosen by taskType and the checked radio button.
	 */
	private void createTask() {
		setLoadingVisibility("正在发布任务。。。");
		if (taskType == 1) {
			if (rbType1.isChecked()) {// 竹为梦想创建支持
				TopicRequestUtil.createSupportDream(task, baseCallBack);
			} else if (rbType2.isChecked()) {// 任务的创建支持
				TopicRequestUtil.createDreamTask(task, baseCallBack);
			}
		} else if (taskType == 2) {
			TopicRequestUtil.createTaskByUser(task, baseCallBack);
		} else {
			TopicRequestUtil.createTask(task, baseCallBack);
		}
	}

	@Override
	public void recycleResource() {
		popupInputMethodWindow(etTaskDesc, false);
	}

}
