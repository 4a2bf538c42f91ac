/*
 * Shows purchasable themes two per row, with each cell holding a thumbnail and a coloured status
 * label, and handles taps to buy or apply a theme. Binding a row records any theme whose
 * ThemeStudent is selected in currentTheme. Tapping a theme with no ThemeStudent runs the buy
 * flow, which stores the returned ThemeStudent on the theme and redraws. Tapping an owned,
 * unselected theme applies it on the server, moves the selected flag, saves the user info, posts a
 * change event and closes the activity. It also downloads twelve theme images, counting each
 * finished one in progress and posting another change event when the count reaches 120.
 */
package com.caldario.xixin.modules.me.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.i.FileDownLis;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Theme;
import com.caldario.xixinbase.modules.setting.bean.ThemeStudent;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {
	private BaseFragmentActivity mCtxt;
	private final LayoutInflater layoutInflater;
	private List<Theme> listData;
	/**
	 * The last theme seen during binding with a selected flag of 1; userTheme clears that theme's
	 * flag after a new theme is applied.
	 */
	private Theme currentTheme;
	/**
	 * Quality value passed to the thumbnail URL helper for every cell image.
	 */
	private static final int quality = 80;
	/**
	 * Grows by 10 for each theme asset that is already on disk or finishes downloading; it is
	 * never reset.
	 */
	private int progress;

	public ThemeAdapter(BaseFragmentActivity ctxt, List<Theme> listData) {
		this.mCtxt = ctxt;
		this.listData = listData;
		layoutInflater = LayoutInflater.from(ctxt);
	}

	@Override
	public int getCount() {
		// Rows are half the theme count, rounded up: 5 themes give 2 + 1 = 3 rows and 4 themes
		// give 2 rows.
		return listData.size() % 2 == 0 ? listData.size() / 2 : listData.size()
				/ 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in the tag of a recycled row, so the six child views are looked
		// up only once per inflated row.
		ViewHodler mViewHodler = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.personal_style_qipao_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		int n = listData.size();
		// Row position p shows themes 2p and 2p+1. With n = 5 and p = 2, index 4 exists but index
		// 5 does not, so the else branch below is taken.
		if (n > position * 2 && n > position * 2 + 1) {
			dealDynamicView1(mViewHodler, listData.get(position * 2));
			dealDynamicView2(mViewHodler, listData.get(position * 2 + 1));
		} else {
			// Only the left theme exists in this row, so the right cell is hidden with INVISIBLE
			// rather than GONE. dealDynamicView2 sets it back to VISIBLE if a recycled row is
			// later bound to a full pair.
			if (n > position * 2 && n <= position * 2 + 1) {
				dealDynamicView1(mViewHodler, listData.get(position * 2));
				mViewHodler.rl2.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.rl1 = (RelativeLayout) convertView
				.findViewById(R.id.qipao_details1);
		mViewHodler.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img_1);
		mViewHodler.tx1 = (TextView) convertView
				.findViewById(R.id.qipao_name_tx1);
		mViewHodler.rl2 = (RelativeLayout) convertView
				.findViewById(R.id.qipao_details2);
		mViewHodler.img2 = (SimpleDraweeView) convertView.findViewById(R.id.img_2);
		mViewHodler.tx2 = (TextView) convertView
				.findViewById(R.id.qipao_name_tx2);
	}

	/**
	 * Binds the left cell. A selected theme gets the orange "use" label and an owned but
	 * unselected theme gets the green label. A theme without a ThemeStudent gets a red label
	 * showing either the VIP text or the price.
	 */
	private void dealDynamicView1(ViewHodler mViewHodler, final Theme theme) {
		if (theme != null) {
			if (theme.getThemeStudent() != null
					&& theme.getThemeStudent().getSelected() == 1) {
				// Binding has this side effect: whichever selected theme is bound last becomes
				// currentTheme.
				currentTheme = theme;
			}
			mViewHodler.rl1.setVisibility(View.VISIBLE);
			// 图像载入
			if (theme.getHeadImg() != null) {

				String tempUrl = Utils.getAliThumbnailUrl(theme.getHeadImg(), null, quality);
				mViewHodler.img1.setImageURI(Uri.parse(tempUrl));
				
			}
			// A tap on a selected theme does nothing. Only unowned themes go to the buy dialog and
			// only owned, unselected themes are applied.
			mViewHodler.rl1.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					if (theme.getThemeStudent() == null) {
						showBuyThemeDialog(theme);
					} else {
						if (theme.getThemeStudent().getSelected() == 0) {
							userTheme(theme, theme.getThemeStudent().getId());
						}
					}
				}
			});

			if (theme.getThemeStudent() != null) {
				if (theme.getThemeStudent().getSelected() == 1) {
					mViewHodler.tx1.setText(mCtxt
							.getString(R.string.wallet_qipao_use));
					mViewHodler.tx1.setBackgroundColor(Color
							.parseColor("#ef810b"));
				} else {
					
					mViewHodler.tx1.setText(mCtxt
							.getString(R.string.medal_buy));
					mViewHodler.tx1.setBackgroundColor(Color
							.parseColor("#63a810"));
				}
			} else {
				if(theme.getVip()==1){
					mViewHodler.tx1.setText(R.string.vip);
				}else{
					mViewHodler.tx1.setText(mCtxt
						.getString(R.string.wallet_qipao_untctivate,
								theme.getPrize()));
				}
				mViewHodler.tx1.setBackgroundColor(Color.parseColor("#ed102c"));
			}
		}
	}

	/**
	 * Binds the right cell with the same label and tap rules as dealDynamicView1, using rl2, img2
	 * and tx2.
	 */
	private void dealDynamicView2(ViewHodler mViewHodler, final Theme theme) {
		if (theme != null) {
			if (theme.getThemeStudent() != null
					&& theme.getThemeStudent().getSelected() == 1) {
				currentTheme = theme;
			}
			mViewHodler.rl2.setVisibility(View.VISIBLE);
			if (theme != null) {
				// 图像载入
				if (theme.getHeadImg() != null) {
					String tempUrl = Utils.getAliThumbnailUrl(theme.getHeadImg(), null, quality);
					mViewHodler.img2.setImageURI(Uri.parse(tempUrl));
				}
			}
			mViewHodler.rl2.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					if (theme.getThemeStudent() == null) {
						showBuyThemeDialog(theme);
					} else {
						if (theme.getThemeStudent().getSelected() == 0) {
							userTheme(theme, theme.getThemeStudent().getId());
						}
					}
				}
			});

			if (theme.getThemeStudent() != null) {
				if (theme.getThemeStudent().getSelected() == 1) {
					mViewHodler.tx2.setText(mCtxt
							.getString(R.string.wallet_qipao_use));
					mViewHodler.tx2.setBackgroundColor(Color
							.parseColor("#ef810b"));

				} else {
					mViewHodler.tx2.setText(mCtxt
							.getString(R.string.medal_buy));
					mViewHodler.tx2.setBackgroundColor(Color
							.parseColor("#63a810"));
				}
			} else {
				if(theme.getVip()==1){
					mViewHodler.tx2.setText(R.string.vip);
				}else{
					mViewHodler.tx2.setText(mCtxt
						.getString(R.string.wallet_qipao_untctivate,
								theme.getPrize()));
				}
				mViewHodler.tx2.setBackgroundColor(Color.parseColor("#ed102c"));
			}
		}
	}

	/**
	 * Holds the two cells of one row, left (suffix 1) and right (suffix 2).
	 */
	private class ViewHodler {
		private RelativeLayout rl1;
		private RelativeLayout rl2;
		private TextView tx1;
		private TextView tx2;
		private SimpleDraweeView img1;
		private SimpleDraweeView img2;
	}

	/**
	 * A VIP theme is bought at once, with no confirmation, when the user has an unexpired VIP
	 * record. Otherwise the user is offered the VIP dialog. Any other theme is bought only after
	 * the confirm dialog.
	 */
	private void showBuyThemeDialog(final Theme theme) {
		if(theme.getVip()==1){
			// A missing VIP record or an expired flag of 1 both lead to the open-VIP prompt.
			if(mCtxt.getUserInfo().getVip()!=null&&mCtxt.getUserInfo().getVip().getExpired()!=1){
				buyTheme(theme);
			}else{
				CWDialog dialog = new CWDialog(mCtxt, false, false);
				String message = mCtxt
						.getString(R.string.vip_theme_buy);
				dialog.setMessage(message, 16, Color.BLACK);
				dialog.setPositiveButton(R.string.open_vip, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						XixinUtils.showOpenVipDialog(mCtxt);
					}
				});
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.show();
			}
		}else{
			CWDialog dialog = new CWDialog(mCtxt, false, false);
			String message = mCtxt
					.getString(R.string.theme_buy_comfirm);
			dialog.setMessage(message, 16, Color.BLACK);
			dialog.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					buyTheme(theme);
				}
			});
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
	}

	private void buyTheme(final Theme theme) {
		SysSettingRequestUtil.buyTheme(theme.getId(),
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// The buy response is taken as the theme's new ThemeStudent. This makes
						// the next tap on the cell apply the theme instead of buying it.
						ThemeStudent themeStudent = (ThemeStudent) data;
						theme.setThemeStudent(themeStudent);
						notifyDataSetChanged();
						mCtxt.showToastSuccess(R.string.medal_buy_suc);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						if (mCtxt != null) {
							// Error code 403 opens the dialog for buying more candy. Other errors
							// show the server's message, which is cast to String.
							if(errCode == 403){
								mCtxt.showToBuyCandyDialog();
							}else{
								mCtxt.showToastError(mCtxt.getString(R.string.medal_buy_fail)
										+ ":" + (String) data);
							}
						}
					}
				});
	}

	/**
	 * 装载主题
	 */
	private void userTheme(final Theme theme, final String id) {
		// Applies the owned theme by its ThemeStudent id; all local state changes happen only
		// after the server reports success.
		SysSettingRequestUtil.userTheme(id,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data) {
						super.success(data);
						// The downloads run asynchronously and continue after the activity is
						// finished below, so the second change event can arrive later.
						downTheme(theme);
						mCtxt.showToastSuccess(R.string.chage_theme_suc);
						// The new theme is flagged before the old one is cleared. This works
						// because a tap only reaches here for a theme whose flag is 0, so it can
						// never be currentTheme.
						theme.getThemeStudent().setSelected(1);
						if (currentTheme != null) {
							currentTheme.getThemeStudent().setSelected(0);
						}
						notifyDataSetChanged();
						UserInfo u = mCtxt.getUserInfo();
						// Storing the updated user info in the application object keeps the chosen
						// theme after this screen closes.
						u.setTheme(theme);
						((XiXinApplication) mCtxt.getApplication())
								.setUserInfoStore(u);
						SettingEventFactory.ChangeThemeSuc event = new SettingEventFactory.ChangeThemeSuc();
						EventBus.getDefault().post(event);
						// Closes the screen right after posting the first change event, without
						// waiting for the asset downloads.
						mCtxt.finish();

					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						mCtxt.showToastError(mCtxt
								.getString(R.string.chage_theme_fail) + ":"
								+ (String) data);
					};
				});
	};

	/**
	 * 下载主题资源文件
	 * 
	 * @param theme
	 */
	private void downTheme(Theme theme) {
		String url1_s;
		String url2_s;
		String url3_s;
		String url4_s;
		String url5_s;
		String tempUrl;
		// Builds twelve remote paths for this theme id: five buttons, the button bar background,
		// the chat background and five "_s" button variants. Each one is fetched into the skin
		// folder.
		String id = theme.getId();
		String url1 = XixinUtils.getThemePath("_nbtn1", id);
		String url2 = XixinUtils.getThemePath("_nbtn2", id);
		String url3 = XixinUtils.getThemePath("_nbtn3", id);
		String url4 = XixinUtils.getThemePath("_nbtn4", id);
		String url5 = XixinUtils.getThemePath("_nbtn5", id);
		/** 背景图 */
		String url6 = XixinUtils.getThemePath("_nbtnBg", id);
		/** 聊天背景 */
		String url7 = XixinUtils.getThemePath("_chatBg", id);
		// Each local file is named by the MD5 of its remote path, so every asset maps to one fixed
		// file and can be found again later.
		tempUrl = CWSystem.getSkinThemePath() + File.separator;
		downThemeIv(url1, tempUrl + StringUtils.md5(url1));
		downThemeIv(url2, tempUrl + StringUtils.md5(url2));
		downThemeIv(url3, tempUrl + StringUtils.md5(url3));
		downThemeIv(url4, tempUrl + StringUtils.md5(url4));
		downThemeIv(url5, tempUrl + StringUtils.md5(url5));
		downThemeIv(url6, tempUrl + StringUtils.md5(url6));
		downThemeIv(url7, tempUrl + StringUtils.md5(url7));
		url5_s = XixinUtils.getThemePath("_nbtn5_s", id);
		downThemeIv(url5_s, tempUrl + StringUtils.md5(url5_s));
		url4_s = XixinUtils.getThemePath("_nbtn4_s", id);
		downThemeIv(url4_s, tempUrl + StringUtils.md5(url4_s));
		url3_s = XixinUtils.getThemePath("_nbtn3_s", id);
		downThemeIv(url3_s, tempUrl + StringUtils.md5(url3_s));
		url2_s = XixinUtils.getThemePath("_nbtn2_s", id);
		downThemeIv(url2_s, tempUrl + StringUtils.md5(url2_s));
		url1_s = XixinUtils.getThemePath("_nbtn1_s", id);
		downThemeIv(url1_s, tempUrl + StringUtils.md5(url1_s));
	}

	/**
	 * 下载主题资源（单个）
	 * 
	 * @param tempUrl
	 * @param path
	 */
	private void downThemeIv(String tempUrl, String path) {
		// An existing file counts as loaded without downloading. If all twelve already exist,
		// progress reaches 120 at once.
		File downFile = new File(path);
		if (!downFile.exists()) {
			FileDownLis lis = new FileDownLis() {

				@Override
				public void success(Object tag) {
					CWLog.i("success", "success");
					isLoaded();
				}

				@Override
				public void progress(long cur, long total, Object tag) {
					CWLog.i("progress", "progress");
				}

				@Override
				public void error(int errCode, Object tag) {
					// Failures are only logged and do not add to progress, so one failed asset
					// keeps the 120 count from being reached.
					CWLog.i("errCode", "errCode");
				}

			};
			AliFileManager.getInstance().downloadFile(tempUrl, path, lis);
		} else {
			isLoaded();
		}
	}

	/**
	 * 监听下载theme资源文件是否已经下载完毕
	 */
	private void isLoaded() {
		// Twelve assets at 10 each reach exactly 120. The event is posted only on that exact
		// value, so a later theme application that pushes the counter past 120 posts nothing.
		progress += 10;
		if (progress == 120) {
			SettingEventFactory.ChangeThemeSuc event = new SettingEventFactory.ChangeThemeSuc();
			EventBus.getDefault().post(event);
		}
	}
}
