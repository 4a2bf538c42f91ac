/*
 * Static helpers used across the app: notification and keyboard control, clipboard access, package
 * checks, array splitting, number and time formatting, text checks with regular expressions, and
 * image URL rewriting. Region lookups open a SQLite file by path on each call, query table
 * province_city by zone code, type or refrence, and close it before returning. Photo permission is
 * fetched with an asynchronous HTTP request whose success handler parses the JSON reply and passes
 * it to refreshAuthorize, which caches the result in per-user shared preferences. The thumbnail
 * builders share one chain of getAliThumbnailUrl overloads that fill in defaults and end in the
 * seven-argument form, which appends the size and quality suffix.
 */
package com.caldario.xixinbase.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.City;
import com.caldario.xixinbase.bean.RightResult;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.Expression;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.google.gson.Gson;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the static fields below are shared by every caller and thread.
 */
@SuppressLint("NewApi")
public class Utils {

	/**
	 * Overwritten by showKeyBoard and hidKeyBoard on each call with the manager from the given
	 * context, so it holds only the most recently used one.
	 */
	private static InputMethodManager inputMethodManager;

	private static MediaPlayer player;

	@SuppressWarnings("deprecation")
	public static void cancelNotification(Context mContext, String flag) {
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each known flag cancels the notification posted under the same tag string with a fixed
		// id (0 or 1); "all" clears every notification of the app, and any other value does
		// nothing. A null flag throws NullPointerException.
		if (flag.equals("flag_auto_cancel"))
			mNotificationManager.cancel(
					"flag_auto_cancel", 0);
		else if (flag.equals("flag_ongoing_event"))
			mNotificationManager.cancel(
					"flag_ongoing_event", 1);
		else if (flag.equals("all"))
			mNotificationManager.cancelAll();
	}

	public static boolean isAuthorize(Activity context, DialogCallback callback) {
		return true;
	}

	public interface DialogCallback {
		void negativeCallback();

		void positiviCallback();
	}

	/**
	 * 是否是 TCP 文件地址格式（IP:端口|路径）
	 * 
	 * @param url
	 *            图片路径
	 * @return
	 */
	public static boolean isTCPFileFormat(String url) {
		// A null url returns false rather than failing inside the matcher.
		if (url == null) {
			return false;
		}
		StringBuffer sb = new StringBuffer();
		// The pattern needs four dot-separated octets of values up to 255, a colon, a port of one
		// to five digits (not range-checked), a single '|', and then any path, anchored at both
		// ends.
		sb.append("^(25[0-5]|2[0-4][0-9]|[0-1]{1}[0-9]{2}|[1-9]{1}[0-9]{1}|[1-9])");
		sb.append("\\.(25[0-5]|2[0-4][0-9]|[0-1]{1}[0-9]{2}|[1-9]{1}[0-9]{1}|[1-9]|0)\\");
		sb.append(".(25[0-5]|2[0-4][0-9]|[0-1]{1}[0-9]{2}|[1-9]{1}[0-9]{1}|[1-9]|0)\\.");
		sb.append("(25[0-5]|2[0-4][0-9]|[0-1]{1}[0-9]{2}|[1-9]{1}[0-9]{1}|[0-9])");
		sb.append(":\\d{1,5}?\\|{1}.*$");

		Pattern pattern = Pattern.compile(sb.toString());
		Matcher matcher = pattern.matcher(url);
		return matcher.find();

	}

	public static boolean isNetPath(String url) {
		return isTCPFileFormat(url) || URLUtil.isHttpUrl(url)
				|| URLUtil.isHttpsUrl(url);
	}

	public static String getLocalMacAddress(Context activity) {
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Returns "" when the Wi-Fi service has no connection info.
		return null == info ? "" : info.getMacAddress();
	}

	/**
	 * Set to true when the photo-right request reaches success, before the reply is parsed, and
	 * set to false on error.
	 */
	private static boolean getRightSucced = false;

	public static void getTakePhotoRight(final UserInfo user,
			final BaseDao.BaseCallBack... call) {
		// With a null user nothing is sent and no callback fires.
		if (user != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", TPAction.ACTION_TAKE_PHOTO_RIGHT);
			params.put("userId", user.getUserId() + "");
			params.put("serviceId", "14");

			AsyncHttpRequest request = new AsyncHttpRequest(params,
					new AsyncHttpRequest.RequestCallback() {
						@Override
						public void success(String content) {
							super.success(content);
							try {
								// The flag is set before parsing, so it stays true even when the
								// JSON parse or refreshAuthorize throws and the failure path runs.
								getRightSucced = true;
								Gson mGson = new Gson();
								RightResult result = mGson.fromJson(content,
										RightResult.class);
								refreshAuthorize(result, user);
								// Only the first callback in the varargs is ever notified; any
								// extra ones are ignored.
								if (null != call && call.length > 0) {
									call[0].success();
								}
							} catch (Exception e) {
								e.printStackTrace();

								if (null != call && call.length > 0) {
									// Parse failures are reported as failed(0, null), the same way
									// as network errors.
									call[0].failed(0,
											null);
								}
							}

						}

						@Override
						public void error(int errorType) {
							super.error(errorType);
							getRightSucced = false;
							if (null != call && call.length > 0) {
								call[0].failed(0,
										null);
							}
						}
					});
			request.execute();
		}
	}

	/**
	 * 更新权限
	 * 
	 * @param right
	 * @param user
	 */
	public static void refreshAuthorize(RightResult right, UserInfo user) {
		// A null result leaves the cache untouched. When right is non-null, user must be non-null
		// because its id names the preferences file.
		if (null != right) {
			// 权限缓存
			SharedPreferences share = CWSys.getSharedPreferences("TAKE_PHTOT_RIGHT"
					+ user.getUserId());
			// 记录当天零点时间
			Date d = new Date();
			// Stores today's date with hour, minute and second set to zero in local time, marking
			// the day the cache was written.
			d.setHours(0);
			d.setMinutes(0);
			d.setSeconds(0);
			share.edit().putLong("SHARED_PREP_TAKE_PHTOT_RIGHT_CUR", d.getTime())
					.commit();
			// Remaining days are written only when the reply carries data; otherwise the previous
			// count stays and only the date is updated.
			if (right.getData() != null) {
				share.edit()
						.putInt("TAKE_PHTOT_RIGHT",
								right.getData().getRemainDays()).commit();
			}

		}

	}

	public static void copyContent(TextView tv, Context context) {
		copyContent(tv.getText().toString(), context);
	}

	public static void copyContent(String content, Context context) {
		// From API 11 the content ClipboardManager is used; older systems only offer the text one
		// under the same service name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager copyManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyManager.setText(content);
		} else {
			android.text.ClipboardManager copyManager = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyManager.setText(content);
		}
	}

	/**
	 * 判断是否安装一个程序
	 * 
	 * @param packagename
	 * @param activity
	 * @return
	 */
	public static boolean isApkAvailable(String packagename, Activity activity) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A missing package throws NameNotFoundException, which leaves packageInfo null and yields
		// false.
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isAppRuning(Context mContext, String packgeName) {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// Only the 100 most recent tasks are checked; a task counts when either its top or its
		// base activity belongs to the package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(packgeName)
					|| info.baseActivity.getPackageName().equals(packgeName)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	/**
	 * 根据指定的大小将数组分割为子数组(不能整除的以剩余的元素占一个新的子数组)
	 * 
	 * @param array
	 *            需要分割的int数组
	 * @param subSize
	 *            分割的子数组大小
	 * @return 分割后的子数组集合,Object[]结构为:[[1,2,3],[4,5,6],...]
	 */
	public static Object[] splitArray(int[] array, int subSize) {
		// Count is the ceiling of length / subSize: with 7 items and subSize 3 it is 3, giving the
		// items at indexes 0–2, 3–5 and 6. A subSize of 0 throws ArithmeticException, and an empty
		// array gives an empty result.
		int count = array.length % subSize == 0 ? array.length / subSize
				: array.length / subSize + 1;
		List<List<Integer>> subAryList = new ArrayList<List<Integer>>();
		for (int i = 0; i < count; i++) {
			int index = i * subSize;
			List<Integer> list = new ArrayList<Integer>();
			int j = 0;
			// The index bound ends the last, shorter chunk early.
			while (j < subSize && index < array.length) {
				list.add(array[index++]);
				j++;
			}
			subAryList.add(list);
		}
		// The lists are copied back into int arrays, so each element of the result is an int[]
		// that callers must cast.
		Object[] subAry = new Object[subAryList.size()];
		for (int i = 0; i < subAryList.size(); i++) {
			List<Integer> subList = subAryList.get(i);
			int[] subAryItem = new int[subList.size()];
			for (int j = 0; j < subList.size(); j++) {
				subAryItem[j] = subList.get(j).intValue();
			}
			subAry[i] = subAryItem;
		}
		return subAry;
	}

	/**
	 * 根据指定的大小将数组分割为子数组(不能整除的以剩余的元素占一个新的子数组) 通用List处理
	 * 
	 * @param array
	 * @param subSize
	 * @return
	 */
	public static List<List<Expression>> splitArray(List<Expression> array,
			int subSize) {
		// Same chunking as the int version, but the lists are returned directly and hold the same
		// Expression references as the input.
		int count = array.size() % subSize == 0 ? array.size() / subSize
				: array.size() / subSize + 1;
		List<List<Expression>> subAryList = new ArrayList<List<Expression>>();
		for (int i = 0; i < count; i++) {
			int index = i * subSize;
			List<Expression> list = new ArrayList<Expression>();
			int j = 0;
			while (j < subSize && index < array.size()) {
				list.add(array.get(index++));
				j++;
			}
			subAryList.add(list);
		}
		return subAryList;
	}

	/**
	 * 根据指定的大小将数组分割为子数组(不能整除的以剩余的元素占一个新的子数组)
	 * 
	 * @param array
	 *            需要分割的String数组
	 * @param subSize
	 *            分割的子数组大小
	 * @return 分割后的子数组集合,Object[]结构为:[[a,b,c],[d,e,f],...]
	 */
	public static Object[] splitArray(String[] array, int subSize) {
		// Same chunking; each element of the result is a String[].
		int count = array.length % subSize == 0 ? array.length / subSize
				: array.length / subSize + 1;
		List<List<String>> subAryList = new ArrayList<List<String>>();
		for (int i = 0; i < count; i++) {
			int index = i * subSize;
			List<String> list = new ArrayList<String>();
			int j = 0;
			while (j < subSize && index < array.length) {
				list.add(array[index++]);
				j++;
			}
			subAryList.add(list);
		}
		Object[] subAry = new Object[subAryList.size()];
		for (int i = 0; i < subAryList.size(); i++) {
			List<String> subList = subAryList.get(i);
			String[] subAryItem = new String[subList.size()];
			for (int j = 0; j < subList.size(); j++) {
				subAryItem[j] = subList.get(j);
			}
			subAry[i] = subAryItem;
		}
		return subAry;
	}

	/**
	 * Same chunking for any object array; each element of the result is an Object[] holding the
	 * same references.
	 */
	public static Object[] splitArray(Object[] array, int subSize) {
		int count = array.length % subSize == 0 ? array.length / subSize
				: array.length / subSize + 1;
		List<List<Object>> subAryList = new ArrayList<List<Object>>();
		for (int i = 0; i < count; i++) {
			int index = i * subSize;
			List<Object> list = new ArrayList<Object>();
			int j = 0;
			while (j < subSize && index < array.length) {
				list.add(array[index++]);
				j++;
			}
			subAryList.add(list);
		}
		Object[] subAry = new Object[subAryList.size()];
		for (int i = 0; i < subAryList.size(); i++) {
			List<Object> subList = subAryList.get(i);
			Object[] subAryItem = new Object[subList.size()];
			for (int j = 0; j < subList.size(); j++) {
				subAryItem[j] = subList.get(j);
			}
			subAry[i] = subAryItem;
		}
		return subAry;
	}

	public static void showKeyBoard(Context context) {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is shown
		// hides it.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hidKeyBoard(Context context) {
		if (context == null)
			return;
		try {
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The context must be an Activity; any other type throws ClassCastException, which the
			// catch below only logs. Nothing happens when no view has focus or the focused view
			// has no window token.
			if (((Activity) context).getCurrentFocus() != null
					&& ((Activity) context).getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String encrypt(String md5Str) {
		String key = "<ENCRYPT_KEY>";
		int keyLen = key.length();
		byte[] retByte = new byte[4096];
		int i = 0, j = 0, index = 0;
		int md5Len = md5Str.length();

		String s = "";
		// Inputs shorter than the key, or of 4096 characters or more, return an empty string, so
		// the fixed buffer is never overrun.
		if ((md5Len < keyLen) || (md5Len >= 4096))
			return s;

		// 与密钥循环异或后再取 md5
		for (i = 0; i < md5Len; i++) {
			if (j >= keyLen)
				j = 0;

			// Each character is XORed with the key character at j, which wraps back to 0 at the
			// end of the key, and the cast keeps only the low 8 bits.
			retByte[index++] = (byte) (key.charAt(j) ^ md5Str.charAt(i));
			j++;
		}

		return StringUtils.md5(retByte, md5Len).toString();
	}

	/**
	 * 通过code获取code所对应的地址
	 * 
	 * @param file
	 *            数据库文件
	 * @param nowAddress
	 *            一次截去两位
	 * @return
	 */
	public static String getAddress(String file, String nowAddress) {
		// A null code returns "", and lengths other than 2, 4 and 6 return "" without opening the
		// database.
		if (nowAddress == null) {
			return "";
		}
		StringBuffer address = new StringBuffer();
		if (nowAddress.length() == 2 || nowAddress.length() == 4
				|| nowAddress.length() == 6) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (db.isOpen()) {
				// Codes are hierarchical in two-character steps: a six-character code 'aabbcc'
				// looks up 'aa', 'aabb' and then 'aabbcc', appending every matching zonestr, so
				// the result reads from the widest region down.
				if (nowAddress.length() >= 2) {
					Cursor provinCursor = db
							.rawQuery(
									"select zonestr from province_city where zonenum=?",
									new String[] { nowAddress.substring(0, 2) });
					while (provinCursor.moveToNext()) {
						address = address.append(provinCursor.getString(0));
					}
					provinCursor.close();
				}
				if (nowAddress.length() >= 4) {
					Cursor cityCursor = db
							.rawQuery(
									"select zonestr from province_city where zonenum=?",
									new String[] { nowAddress.substring(0, 4) });
					while (cityCursor.moveToNext()) {
						address = address.append(cityCursor.getString(0));
					}
					cityCursor.close();
				}
				if (nowAddress.length() >= 6) {
					Cursor townCursor = db
							.rawQuery(
									"select zonestr from province_city where zonenum=?",
									new String[] { nowAddress });
					while (townCursor.moveToNext()) {
						address = address.append(townCursor.getString(0));
					}
					townCursor.close();
				}

				db.close();
			}
		}
		return address.toString();
	}

	/**
	 * 根据地址类型获取地址
	 * 
	 * @param file
	 * @param type
	 * @return
	 */
	public static List<City> getCitysByType(String file, int type) {
		List<City> list = new ArrayList<City>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Rows are added in the order the query returns them; if the file cannot be opened the
		// list is empty.
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from province_city where type = ?", new String[] { type + "" });
			while (cursor.moveToNext()) {
				list.add(getCityByCursor(cursor));
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 根据关联获取地址
	 * 
	 * @param file
	 * @param refrence
	 * @return
	 */
	public static List<City> getCitysByRefrence(String file, int refrence) {
		List<City> list = new ArrayList<City>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Same reading as getCitysByType, filtered on the refrence column instead of type.
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from province_city where refrence = ?", new String[] { refrence + "" });
			while (cursor.moveToNext()) {
				list.add(getCityByCursor(cursor));
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/***
	 * 根据code获取虚拟位置
	 * 
	 * @param file
	 * @param nowAddress
	 * @return
	 */
	public static List<Integer> getAddressIndex(String file, String nowAddress) {
		// Returns one position per level of the code: for a six-character code, the positions of
		// its two- and four-character prefixes come first by recursion, followed by its own
		// position among the rows that share its parent as refrence.
		if (nowAddress == null) {
			return null;
		}
		List<Integer> indexList = new ArrayList<Integer>();

		int index = 0;
		// Codes of length 2, and any length other than 4 or 6, are searched among rows whose
		// refrence is '0'.
		String refId = "0";
		if (nowAddress.length() == 4) {
			refId = nowAddress.substring(0, 2);
			indexList.addAll(getAddressIndex(file, refId));
		} else if (nowAddress.length() == 6) {
			refId = nowAddress.substring(0, 4);
			indexList.addAll(getAddressIndex(file, refId));
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery(
							"select zonenum from province_city where refrence=?",
							new String[] { refId });
			// The position is counted in the query's row order; a code that is not found yields
			// the number of rows scanned, one past the last.
			while (cursor.moveToNext()) {
				if (nowAddress.equals(cursor.getString(0))) {
					break;
				}
				index++;
			}
			indexList.add(index);
			cursor.close();
			db.close();
		}

		return indexList;
	}

	/**
	 * 通过类型获取子级地址的最大长度
	 * 
	 * @param type
	 * @param file
	 * @return
	 */
	public static int getMaxLengthOfTyep(int type, String file) {
		int i = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Returns the largest zonestr length among rows of that type, or 0 when the file cannot be
		// opened.
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery(
							"select max(length(zonestr)) from province_city where type = ?",
							new String[] { type + "" });
			if (cursor.moveToNext()) {
				i = cursor.getInt(0);
			}
		}
		return i;
	}

	/**
	 * 通过关联获取子级地址的最大长度
	 * 
	 * @param refrence
	 * @param file
	 * @return
	 */
	public static int getMaxLengthOfRefrence(int refrence, String file) {
		int i = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Same as getMaxLengthOfTyep, but it selects the children of one refrence.
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select max(length(zonestr)) from province_city where refrence = ?",
					new String[] { refrence + "" });
			if (cursor.moveToNext()) {
				i = cursor.getInt(0);
			}
		}
		return i;
	}

	/**
	 * 从游标当前行读取城市信息
	 * 
	 * @param cur
	 * @return
	 */
	private static City getCityByCursor(Cursor cur) {
		// Reads the current row by column name, so the query must return refrence, type, zonenum,
		// zonestr and ID; both callers use select *.
		City city = new City();
		city.setRefrence(cur.getInt(cur.getColumnIndex("refrence")));
		city.setType(cur.getInt(cur.getColumnIndex("type")));
		city.setZoneNum(cur.getInt(cur.getColumnIndex("zonenum")));
		city.setZoneStr(cur.getString(cur.getColumnIndex("zonestr")));
		city.setId(cur.getInt(cur.getColumnIndex("ID")));
		return city;
	}

	/**
	 * 
	 * @param time
	 *            数字
	 */
	public static int scaleMath(double time, int scale) {
		// new BigDecimal(double) keeps the exact binary value, and half-up rounding acts on that
		// value. 2.5 at scale 0 gives 3, while 2.675 at scale 2 gives 2.67 because the stored
		// double is slightly below 2.675. intValue then drops any fraction, so a scale above 0
		// ends in truncation.
		BigDecimal bd = new BigDecimal(time);
		BigDecimal rounded = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return rounded.intValue();
	}

	/**
	 * 
	 * @param time
	 *            数字
	 */
	public static double scaleMathDouble(double time, int scale) {
		// Same rounding as scaleMath, but the fraction is kept. The value is converted back to
		// double, so it may not print exactly as the decimal does.
		BigDecimal bd = new BigDecimal(time);
		BigDecimal rounded = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return rounded.doubleValue();
	}

	/**
	 * 
	 * @param picUrls
	 *            图片集合
	 */
	public static String constPicUrl(List<String> picUrls) {
		// The items are joined with commas and the final comma is removed, so ['a','b'] becomes
		// 'a,b'; a null item appears as 'null'.
		if (picUrls == null || picUrls.size() == 0) {
			return "";
		} else {
			StringBuilder result = new StringBuilder();
			boolean intoFlag = false;
			for (int i = 0, len = picUrls.size(); i < len; i++) {
				intoFlag = true;
				result.append(picUrls.get(i) + ",");
			}
			if (intoFlag)
				result.deleteCharAt(result.length() - 1);
			return result.toString();
		}
	}

	/**
	 * 
	 * @param picUrls
	 *            图片集合
	 */
	public static String constPicUrl(String[] picUrls) {
		if (picUrls == null || picUrls.length == 0) {
			return "";
		} else {
			return constPicUrl(Arrays.asList(picUrls));
		}
	}

	/**
	 * 读取本地资源的图片
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图片资源id
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel, which halves the memory of
		// ARGB_8888 but drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		Bitmap bitmap = null;
		// A null context returns null instead of decoding.
		if (context != null) {
			bitmap = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(resId), null, opt);
		}
		return bitmap;
	}

	/**
	 * 显示时间
	 * 
	 * @param time
	 * 
	 * @return
	 */
	public static String showTime(int time) {
		int minute, hour, second;
		// Splits seconds into hours, minutes and seconds: 3725 gives minute 62 and hour 1, then
		// second 5 and minute 2, printed as 01:02:05. 125 has no hours and prints 02:05. Hours are
		// not capped at 24.
		second = time;
		minute = second / 60;
		hour = minute / 60;
		second = second % 60;
		minute = minute % 60;
		return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second)
				: String.format("%02d:%02d", minute, second);
	}

	public static String formatString(String s, String zhengzhe) {
		// Only strings that contain Chinese characters and one of the listed domain suffixes are
		// changed; anything else comes back as given.
		if (s == null || zhengzhe == null) {
			return s;
		}
		if (!StringUtils.isContainsChinese(s)) {
			return s;
		}

		String st = "";
		int stLenth = 0;

		// Order matters: '.com.cn' is tested before '.com' and '.cn' so the longer suffix wins.
		// The first suffix in this list that occurs anywhere is used, not the one that comes
		// earliest in the string.
		if (s.contains(".com.cn")) {
			st = ".com.cn";
			stLenth = 7;
		} else if (s.contains(".com")) {
			st = ".com";
			stLenth = 4;
		} else if (s.contains(".net")) {
			st = ".net";
			stLenth = 4;
		} else if (s.contains(".edu")) {
			st = ".edu";
			stLenth = 4;
		} else if (s.contains(".gov")) {
			st = ".gov";
			stLenth = 4;
		} else if (s.contains(".tel")) {
			st = ".tel";
			stLenth = 4;
		} else if (s.contains(".org")) {
			st = ".org";
			stLenth = 4;
		} else if (s.contains(".info")) {
			st = ".info";
			stLenth = 5;
		} else if (s.contains(".name")) {
			st = ".name";
			stLenth = 5;
		} else if (s.contains(".cn")) {
			st = ".cn";
			stLenth = 3;
		} else {
			return s;
		}

		// st1 is the text before the first occurrence of the suffix, and st2 is the text after it.
		String st1 = s.substring(0, s.indexOf(st));
		String st2 = s.substring(s.indexOf(st) + stLenth);

		int st1Len = st1.length();
		int st2Len = st2.length();

		int index1 = -1;
		int index2 = -1;

		// Finds the last Chinese character before the suffix, and a space is put after it to
		// separate the Chinese text from the domain name.
		for (int i = st1Len; i >= 0; i--) {
			char c = s.charAt(i);
			if (StringUtils.isChinese(c)) {
				index1 = i;
				break;
			}
		}

		if (index1 > -1) {
			st1 = st1.substring(0, index1 + 1) + " "
					+ st1.substring(index1 + 1);
		}

		for (int i = 0; i < st2Len; i++) {
			char c = st2.charAt(i);
			if (StringUtils.isChinese(c)) {
				index2 = i;
				break;
			}
		}

		if (index2 > -1) {
			st2 = isExpression(st2, index2, zhengzhe);
		}

		s = st1 + st + st2;
		return s;
	}

	public static String isExpression(String st, int index, String zhengze) {
		boolean flag = false;
		if (st == null || zhengze == null) {
			return st;
		}

		String biaoqing = "";
		// When the character just before index starts a case-insensitive match of zhengze, the
		// space goes before that character instead, so a match that begins just before the Chinese
		// text stays whole. At index 0 the pattern is not tried and the space is simply put first.
		if (index != 0) {
			biaoqing = st.substring(index - 1);
			Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
			Matcher matcher = sinaPatten.matcher(biaoqing);
			if (matcher.find()) {
				if (matcher.start() == 0) {
					flag = true;
				}
			}
		}

		if (flag) {
			st = st.substring(0, index - 1) + " " + biaoqing;
		} else {
			st = st.substring(0, index) + " " + st.substring(index);
		}

		return st;
	}

	/**
	 * 获取应用程序版本
	 * 
	 * @param name
	 * @return
	 */

	public static int getAppVersion(String name, Context context) {
		try {

			// Any failure, including a package that is not installed, is logged and gives -1.
			PackageInfo info = context.getPackageManager().getPackageInfo(name,
					0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 判断地址是否是网络地址
	 * 
	 * @param s
	 * @return
	 */

	public static boolean isNetUrl(String s) {
		// Apart from http and https URLs, any string that merely contains one of the listed
		// suffixes counts, so plain text containing '.net' returns true.
		return URLUtil.isHttpsUrl(s) || URLUtil.isHttpUrl(s)
				|| s.contains(".com.cn") || s.contains(".com")
				|| s.contains(".net") || s.contains(".edu")
				|| s.contains(".gov") || s.contains(".tel")
				|| s.contains(".org") || s.contains(".info")
				|| s.contains(".name") || s.contains(".cn");
	}

	/**
	 * 判断是否是电话号码
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isPhoneNumber(String url) {
		// The 11-digit alternative is not anchored, so find() accepts a run of 11 digits anywhere
		// in the text. The other forms must fill the whole string: 7–8 digits, optionally after a
		// 3–4 digit area code and a dash, and optionally followed by a dash and a 1–4 digit
		// extension.
		String patternStr = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
		Pattern mPattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
		Matcher mMatcher = mPattern.matcher(url);
		return mMatcher.find();
	}

	/**
	 * 判断学生是否拥有班级群组
	 * 
	 * @param application
	 * @return true 有班级群组 false 没有班级群组
	 */
	public static boolean hasClassGroup(XiXinApplication application) {
		List<GroupInfo> clsData = new ArrayList<GroupInfo>();
		if (clsData.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将 Map 拼接为 key=value& 形式的字符串
	 */
	public static String printHashMap(Map<String, String> map) {
		// Null gives null and an empty map gives "". Entries follow the map's iteration order and
		// the trailing '&' is kept, so {a=1} becomes 'a=1&'.
		if (map == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		Set<String> keys = map.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = map.get(key);
			sb.append(key + "=" + value + "&");
		}
		return sb.toString();
	}

	public static String getMethodName(String field, Class<?> retClass) {
		// Builds a getter name for a field. Only Boolean.class, not primitive boolean, gets the
		// 'is' prefix, and a field that already matches 'is' plus a capital letter is returned
		// unchanged. 'active' gives 'isActive', 'isOpen' stays 'isOpen', and 'name' with any other
		// class gives 'getName'. A null or empty field gives "".
		if (field != null && !field.equals("")) {
			String methodName = "";
			if (retClass.equals(Boolean.class)) {
				Pattern p = Pattern.compile("^is[A-Z]{1}");
				Matcher m = p.matcher(field);
				if (!m.find()) {
					methodName = field.substring(0, 1).toUpperCase()
							.concat(field.substring(1));
					methodName = "is" + methodName;
				} else {
					methodName = field;
				}
			} else {
				methodName = field.substring(0, 1).toUpperCase()
						.concat(field.substring(1));
				methodName = "get" + methodName;
			}
			return methodName;
		} else {
			return "";
		}
	}

	/**
	 * 通过文件路径判断该文件是否存在于手机目录上
	 * 
	 * @param path
	 *            文件路径
	 * @return
	 */
	public static boolean fileIsExists(String path) {
		// Any exception, such as one from a null path, is reported as false.
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 根据尺寸类型获取缩略图后缀，如 _50x50.jpg；未知类型返回空串
	 * 
	 * @param thumbnailSuffix
	 *            尺寸类型，见 {@link ThumbnailSuffixStr}
	 */
	public static String getThumbnailSuffix(int thumbnailSuffix) {
		// Codes that are not listed, including defaultSize, return "" with no '.jpg'; code 3 gives
		// '_150x150.jpg'.
		String suffix = "";

		switch (thumbnailSuffix) {
		case ThumbnailSuffixStr._50_50:
			suffix += "_50x50";
			break;
		case ThumbnailSuffixStr._100_100:
			suffix += "_100x100";
			break;
		case ThumbnailSuffixStr._150_150:
			suffix += "_150x150";
			break;
		case ThumbnailSuffixStr._200_200:
			suffix += "_200x200";
			break;
		case ThumbnailSuffixStr._250_250:
			suffix += "_250x250";
			break;
		case ThumbnailSuffixStr.defaultSize:
		default:
			return "";
		}
		suffix += ".jpg";
		return suffix;
	};

	/**
	 * Size codes for getThumbnailSuffix. The values are not contiguous, so switch on the constants
	 * and not on their numbers.
	 */
	public static final class ThumbnailSuffixStr {
		public static final int _50_50 = 0;// _50x50

		public static final int _100_100 = 1;// _100x100

		public static final int _150_150 = 3;// _150x150

		public static final int _200_200 = 4;// _200x200

		public static final int _250_250 = 5;// _250x250

		public static final int defaultSize = -1;

	}

	/**
	 * 判断名片类型
	 * 
	 * @param cardType
	 * @return -1 未识别 0 个人名片 1 班级名片 2 群组 3讨论组 4公共账号
	 */
	public static int getType(String cardType) {
		int type = -1;
		// Matching is exact and case-sensitive; empty, null and unknown strings give -1.
		if (TextUtils.isEmpty(cardType)) {
			type = -1;
		} else {
			if ("personal".equals(cardType)) {
				type = 0;
			} else if ("class".equals(cardType)) {
				type = 1;
			} else if ("group".equals(cardType)) {
				type = 2;
			} else if ("discu".equals(cardType)) {
				type = 3;
			} else if ("publicnum".equals(cardType)) {
				type = 4;
			}
		}
		return type;
	}

	/* 判断是否为西信官方账号
	 * @param userId
	 * @return
	 */
	public static boolean isXixinAccount(int userId) {
		boolean xixinAccount = false;
		// True only for these two fixed ids.
		if (userId == 10086 || userId == 100100) {
			xixinAccount = true;
		} else {
			xixinAccount = false;
		}

		return xixinAccount;
	}

	/**
	 * 获取粘贴内容
	 * 
	 * @param c
	 * @return
	 */
	public static String getClipboardString(Context c) {
		// Uses the text ClipboardManager, which the newer content one extends, so it works on all
		// API levels; an empty clipboard gives "".
		android.text.ClipboardManager cm = (android.text.ClipboardManager) c
				.getSystemService(Activity.CLIPBOARD_SERVICE);
		return cm.getText() == null ? "" : cm.getText().toString();
	}

	public static String getPicturThumbnailUrl(String url, ImageSize mImageSize) {
		// Uses a default quality of 60.
		return getPicturThumbnailUrl(url, mImageSize, 60);
	}

	public static String getPicturThumbnailUrl(String url,
			ImageSize mImageSize, int quality) {
		// A null url or size returns the url unchanged, and urls from hosts not matched below are
		// also returned as given.
		if (url == null || mImageSize == null) {
			return url;
		}

		// For this host the size goes into the query string, joined with '&' when a '?' is already
		// present.
		if (url.startsWith("http://rimg.example/cwf")) {
			int index = url.indexOf("?");
			if (index == -1) {
				url += ("?w=" + (mImageSize.getWidth()) + "&h="
						+ (mImageSize.getHeight()));
			} else {
				url += ("&w=" + (mImageSize.getWidth()) + "&h=" + (mImageSize
						.getHeight()));
			}
		} else if (url.startsWith("http://avatar.example/")) {
			int index = url.indexOf("?");
			if (index == -1) {
				// For the avatar host, and only when no query is present, the smaller side is
				// rounded up to 50, 100, 150, 200 or 250 and appended as a path segment. For
				// example, 120x80 takes 80 and appends '/100'; any value above 200 gives 250.
				int w = Math.min(mImageSize.getWidth(), mImageSize.getHeight());

				if (w <= 50) {
					w = 50;
				} else if (w <= 100 & w > 50) {
					w = 100;
				} else if (w <= 150 & w > 100) {
					w = 150;
				} else if (w <= 200 & w > 150) {
					w = 200;
				} else if (w > 200) {
					w = 250;
				}

				url += "/" + w;
			}

		} else if (url.startsWith("http://img.example/")
				|| url.startsWith("http://img-cache.example/")) {
			// The last two hosts use the suffix form with thumbnail on and type 0.
			url = getAliThumbnailUrl(url, mImageSize, quality);
		}

		return url;
	}

	public static String getAliCropThumbnailUrl(String url, ImageSize mImageSize,int quality){
		// Crop variant: isThumbnail 0, thumbnailType 1 and crop 1, with the tail chosen from the
		// url.
		return getAliThumbnailUrl(url, mImageSize, quality, 0, 1, 1, null);
	}
	
	public static String getAliThumbnailUrl(String url, ImageSize mImageSize,
			int quality) {
		// Uses isThumbnail 1 and thumbnailType 0, with the tail chosen from the url; the next
		// overload adds crop 0.
		return getAliThumbnailUrl(url, mImageSize, quality, 1, 0, null);
	}

	public static String getAliThumbnailUrl(String url, ImageSize mImageSize,
			int quality, String fileTail) {
		return getAliThumbnailUrl(url, mImageSize, quality, 1, 0, fileTail);
	}

	public static String getAliThumbnailUrl(String url, ImageSize mImageSize,
			int quality, int isThumbnail, int thumbnailType, String fileTail) {
		return getAliThumbnailUrl(url, mImageSize, quality, isThumbnail,
				thumbnailType, 0, fileTail);
	}

	public static String getAliThumbnailUrl(String url, ImageSize mImageSize,
			int quality, int isThumbnail, int thumbnailType, int crop,
			String fileTail) {
		// A null or empty url is returned as it is.
		if (url != null && !"".equals(url)) {
			// Without an explicit tail, '.gif' urls keep '.gif' and all others get '.jpg'.
			if (fileTail == null) {
				if (url.endsWith(".gif")) {
					fileTail = ".gif";
				} else {
					fileTail = ".jpg";
				}
			}

			if (url.startsWith("http://img.example/")
					|| url.startsWith("http://img-cache.example/")) {

				// Quality outside 1–100 falls back to 60. isThumbnail outside 0–1 and
				// thumbnailType outside 0–2 fall back to 0, while crop is used as passed.
				int finalQuality = 60;
				if (quality > 0 && quality < 101) {
					finalQuality = quality;
				}

				int isThumb = 0;
				if (isThumbnail >= 0 && isThumbnail <= 1) {
					isThumb = isThumbnail;
				}

				int thumbType = 0;
				if (thumbnailType >= 0 && thumbnailType <= 2) {
					thumbType = thumbnailType;
				}

				// The suffix names only the sides that are positive. Width 200, height 0, quality
				// 80 and the defaults give '@200w_1l_0e_0c_80Q.jpg'. With no size, or no positive
				// side, only quality and tail are added, as in '@60Q.jpg'.
				if (mImageSize != null) {
					if (mImageSize.getWidth() == 0
							&& mImageSize.getHeight() > 0) {
						url += ("@" + mImageSize.getHeight() + "h_" + isThumb
								+ "l_" + thumbType + "e_" + crop + "c_"
								+ finalQuality + "Q" + fileTail);
					} else if (mImageSize.getHeight() == 0
							&& mImageSize.getWidth() > 0) {
						url += ("@" + mImageSize.getWidth() + "w_" + isThumb
								+ "l_" + thumbType + "e_" + crop + "c_"
								+ finalQuality + "Q" + fileTail);
					} else if (mImageSize.getHeight() > 0
							&& mImageSize.getWidth() > 0) {
						url += ("@" + mImageSize.getWidth() + "w_"
								+ mImageSize.getHeight() + "h_" + isThumb
								+ "l_" + thumbType + "e_" + crop + "c_"
								+ finalQuality + "Q" + fileTail);
					} else {
						url += ("@" + finalQuality + "Q" + fileTail);
					}
				} else {
					url += ("@" + finalQuality + "Q" + fileTail);
				}

				CWLog.d("getAliThumbnailUrl", "tmpUrl=" + url);
			} else {
				// Urls on other hosts are logged and returned unchanged.
				CWLog.d("getAliThumbnailUrl", "tmpUrl=" + url);
			}
		}
		return url;
	}

	/**
	 * 生成图片裁剪地址，格式为 @宽x高-{rc}rc_{质量}Q.jpg；rc 不在 1~9 时使用 5
	 * 
	 * @param url
	 * @param mImageSize
	 * @param rc
	 * @param quality
	 * @return
	 */

	public static String getAliCropUrl(String url, ImageSize mImageSize, int rc,
			int quality) {

		// A null url is returned as null.
		if (url != null) {
			int q = 60;// 默认质量 60
			if (quality > 0 && quality < 101) {
				q = quality;
			}
			if (rc < 1 || rc > 9) {
				rc = 5;// 默认5
			}

			// Only urls on the two image hosts with a non-null size get the suffix: 300x200 with
			// rc 0 and quality 0 becomes '@300x200-5rc_60Q.jpg'. Every non-null url is logged,
			// changed or not.
			if ((url.startsWith("http://img.example/") || url
					.startsWith("http://img-cache.example/")) && mImageSize != null) {
				url += "@" + mImageSize.getWidth() + "x"
						+ mImageSize.getHeight() + "-" + rc + "rc_" + q + "Q.jpg";
			}
			CWLog.d("getAliCropUrl", "tmpUrl=" + url);
		}

		return url;
	}
}
