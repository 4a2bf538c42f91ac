/*
 * Shows a commodity's detail page and a bottom purchase dialog where the user picks a quantity and
 * chooses how to pay. init reads a Commodity from the intent and calls getCommodityDetail, which
 * fetches the full record by id; the result is kept in mCommodityBean and rendered by
 * dealCommodityDetail, which also fills the address and builds picture views. Every later step
 * reads mCommodityBean, so the dialog, address and pay buttons only act once a fetch has
 * succeeded. The dialog's labels are recomputed by dealBuyCandyMoney from mCommodityBean and
 * mCommodityNumber. EventBus callbacks refresh the user's balances, the detail or the address; the
 * class registers in init and unregisters in onDestroy.
 */
package com.caldario.xixin.modules.study.ui;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品详情
 * 
 */
public class CommodityDetailActivity extends BaseActivity {

	public static final String CURREN_VALUE = "crrentValueShip";

	/* 默认商品数量 */
	private int mCommodityNumber = 1;

	/* 底部弹框 */
	private CWPopDialog dialogCommodity;
	/* 底部弹框上的增加按钮 */
	private ImageView mDialogAddNumber;
	/* 底部弹框上的减少按钮 */
	private ImageView mDialogReduceNumber;
	/* 底部弹框上的商品数量 */
	private TextView mDialogNumber;

	/* 底部弹框上的商品图标 */
	private SimpleDraweeView mDialogIcon;
	/* 底部弹框上的商品名字 */
	private TextView mDialogTitle;
	/* 底部弹框上的折扣 */
	private TextView mDialogDiscount;
	/* 底部弹框上的消费等级 */
	private TextView mDialogConsume;
	/* 底部弹框上的金额 */
	private TextView mDialogPrice;
	/* 底部弹框上的关闭弹窗 */
	private ImageView mDialogDissmissIv;
	/* 底部买买买 */
	private Button mDialogBuyCandy;
	/**
	 * Money-payment button in the dialog; its label is set by dealBuyCandyMoney and it reaches
	 * clickListener under dialog_commodity_money_buy_btn.
	 */
	private Button mDialogBuyMoney;
	/* 底部弹框上的底部加钱加糖果 */
	private TextView mDialogPriceAndCandy;
	/* 底部弹框上的库存 */
	private TextView mDialogStock;

	/* 商品详情 */
	private Commodity mCommodityBean;

	/* 商品详情从上个界面传过来的 */
	private Commodity mCommodityBeanIntent;

	/* 商品图标 */
	private SimpleDraweeView mIcon;
	/* 商品名字 */
	private TextView mTitle;
	/* 商品金额 */
	private TextView mPrice;
	/* 商品折扣 */
	private TextView mDiscount;
	/* 商品内容 */
	private TextView mTopicContent;
	/* 商品地址展示 */
	private LinearLayout mShopAddressLL;
	/* 底部购买 */
	private Button mBuyBtn;
	/* 商品地址人电话 */
	private TextView mAddressNamePhone;
	/* 商品地址描述 */
	private TextView mAddressDesc;
	/* 商品现金加糖果价格 */
	private TextView mPriceAndMoney;

	/**
	 * Post-attachment area: the audio row is shown or hidden by attachment type, and the picture
	 * container is rebuilt by setTopicPostPictureListviewURI.
	 */
	private LinearLayout topicPostAudioLayout, topicPostPicLl;
	private ImageView imageAudioAnimation;
	private TextView texAudioTime;

	/**
	 * 现金和糖果的输入框输入间隔
	 */
	private final int conversionInterval = 1000;

	/** 加载框的标题 */
	private String title;

	/**
	 * Layout resource for the page; the ids looked up in findViews must exist in it.
	 */
	@Override
	protected int setView() {
		return R.layout.activity_commodity_detail;
	}

	@Override
	protected void findViews() {
		// Binds the page widgets that dealCommodityDetail and dealAddress later write to; the
		// dialog's widgets are bound separately when the dialog is first built.
		mIcon = (SimpleDraweeView) findViewById(R.id.activity_commodity_icon);
		mTitle = (TextView) findViewById(R.id.activity_commodity_title);
		mPrice = (TextView) findViewById(R.id.activity_commodity_price);
		mDiscount = (TextView) findViewById(R.id.activity_commodity_discount);
		mTopicContent = (TextView) findViewById(R.id.topic_post_content);
		mShopAddressLL = (LinearLayout) findViewById(R.id.activity_commodity_address_ll);
		mBuyBtn = (Button) findViewById(R.id.activity_commodity_buy_btn);
		mAddressNamePhone = (TextView) findViewById(R.id.activity_commodity_address_name_phone_tv);
		mAddressDesc = (TextView) findViewById(R.id.activity_commodity_address_desc_tv);
		mPriceAndMoney = (TextView) findViewById(R.id.activity_commodity_price_and_money);

		topicPostAudioLayout = (LinearLayout) findViewById(R.id.topic_post_audio_layout);
		imageAudioAnimation = (ImageView) findViewById(R.id.image_audio_animation);
		texAudioTime = (TextView) findViewById(R.id.tex_audio_time);
		topicPostPicLl = (LinearLayout) findViewById(R.id.topic_post_pic_ll);

	}

	@Override
	protected void init() {
		EventBus.getDefault().register(this);
		// Only this object's id is used, to fetch the full record; if the extra is absent,
		// getCommodityDetail does nothing and the page stays empty.
		mCommodityBeanIntent = (Commodity) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");

		title = getString(R.string.commodity_detail);
		setTitleText(title);
		getCommodityDetail();
	}

	/**
	 * Only page views are wired here; the dialog's buttons get the same listener inside
	 * showDialogBuy, because the dialog does not exist yet.
	 */
	@Override
	protected void initEvent() {
		mShopAddressLL.setOnClickListener(clickListener);
		mBuyBtn.setOnClickListener(clickListener);
		topicPostAudioLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {

	}

	/**
	 * One listener is shared by page views and dialog views, and it dispatches on view id.
	 */
	XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.activity_commodity_address_ll:
				if (null != mCommodityBean) {
					StudyJumpManager.jumpToCommodityAddress(
							CommodityDetailActivity.this,
							mCommodityBean.getAddress());
				}
				break;
			// Opens the purchase dialog even before the detail has loaded; showDialogBuy then
			// shows it without filling its fields.
			case R.id.activity_commodity_buy_btn:
				showDialogBuy();
				break;
			case R.id.dialog_commodity_dissmiss_iv:
				if (null != dialogCommodity) {
					dialogCommodity.dismiss();
				}
				break;
			// Candy payment needs the commodity plus the user's prize and money objects; if any is
			// null nothing happens and the dialog stays open. Each branch passes a different mode
			// value to jumpToCommodityMoney. Example with extraMoney 500, prize 30, quantity 2,
			// getFen 1200 and prize amount 50: extraMoney is non-zero, 1200 >= 1000 and 50 < 60,
			// so the branch passing 0 is taken.
			case R.id.dialog_commodity_candy_buy_btn:
				if (null != mCommodityBean && null != getUserInfo()
						&& null != getUserInfo().getPrize()
						&& null != getUserInfo().getMoney()) {
					// When no extra money is required, mode 4 is passed without checking either
					// balance.
					if (0 == mCommodityBean.getExtraMoney()) {
						StudyJumpManager.jumpToCommodityMoney(
								CommodityDetailActivity.this,
								mCommodityNumber, mCommodityBean, 4,
								200);
					} else if (getUserInfo().getMoney().getFen() >= mCommodityBean
							.getExtraMoney() * mCommodityNumber
							&& getUserInfo().getPrize().getAmount() < mCommodityBean
									.getPrize() * mCommodityNumber) {
						// 现金够了 糖果不够 跳转零钱
						StudyJumpManager.jumpToCommodityMoney(
								CommodityDetailActivity.this,
								mCommodityNumber, mCommodityBean, 0,
								200);
					} else if (getUserInfo().getPrize().getAmount() >= mCommodityBean
							.getPrize() * mCommodityNumber) {
						// 糖果够了 跳转零钱
						StudyJumpManager.jumpToCommodityMoney(
								CommodityDetailActivity.this,
								mCommodityNumber, mCommodityBean, 1,
								200);
					} else {
						// 两个都不够
						StudyJumpManager.jumpToCommodityMoney(
								CommodityDetailActivity.this,
								mCommodityNumber, mCommodityBean, 3,
								200);
					}
					if (null != dialogCommodity) {
						dialogCommodity.dismiss();
					}
				}

				break;
			// Money payment passes mode 3, the same value as the candy branch where neither
			// balance suffices, and it does not check user info.
			case R.id.dialog_commodity_money_buy_btn:
				if (null != mCommodityBean) {
					StudyJumpManager.jumpToCommodityMoney(
							CommodityDetailActivity.this,
							mCommodityNumber,
							mCommodityBean,
							3,
							200);
					if (null != dialogCommodity) {
						dialogCommodity.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 糖果变化的回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(WalletEventFactory.ModifyPrizeEvent event) {
		// A candy balance change triggers a reload of the user, which re-renders the dialog
		// buttons if the dialog exists.
		getStudent();
	}

	/**
	 * 商品下单成功的回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(
			GangEventFactory.CommodityOrderSuccess event) {
		// After an order succeeds, both the user and the commodity are reloaded, so the displayed
		// fields refresh.
		getStudent();
		getCommodityDetail();
	};

	public void onEventMainThread(TopicEventFactory.CreateAdress event) {
		CommodityAddress commodityAddress = event.getCommodityAddress();
		if (null != commodityAddress) {
			dealAddress(commodityAddress);
			// Storing the new address on the bean means the next tap on the address row passes it
			// to jumpToCommodityAddress.
			mCommodityBean.setAddress(commodityAddress);
		}
	};

	public void showDialogBuy() {
		if (!isFinishing()) {
			// The dialog is inflated and its views bound only once; later calls reuse them and
			// just refresh the text and listeners below.
			if (null == dialogCommodity) {
				dialogCommodity = new CWPopDialog(this, false, "#22000000");
				View dialogView = LayoutInflater.from(this).inflate(
						R.layout.dialog_commodity_buy, null, false);
				dialogCommodity.setContentView(dialogView);

				mDialogAddNumber = (ImageView) dialogCommodity
						.findViewById(R.id.dialog_commodity_add_number_iv);
				mDialogReduceNumber = (ImageView) dialogCommodity
						.findViewById(R.id.dialog_commodity_reduce_number_iv);
				mDialogNumber = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_number_tv);

				mDialogIcon = (SimpleDraweeView) dialogCommodity
						.findViewById(R.id.dialog_commodity_icon);
				mDialogTitle = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_title_tv);
				mDialogDiscount = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_discount_tv);
				mDialogPrice = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_price_tv);
				mDialogConsume = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_consume_tv);
				mDialogBuyCandy = (Button) dialogCommodity
						.findViewById(R.id.dialog_commodity_candy_buy_btn);
				mDialogBuyMoney = (Button) dialogCommodity
						.findViewById(R.id.dialog_commodity_money_buy_btn);
				mDialogDissmissIv = (ImageView) dialogCommodity
						.findViewById(R.id.dialog_commodity_dissmiss_iv);
				mDialogPriceAndCandy = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_price_and_money);
				mDialogStock = (TextView) dialogCommodity
						.findViewById(R.id.dialog_commodity_stock_tv);
			}

			// All dialog fields and listeners depend on the loaded commodity; without it the
			// dialog is still shown, with whatever it last displayed or with empty views.
			if (null != mCommodityBean) {
				if (!TextUtils.isEmpty(mCommodityBean.getIcon())) {
					String url = Utils.getAliThumbnailUrl(mCommodityBean
							.getIcon(), new ImageSize(
							DeviceUtils.getScreenWdith(), 0), 100);
					mDialogIcon.setImageURI(Uri.parse(url));
				} else {
					mDialogIcon.setImageURI(Uri.parse(""));
				}
				mDialogTitle.setText(mCommodityBean.getTitle());
				mDialogDiscount.setText("消费等级抵" + mCommodityBean.getDiscount()
						+ "%");
				mDialogPrice.setText("￥"
						+ WalletDao.getInstance().getMoney(
								mCommodityBean.getMoney()));
				if (null != getUserInfo() && null != getUserInfo().getMoney()) {
					// The discount percentage is turned into a tenths rate: discount 20 gives (100
					// - 20) / 10.0 = 8.0, so the text reads 享受8.0折扣.
					mDialogConsume.setText("消费等级"
							+ getUserInfo().getMoney().getXfLv()
							+ "享受"
							+ ((100 - mCommodityBean.getDiscount()) / 10.0)
							+ "折扣");
				}
				mDialogPriceAndCandy.setText("￥"
						+ WalletDao.getInstance().getMoney(
								mCommodityBean.getExtraMoney())
						+ " + " + mCommodityBean.getPrize() + "糖果");
				// A negative getKc is shown as 9999 in the stock label and, in the add handler,
				// allows unlimited increments.
				if (mCommodityBean.getKc() < 0) {
					mDialogStock.setText("库存:9999");
				} else {
					mDialogStock.setText("库存:" + mCommodityBean.getKc());
				}

				// With getKc equal to 0, the quantity is forced to 0, and both add and reduce
				// handlers refuse to change it.
				if (mCommodityBean.getKc() == 0) {
					mCommodityNumber = 0;
				}
				mDialogNumber.setText("" + mCommodityNumber);
				mDialogBuyCandy.setOnClickListener(clickListener);
				mDialogBuyMoney.setOnClickListener(clickListener);
				dealBuyCandyMoney();

				// Quantity rises only when getKc is negative, or when it is positive and the count
				// is below it: with getKc 3 and count 3, the tap is ignored. Each change
				// re-renders the pay buttons.
				mDialogAddNumber.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCommodityBean.getKc() < 0) {
							mCommodityNumber++;
							mDialogNumber.setText("" + mCommodityNumber);
							dealBuyCandyMoney();
						} else if (mCommodityBean.getKc() != 0
								&& mCommodityNumber < mCommodityBean.getKc()) {
							mCommodityNumber++;
							mDialogNumber.setText("" + mCommodityNumber);
							dealBuyCandyMoney();
						}
					}
				});

				mDialogReduceNumber.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reduce stops at 1, since it needs a count of at least 2; for example, 2
						// becomes 1, and a further tap is ignored.
						if (mCommodityBean.getKc() != 0 && mCommodityNumber >= 2) {
							mCommodityNumber--;
							mDialogNumber.setText("" + mCommodityNumber);
							dealBuyCandyMoney();
						}
					}
				});

				mDialogDissmissIv.setOnClickListener(clickListener);
			}
			dialogCommodity.showFromBottom();
		}

	}

	/**
	 * Fetches the current user, marks the document status as created and stores the user on the
	 * application object; the pay labels are refreshed only when the dialog has already been
	 * built, because dealBuyCandyMoney writes to dialog views.
	 */
	public void getStudent() {
		StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				UserInfo userInfo = (UserInfo) data;
				if (userInfo != null) {
					userInfo.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
					getXiXinApplication().setUserInfoStore(userInfo);
					if (null != dialogCommodity) {
						dealBuyCandyMoney();
					}
				}
			}
		});
	}

	/**
	 * 类描述：(处理现金和糖果的相关问题)
	 * 
	 */
	public void dealBuyCandyMoney() {
		// Candy label: with extraMoney 0, prize 30 and quantity 2, it reads 60糖果; with extraMoney
		// 500, the formatted 500 * 2 = 1000 is appended after 糖果+￥.
		if (null != mCommodityBean) {
			if (0 == mCommodityBean.getExtraMoney()) {
				mDialogBuyCandy.setText(mCommodityBean.getPrize()
						* mCommodityNumber + "糖果");
			} else {
				mDialogBuyCandy.setText(mCommodityBean.getPrize()
						* mCommodityNumber
						+ "糖果+￥"
						+ WalletDao.getInstance().getMoney(
								mCommodityBean.getExtraMoney()
										* mCommodityNumber));
			}

			mDialogBuyCandy.setBackgroundColor(Color.parseColor("#fec200"));
			mDialogBuyCandy.setTextColor(Color.parseColor("#ffffff"));
			// The cash price is money times quantity times (1 - discount * 0.01), truncated to int
			// before formatting by WalletDao.
			mDialogBuyMoney.setText("零钱支付￥"
					+ WalletDao.getInstance().getMoney(
							(int) (mCommodityBean.getMoney()
									* mCommodityNumber * (1 - (mCommodityBean
									.getDiscount()) * 0.01))));
		}
	}

	/**
	 * 获取商品详情
	 * */
	public void getCommodityDetail() {
		// Without an intent commodity, no request is made and the progress bar is never shown.
		if (null != mCommodityBeanIntent) {
			showMiddleProgressBar(title);
			StudyRequestUtil.getCommodityDetail(mCommodityBeanIntent.getId(),
					new BaseDao.BaseCallBack() {

						@Override
						public void failed(int errCode, Object paramObject) {
							super.failed(errCode, paramObject);
							// Only the progress bar is cleared on failure; mCommodityBean keeps
							// its previous value.
							hideMiddleProgressBar();
						}

						@Override
						public void success(Object object, int errCode) {
							super.success(object, errCode);
							hideMiddleProgressBar();
							// mCommodityBean is replaced by the fetched object before rendering,
							// so the dialog and click handlers use the server's data from this
							// point on.
							mCommodityBean = (Commodity) object;
							if (null != mCommodityBean) {
								dealCommodityDetail(mCommodityBean);
							}
						}
					});
		}
	}

	/**
	 * 处理商品详情
	 * */
	public void dealCommodityDetail(Commodity commodityBean) {
		if (null != commodityBean) {
			if (null != commodityBean.getPost()) {
				mTopicContent.setText(commodityBean.getPost().getContent());
			}
			if (!TextUtils.isEmpty(commodityBean.getIcon())) {
				String url = Utils.getAliThumbnailUrl(
						commodityBean.getIcon(), new ImageSize(
				DeviceUtils.getScreenWdith(), 0), 100);
				mIcon.setImageURI(Uri.parse(url));
			} else {
				mIcon.setImageURI(Uri.parse(""));
			}
			mTitle.setText(commodityBean.getTitle());
			mPrice.setText("￥"
					+ WalletDao.getInstance().getMoney(
							commodityBean.getMoney()));

			// mCommodityBean here is the same object passed in by getCommodityDetail; the extra
			// money is multiplied by the current quantity, while the candy count is not.
			mPriceAndMoney.setText("￥"
					+ WalletDao.getInstance().getMoney(
							mCommodityBean.getExtraMoney() * mCommodityNumber)
					+ " + " + commodityBean.getPrize() + "糖果");

			mDiscount.setText("消费等级抵" + commodityBean.getDiscount() + "%");
			if (null != commodityBean.getPost()
					&& null != commodityBean.getPost().getAttachments()) {
				String type = TopicUtils.getAttachmentsTypeByAttachments(commodityBean.getPost().getAttachments());
				// Only the no-attachment, voice and picture types change the audio row; any other
				// type leaves its visibility as it was.
				if (type.equals(Attachment.AttachmentType.TYPE_NO)) {
					topicPostAudioLayout.setVisibility(View.GONE);
				} else if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
					topicPostAudioLayout.setVisibility(View.VISIBLE);
					imageAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
					int index = TopicAttachmentsUtils.getIndexByType(commodityBean.getPost().getAttachments(), Attachment.AttachmentType.TYPE_VOICE);
					// The index is range-checked because getIndexByType may return -1; the
					// duration is divided by 1000, so 65000 becomes 65 before Utils.showTime
					// formats it.
					if (index != -1 && index < commodityBean.getPost().getAttachments().size()) {
						texAudioTime.setText(Utils.showTime((int) commodityBean.getPost().getAttachments().get(index).getDuration() / 1000));
					}
				} else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
					topicPostAudioLayout.setVisibility(View.GONE);
				}
			}

			if (null != commodityBean.getAddress()) {
				dealAddress(commodityBean.getAddress());
			}
			/* 设置列表的结点URI图片 */
			setTopicPostPictureListviewURI();
		}
	}

	/** 图片结点的集合 */
	private List<Attachment> topicPostPicList = new ArrayList<>();

	/**
	 * The picture list and its views are cleared first, so reloading the detail after an order
	 * does not duplicate the images.
	 */
	private void setTopicPostPictureListviewURI() {
		topicPostPicList.clear();
		topicPostPicList.addAll(getAttachmentsPicture(mCommodityBean));
		topicPostPicLl.removeAllViews();
		for (int i = 0; i < topicPostPicList.size(); i++) {
			final int position = i;
			final Attachment item = topicPostPicList.get(i);
			if (item != null) {
				SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) LayoutInflater
						.from(this).inflate(R.layout.adapter_post_item_pic_uri,
								topicPostPicLl, false);
				mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						scanImage(position);
					}
				});
				// Each image spans the screen width minus 40dp; the height keeps the attachment's
				// aspect ratio. Example: if the width is 960 and the item is 800x600, the height
				// is 600 * 960 / 800 = 720.
				int width = DeviceUtils.getScreenWdith() - DeviceUtils.dip2px(40.0F);
				int height = 200;
				// A zero width would divide by zero, so the fixed height of 200 is used instead.
				if (item.getWidth() != 0) {
					height = item.getHeight() * width
							/ item.getWidth();
				}
				String tmpUrl = Utils.getAliThumbnailUrl(item.getUrl(),
						new ImageSize(width, 0), 60);

				ViewGroup.LayoutParams params = mSimpleDraweeView
						.getLayoutParams();
				params.width = width;
				params.height = height;

				mSimpleDraweeView.setLayoutParams(params);
				// Resize options make Fresco decode at the view's size, and FULL_FETCH as the
				// lowest permitted level lets the request go beyond the caches.
				ImageRequest imageRequest = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(tmpUrl))
						.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
						.setResizeOptions(new ResizeOptions(width, height)).build();

				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(imageRequest).build();
				mSimpleDraweeView.setController(controller);

				topicPostPicLl.addView(mSimpleDraweeView);
			}
		}

	}

	/**
	 * Always returns a new list, empty when the commodity, its post or its attachments are null or
	 * empty; null items and items whose type is not the picture type are skipped.
	 */
	public static List<Attachment> getAttachmentsPicture(Commodity post) {
		List<Attachment> attachmentList = new ArrayList<Attachment>();
		if (post != null && post.getPost() != null
				&& post.getPost().getAttachments() != null
				&& post.getPost().getAttachments().size() != 0) {
			for (Attachment item : post.getPost().getAttachments()) {
				if (item != null) {
					String type = item.getType();
					if (type != null
							&& type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
						attachmentList.add(item);
					}
				}
			}
		}
		return attachmentList;
	}

	/**
	 * 跳转到浏览图片页面
	 * 
	 * @param position
	 *            当前图片在图片集合中的位置
	 */
	private void scanImage(int position) {
		// 数据重新封装
		ArrayList<Attachment> urlList = new ArrayList<Attachment>();
		// The list is filtered again by picture type; because topicPostPicList holds only picture
		// attachments, urlList has the same items in the same order.
		for (Attachment bmi : topicPostPicList) {
			if (bmi.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {
				urlList.add(bmi);
			}
		}
		// The tapped item's position is looked up with indexOf, which returns the first matching
		// element.
		int index = urlList.indexOf(topicPostPicList.get(position));

		// 跳转到查看大图界面
		XiXinJumpActivityManager.jumpToZoomableLongImage(this,
				R.string.space, urlList, index, 4, 4);
	}

	/**
	 * 类描述：(处理地址)
	 * 
	 * @param commodityAddress
	 */
	private void dealAddress(CommodityAddress commodityAddress) {
		// Name and phone, then the three district fields and the address, are each joined with two
		// spaces; a null address is ignored.
		if (null != commodityAddress) {
			mAddressNamePhone.setText(commodityAddress.getName() + "  "
					+ commodityAddress.getPhone());
			mAddressDesc.setText(commodityAddress.getDistrict1() + "  "
					+ commodityAddress.getDistrict2() + "  "
					+ commodityAddress.getDistrict3() + "  "
					+ commodityAddress.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the register call in init, so no event callbacks reach the
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
