/*
 * Bottom dialog with three linked wheels for province, city and town, all read from an address.db
 * file in the app files directory. Turning the province wheel reloads the city and town lists, and
 * turning the city wheel reloads the town list, both through refreshData. Confirm turns the
 * current wheel values into a display string and a chosen City and passes them to the callback.
 * setCurrentCity positions the wheels from a district code and reports through the initCity
 * callbacks.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.CityChooseAdapter;
import com.caldario.xixinbase.bean.City;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;
import com.caldario.xixinbase.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 地市选择
 */
public class WheelChooser extends CWDialog implements View.OnClickListener {

	// 适配，默认22
	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;
	private final int defalutSize = 22;
	/**
	 * Starts at 22; initViews replaces it only for the dpi bands it tests.
	 */
	private int defaultTextSize = 22;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;

	// 默认7个字
	private final int length = 7;
	// 默认展示第2层
	private final int refreshLevel = 2;

	/**
	 * Province list is loaded once. The city and town lists are shared with their adapters and
	 * changed in place by refreshData.
	 */
	private List<City> mProvinceList = new ArrayList<City>();
	private List<City> mCityList = new ArrayList<City>();
	private List<City> mTownList = new ArrayList<City>();

	private Context mContext;
	private LinearLayout mChooseMenu;
	private WheelChooserView mProvinceWV;
	private WheelChooserView mCityWV;
	private WheelChooserView mTownWV;
	private ChooseCityCallback mCallback;
	private CityChooseAdapter mProvinceAdapter;
	private CityChooseAdapter mCityAdapter;
	private CityChooseAdapter mTownAdapter;

	// 当前显示的
	// 省
	private City mCurProvince;
	// 市
	private City mCurCity;
	// 县
	private City mCurTown;
	// 选择的城市
	private City mChooseCity;
	// 选择的城市显示名称
	private String chooseCityStr;

	// 这三个变量是为了记住上一次选择的内容
	private int mProvinceIndex;
	/**
	 * Remember the last selection; setCurCity writes -1 when the city or town level is empty.
	 */
	private int mCityIndex;
	private int mTownIndex;

	private File mFile;

	public WheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	private void init(Context context) {
		initViews(context);

		initDataAndAdatper(context);

		initEvent();

	}

	private void initViews(Context context) {
		this.mContext = context;

		mChooseMenu = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_wheel_chooser, null);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);

		mProvinceWV = (WheelChooserView) mChooseMenu.findViewById(R.id.year);
		mCityWV = (WheelChooserView) mChooseMenu.findViewById(R.id.month);
		mTownWV = (WheelChooserView) mChooseMenu.findViewById(R.id.day);

		int dpi = DeviceUtils.getScreenDpi();

		// 根据屏幕dpi设定字体大小。
		if (dpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (dpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (dpi >= 240) {
			defaultTextSize = 20;
		} else if (dpi <= screenDpi150) {
			defaultTextSize = size10;
		}

		mProvinceWV.setLabel("");
		mCityWV.setLabel("");

		mProvinceWV.setTextSize(defaultTextSize);
		mCityWV.setTextSize(defaultTextSize);
		mTownWV.setTextSize(defaultTextSize);
	}

	private void initDataAndAdatper(Context context) {
		mFile = new File(context.getFilesDir(), "address.db");
		mProvinceList = Utils.getCitysByType(mFile + "", 1);
		// 通过省获取市、县
		mCurProvince = mProvinceList.get(0);
		int maxProvinceName = Utils.getMaxLengthOfTyep(1, mFile + "");

		boolean isPad = isPad(context);

		// The province wheel is sized to the longest province name, while city and town names are
		// capped at 7 characters.
		mProvinceAdapter = new CityChooseAdapter(mProvinceList, maxProvinceName, isPad);
		mProvinceWV.setAdapter(mProvinceAdapter);
		mProvinceWV.setCyclic(true);

		// city
		mCityAdapter = new CityChooseAdapter(mCityList, length, isPad);
		mCityWV.setAdapter(mCityAdapter);
		mCityWV.setCyclic(true);

		// town
		mTownAdapter = new CityChooseAdapter(mTownList, length, isPad);
		// Unlike the other two wheels, the town wheel does not wrap around.
		mTownWV.setAdapter(mTownAdapter);

		// 最多显示的字数
		mCityAdapter.setMaxinumLength(length);
		mTownAdapter.setMaxinumLength(length);

	}

	private void initEvent() {
		mProvinceWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int newValue) {
				mCurProvince = mProvinceList.get(newValue);
				// A new province reloads both lower levels and resets them to their first entries.
				refreshData(true);
			}
		});
		mCityWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int newValue) {
				mCurCity = mCityList.get(newValue);
				// A new city reloads only the town level.
				refreshData(false);
			}
		});

		mTownWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int newValue) {
				// Town changes are only recorded; there is no lower level to reload.
				mCurTown = mTownList.get(newValue);

			}
		});

		findViewById(R.id.wheel_chooser_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_chooser_confirm).setOnClickListener(this);
	}

	/**
	 * A concrete class with empty methods, so a caller overrides only the overloads it needs.
	 * callMethod calls each of them in a fixed order.
	 */
	public static class ChooseCityCallback {
		public void choosen(City city, String cityStr) {
		};

		public void choosen(int provinceIndex, int cityIndex, int townIndex) {

		};

		public void choosen(City provinceZone, City cityZone, City districeZone) {

		};

		public void cancel() {

		}

		/**
		 * 根据地区编号将省市县设置为当前可视值后的回调.
		 * 
		 * @param city
		 *            最终展示的城市
		 * @param cityStr
		 *            城市的中文描述
		 */
		public void initCity(City city, String cityStr) {
		};

		/**
		 * 根据地区编号将省市县设置为当前可视值后的回调.
		 * 
		 * @param city
		 *            最终展示的城市
		 * @param cityStr
		 *            城市的中文描述
		 * @param provinceZone
		 *            省的实体
		 * @param cityZone
		 *            市的实体
		 * @param districeZone
		 *            县的实体
		 */
		public void initCity(City city, String cityStr, City provinceZone, City cityZone, City districeZone) {
		};

		/**
		 * 选择城市的回调
		 * 
		 * @param city
		 *            最终展示的城市
		 * @param cityStr
		 *            最终展示的城市标志描述
		 * @param provinceZone
		 *            省的实体
		 * @param cityZone
		 *            市的实体
		 * @param districeZone
		 *            县的实体
		 */
		public void choosen(City city, String cityStr, City provinceZone, City cityZone, City districeZone) {

		};
	}

	public void setCallback(ChooseCityCallback callback) {
		mCallback = callback;
	}

	public void showWheel() {
		showFromBottom();
	}

	public void hideWheel() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_chooser_cancel) {
			// Cancel records the current wheels only when a callback is set. Confirm always
			// records them, and callMethod checks the callback.
			if (mCallback != null) {
				setCurCity();
				mCallback.cancel();
			}
		} else if (v.getId() == R.id.wheel_chooser_confirm) {
			setCurCity();

			callMethod(false);
		}

	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container).setVisibility(View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	public void setCurrentCity(String districeCoding) {
		setDistriceIndex(districeCoding);

		// Reloads cities for the province currently held, and setCurWheelChooserView then moves to
		// the decoded province and reloads again.
		refreshData(true);

		setCurWheelChooserView();

		setCurCity();

		callMethod(true);
	}

	/**
	 * 根据地区编号，获取地区的index
	 * 
	 * @param districeCoding
	 *            地区编号
	 */
	private void setDistriceIndex(String districeCoding) {
		int proIndex = 0;
		int cityIndex = 0;
		int townIndex = 0;

		// The code "0" skips the lookup and selects the first entry on every wheel.
		if (!"0".equals(districeCoding)) {
			List<Integer> list = Utils.getAddressIndex(mContext.getFilesDir() + File.separator + "address.db",
					districeCoding);
			int size = list.size();

			if (null != list && size > 1) {
				// A two-element result such as [4, 2] sets province 4 and city 2 and leaves the
				// town at 0. Sizes other than 2 or 3 keep all three at 0.
				if (size == 2) {
					proIndex = list.get(0);
					cityIndex = list.get(1);

				} else if (size == 3) {
					proIndex = list.get(0);
					cityIndex = list.get(1);
					townIndex = list.get(2);
				}
			}
		}

		mProvinceIndex = proIndex;
		mCityIndex = cityIndex;
		mTownIndex = townIndex;
	}

	private void setCurWheelChooserView() {
		if (mProvinceIndex == -1) {
			mProvinceIndex = 0;
		}

		// An index past the end falls back to the last province.
		if (mProvinceIndex < mProvinceList.size()) {
			mProvinceWV.setCurrentItem(mProvinceIndex);
			mCurProvince = mProvinceList.get(mProvinceIndex);
		} else {
			mProvinceWV.setCurrentItem(mProvinceList.size() - 1);
			mCurProvince = mProvinceList.get(mProvinceList.size() - 1);
		}

		refreshData(true);

		if (mCityIndex != -1 && null != mCityList) {
			// 当城市刷新出来的集合大于0时，才取得有效值，设置刷新
			if (mCityList.size() > 0) {
				mCityWV.setCurrentItem(mCityIndex);
				mCurCity = mCityList.get(mCityIndex);

				refreshData(false);
			}
		}

		int mTownListSize = mTownList.size();
		// The town index is applied only when it is inside the freshly loaded list.
		if (mTownIndex != -1 && null != mTownList && mTownListSize > 0 && mTownIndex < mTownListSize) {
			mTownWV.setCurrentItem(mTownIndex);
			mCurTown = mTownList.get(mTownIndex);
		}
	}

	/**
	 * 通过地域取下级地域
	 * 
	 */
	private void refreshData(boolean isRefreshCity) {

		// Reloading the province's cities resets the city to the first one, or to null when there
		// are none.
		if (isRefreshCity) {
			mCityList.clear();
			mCityList.addAll(Utils.getCitysByRefrence(mFile + "", mCurProvince.getZoneNum()));
			if (mCityList.size() > 0) {
				mCurCity = mCityList.get(0);
				mCityWV.setCurrentItem(0);
			} else {
				mCurCity = null;
			}
			// Setting the same adapter again makes the wheel read the list after it was changed in
			// place.
			mCityWV.setAdapter(mCityAdapter);
		}

		// 取市—>县、乡
		mTownList.clear();
		// With no current city, the town list stays empty.
		if (null != mCurCity) {
			mTownList.addAll(Utils.getCitysByRefrence(mFile + "", mCurCity.getZoneNum()));
			mCurTown = null;
			if (mTownList.size() > 0) {
				mCurTown = mTownList.get(0);
				mTownWV.setCurrentItem(0);
			} else {
				mCurTown = null;
			}
		}
		mTownWV.setAdapter(mTownAdapter);
	}

	/**
	 * 设置当前地区以及选择的文字
	 */
	private void setCurCity() {
		// Builds the display text by level. A city or town whose zone number is 0 is left out of
		// the text and is not chosen, so mChooseCity ends as the deepest non-zero level. For
		// example, province "A", a city with zone 0 and town "C" give "A C" with the town chosen.
		String str = mCurProvince.getZoneStr();

		mProvinceIndex = mProvinceList.indexOf(mCurProvince);
		mChooseCity = mCurProvince;

		if (mCurCity != null) {
			if (mCurCity.getZoneNum() != 0) {
				str += " " + mCurCity.getZoneStr();
				mChooseCity = mCurCity;
			}
			mCityIndex = mCityList.indexOf(mCurCity);
		} else {
			mCityIndex = -1;
		}

		if (mCurTown != null) {
			if (0 != mCurTown.getZoneNum()) {
				str += " " + mCurTown.getZoneStr();
				mChooseCity = mCurTown;
			}
			mTownIndex = mTownList.indexOf(mCurTown);
		} else {
			mTownIndex = -1;
		}

		chooseCityStr = str;
	}

	private void callMethod(boolean isInit) {
		if (null != mCallback) {
			if (isInit) {
				// Setting the wheels from a code reports through the initCity overloads. Confirm
				// reports through the four choosen overloads.
				mCallback.initCity(mChooseCity, chooseCityStr);
				mCallback.initCity(mChooseCity, chooseCityStr, mCurProvince, mCurCity, mCurTown);
			} else {
				mCallback.choosen(mChooseCity, chooseCityStr);
				mCallback.choosen(mCurProvince, mCurCity, mCurTown);
				mCallback.choosen(mProvinceIndex, mCityIndex, mTownIndex);
				mCallback.choosen(mChooseCity, chooseCityStr, mCurProvince, mCurCity, mCurTown);
			}
		}
	}

	private boolean isPad(Context context) {
		// Treats large and extra-large screen size buckets as a pad.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
