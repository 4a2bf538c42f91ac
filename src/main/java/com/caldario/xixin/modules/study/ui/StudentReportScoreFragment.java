/*
 * Shows a student's exam scores in two GraphView charts: bars with score badges for each subject
 * in the chosen month and exam type, and a filled line of one subject's scores across the year.
 * Choosing a month or exam type from the pop-up menus reloads the first chart through
 * StudyProductDao. Each non-empty load takes the first report's subject and fetches that subject's
 * yearly reports, which are sorted on another thread and drawn on the UI thread. Tapping a report
 * of another subject re-runs the yearly lookup, and touches passed to deal are forwarded to the
 * first chart.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.SubjectEnum;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Report;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.ComparatorUtil;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the activity's dispatch interface so the activity can hand touch events to deal.
 */
public class StudentReportScoreFragment extends BaseFragment implements StudentReportActivity.DispatchEventInterface {
	private TextView mMonthTextView;
	private TextView mExamTypeTextView;

	private CWPopMenu mPopMenuMonths;
	private CWPopMenu mPopMenuExamTypes;

	private GraphView mGraphView;
	private GraphView mSubjectGrapView;

	/**
	 * One-based month of the month/type query, compared with month_of_exam_value entries when a
	 * menu item is picked.
	 */
	private int mMonth;
	private int mStudentId;
	/**
	 * Subject of the yearly chart, parsed as an integer to look up its display name.
	 */
	private String mSubjectId;
	/**
	 * One of the type_of_exam_value strings; "terminal" and "midterm" show the total-score text.
	 */
	private String mTypeOfExam;
	/**
	 * Display names and values in the next three arrays are paired by menu position, so each pair
	 * must have the same length and order.
	 */
	private String[] mMonthOfExamList;
	private int[] mMonthOfExamValueList;
	private String[] mTypeOfExamList;
	private String[] mTypeOfExamValueList;
	private String mCurrentMonth;
	private int mYear;

	/**
	 * The three series are rebuilt from scratch on every load and are not reused.
	 */
	private BarGraphSeries<DataPoint> mBarGraphSeries;
	private PointsGraphSeries<DataPoint> mPointsGraphSeries;
	private LineGraphSeries<DataPoint> mLineSeries;

	/**
	 * Reports for the chosen month and exam type, in DAO order; a report's list index fixes its
	 * bar position on the x axis.
	 */
	private List<Report> mReportScoreByMonthAndType = new ArrayList<Report>();
	/**
	 * One subject's yearly reports sorted by month, replaced under its own lock on a background
	 * thread.
	 */
	private List<Report> mReportScoreByYearAndSubject = new ArrayList<Report>();

    private TextView mExamTotleScoreTv;

    private TextView mSubjectScoreTrend;

	private TextView mSubjectScoreYear;

	@Override
	protected int setView() {
		return R.layout.activity_student_rep_score;
	}

	@Override
	protected void findViews(View contentview) {
		mGraphView = (GraphView) contentview.findViewById(R.id.widget_student_report_score_graphview);
		mSubjectGrapView = (GraphView) contentview.findViewById(R.id.monthly_chart);
		mMonthTextView = (TextView) contentview.findViewById(R.id.widget_student_report_score_month_textview);
		mExamTypeTextView = (TextView) contentview.findViewById(R.id.widget_student_report_score_exam_type_textview);
		mExamTotleScoreTv=(TextView) contentview.findViewById(R.id.widget_exam_description_textview);
		mSubjectScoreTrend=(TextView)contentview.findViewById(R.id.widget_selected_report_description_textview);
		mSubjectScoreYear=(TextView)contentview.findViewById(R.id.widget_year_selected_report_textview);
	}

	@Override
	protected void initEvent() {
		mMonthTextView.setOnClickListener(dropDownClick);
		mExamTypeTextView.setOnClickListener(dropDownClick);
	}

	@Override
	protected void init() {
		mTypeOfExamValueList = getResources().getStringArray(R.array.type_of_exam_value);
		mTypeOfExamList = getResources().getStringArray(R.array.type_of_exam);
		mMonthOfExamList = getResources().getStringArray(R.array.month_of_exam);
		mMonthOfExamValueList = getResources().getIntArray(R.array.month_of_exam_value);
		mStudentId = 12580;
		mTypeOfExam = "month";
		// Time.month is zero-based, so a reading of 2 gives mMonth 3 and the label "3月".
		Time t = new Time("GMT+8");
		t.setToNow();
		mMonth = t.month + 1;
		mYear = t.year;
		mCurrentMonth = t.month + 1 + "月";
		fillMonthsPopMenu();
		fillExamTypesPopMenu();

        mExamTotleScoreTv.setText(getString(R.string.text_exam_description, "0","0%"));
	}

	/**
	 * Builds the month menu from the display names; picking the already selected month changes
	 * nothing and fetches nothing.
	 */
	private void fillMonthsPopMenu() {
		final List<CWPopMenu.PopMenuInfo> menuInfo = new ArrayList<CWPopMenu.PopMenuInfo>();
		for (String month : mMonthOfExamList) {
			CWPopMenu.PopMenuInfo info = new CWPopMenu.PopMenuInfo();
			info.setPopMenuName(month);
			menuInfo.add(info);
		}
		mPopMenuMonths = new CWPopMenu(getActivity(), menuInfo);
		mMonthTextView.setText(mCurrentMonth);
		mPopMenuMonths.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String monthName = menuInfo.get(position).getPopMenuName();
				mPopMenuMonths.dismiss();
				// The clicked position indexes both the menu entries and the value array, which is
				// why the two must stay aligned.
				int temp = mMonthOfExamValueList[position];
				if (temp != mMonth) {
					mMonthTextView.setText(monthName);
					mMonth = temp;
					// 获取数据
					getReportScoreDatasByMonthAndType();
				}
			}
		});
	}

	private void fillExamTypesPopMenu() {
		final List<CWPopMenu.PopMenuInfo> infoList = new ArrayList<CWPopMenu.PopMenuInfo>();
		for (String s : mTypeOfExamList) {
			CWPopMenu.PopMenuInfo info = new CWPopMenu.PopMenuInfo();
			info.setPopMenuName(s);
			infoList.add(info);
		}
		// The label shows the first exam type while init sets mTypeOfExam to "month", so they
		// match only if the first type_of_exam_value is "month".
		mExamTypeTextView.setText(mTypeOfExamList[0]);
		mPopMenuExamTypes = new CWPopMenu(getActivity(), infoList);
		mPopMenuExamTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String typeName = infoList.get(position).getPopMenuName();
				mPopMenuExamTypes.dismiss();
				String temp = mTypeOfExamValueList[position];
				if (!mTypeOfExam.equals(temp)) {
					mExamTypeTextView.setText(typeName);
					mTypeOfExam = temp;
					// Only terminal and midterm exams show the total-score text; every other type
					// hides it and frees its space.
					if (mTypeOfExam.equals("terminal") || mTypeOfExam.equals("midterm")) {
						mExamTotleScoreTv.setVisibility(View.VISIBLE);
					} else {
						mExamTotleScoreTv.setVisibility(View.GONE);
					}
					// 获取数据
					getReportScoreDatasByMonthAndType();
				}
			}
		});
	}

	/**
	 * The first fetch uses the current month and the "month" exam type that init set.
	 */
	@Override
	protected void loadData() {
		getReportScoreDatasByMonthAndType();
		mSubjectScoreYear.setText(mYear+"");
	}

	/**
	 * Queries by student, year, month and exam type with an empty subject id, then replaces the
	 * list on success. The viewport is reset before points are added, because adjustGraphViewPort
	 * removes all series and builds its x labels from the fresh list; the reverse order would wipe
	 * the new series. The yearly fetch runs only for a non-empty result, since
	 * fillScoreDatasByYear reads element 0. A failure leaves both charts as they were.
	 */
	private void getReportScoreDatasByMonthAndType() {
		StudyProductDao.getInstance().getStudentScoreDatasByType(mStudentId, mYear, mMonth, mTypeOfExam, "", new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				mReportScoreByMonthAndType.clear();
				mReportScoreByMonthAndType.addAll((List<Report>) data);

				adjustGraphViewPort();
				setReportPoints();

				if (mReportScoreByMonthAndType.size() > 0) {
					fillScoreDatasByYear();
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}

		});
	}

	/**
	 * Passes month 0 and an empty exam type with mSubjectId; the result is handed to sortDataList
	 * rather than drawn directly.
	 */
	private void getReportScoreDatasByYearAndSubject() {
		StudyProductDao.getInstance().getStudentScoreDatasByType(mStudentId, mYear, 0, "", mSubjectId, new BaseDao.BaseCallBack() {

			@Override
			public void success(final Object data) {
				super.success(data);
				sortDataList((List<Report>) data);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}
 
	/**
	 * Callers must ensure mReportScoreByMonthAndType is non-empty. Integer.parseInt throws
	 * NumberFormatException if the subject id is not numeric.
	 */
	private void fillScoreDatasByYear() {
		mSubjectId = mReportScoreByMonthAndType.get(0).getSubjectId();
		String suname=SubjectEnum.getSubjectgNameByIndex(Integer.parseInt(mSubjectId));
		mSubjectScoreTrend.setText(getString(R.string.one_type_of_exam, suname));
		getReportScoreDatasByYearAndSubject();
	}

	/**
	 * Sorts the received list in place by ReportMonthCompare on the thread chosen by
	 * executeOtherThread. A null or empty result leaves the previous yearly list and chart
	 * untouched; otherwise the list is copied under the lock and a redraw is posted.
	 */
	private void sortDataList(final List<Report> tempList) {
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				synchronized (mReportScoreByYearAndSubject) {
					if (tempList != null && !tempList.isEmpty()) {
						Collections.sort(tempList, new ComparatorUtil.ReportMonthCompare());
						mReportScoreByYearAndSubject.clear();
						mReportScoreByYearAndSubject.addAll(tempList);
						notifyUI();
					}
				}
			}
		}, 10);
	}

	private void notifyUI() {
		// getActivity() is null once the fragment is detached, and this runs after an asynchronous
		// callback, so a detached fragment skips the redraw.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Viewport first: it clears the old series and sets the x range from the month
				// count before the new line is added.
				adjustSubjectGraphViewPort();
				setSubjectReportPoints();
			}
		});
	}

	/**
	 * One listener serves both labels, telling them apart by view id; each menu opens offset right
	 * by twice the label's width and up by 2 px.
	 */
	private View.OnClickListener dropDownClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int vid = view.getId();
			switch (vid) {
			case R.id.widget_student_report_score_month_textview:
				mPopMenuMonths.showAsDropDown(view, 2 * view.getWidth(), -2);
				break;
			case R.id.widget_student_report_score_exam_type_textview:
				mPopMenuExamTypes.showAsDropDown(view, 2 * view.getWidth(), -2);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Point layout for n reports: a padding point at x=1, report i at x=i+2, and a trailing pad at
	 * x=n+2, all pads at y=-1, below the visible minimum of 0. For 3 reports that is x 1 (pad), 2,
	 * 3, 4 (scores) and 5 (pad). The third appendData argument, the maximum point count, grows
	 * with each append so no point is dropped. Bars and points share every DataPoint and the tap
	 * listener.
	 */
	private void setReportPoints() {

		mBarGraphSeries = new BarGraphSeries<DataPoint>();
		mPointsGraphSeries = new PointsGraphSeries<DataPoint>();
		mBarGraphSeries.setOnDataPointTapListener(mOnDataPointTapListener);
		mPointsGraphSeries.setOnDataPointTapListener(mOnDataPointTapListener);
		mBarGraphSeries.setSpacing(100);
		mBarGraphSeries.setColor(Color.parseColor("#b1db4c"));
		int index = 0;
		if (mReportScoreByMonthAndType.size() > 0) {
			DataPoint dp = new DataPoint(1, -1);
			mBarGraphSeries.appendData(dp, false, 1);
			mPointsGraphSeries.appendData(dp, false, 1);
			for (Report item : mReportScoreByMonthAndType) {
				DataPoint dp1 = new DataPoint(index + 2, item.getScore());
				mBarGraphSeries.appendData(dp1, false, index + 2);
				mPointsGraphSeries.appendData(dp1, false, index + 2);
				index++;
			}
			dp = new DataPoint(1 + index + 1, -1);
			mBarGraphSeries.appendData(dp, false, 1 + index + 1);
			mPointsGraphSeries.appendData(dp, false, 1 + index + 1);
			mGraphView.addSeries(mBarGraphSeries);
			mGraphView.addSeries(mPointsGraphSeries);
		} else {
			DataPoint dp = new DataPoint(0, -1);
			mBarGraphSeries.appendData(dp, true, 1);
			mPointsGraphSeries.appendData(dp, true, 1);
			mGraphView.addSeries(mBarGraphSeries);
			mGraphView.addSeries(mPointsGraphSeries);
		}

		// Draws a green dot, a badge bitmap 66 px above the point and the score text 34 px above
		// it. When the point is within 23 px of the top, both move below it so they stay on the
		// canvas: at y=10 the bitmap goes to 21 and the text to 40, not -56 and -24. The text is
		// the score passed through the chart's label formatter with isValueX false.
		mPointsGraphSeries.setCustomShape(new PointsGraphSeries.CustomShape() {
			@Override
			public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1);
				paint.setColor(Color.parseColor("#b1db4c"));
				canvas.drawCircle(x, y + 11, 12, paint);
				paint.setStyle(Paint.Style.FILL);
				Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ico_score_top);
				int bitmapY = 0;
				int textY = 0;
				bitmapY = (int) y - 66;
				textY = (int) y - 34;
				if (y < 23) {
					bitmapY = (int) y + 11;
					textY = (int) y + 30;
				}
				canvas.drawBitmap(bmp, (int) x, bitmapY, paint);
				paint.setColor(Color.parseColor("#ffffff"));
				paint.setTextSize(22);
				canvas.drawText(mGraphView.getGridLabelRenderer().getLabelFormatter().formatLabel(dataPoint.getY(), false), (int) x + 30, textY, paint);
			}
		});
	}

	/**
	 * Fixed window of x 1 to 7 with scrolling, so further bars are reached by scrolling. The y
	 * range 0 to 150 with six labels gives steps of 30, matching the static labels. X labels come
	 * from getSubjectNames captured now, indexed by the truncated x value; any x past the array's
	 * end gets an empty label.
	 */
	private void adjustGraphViewPort() {
		mGraphView.removeAllSeries();

		mGraphView.getViewport().setXAxisBoundsManual(true);
		mGraphView.getViewport().setMinX(1);
		mGraphView.getViewport().setMaxX(7);

		mGraphView.getViewport().setYAxisBoundsManual(true);
		mGraphView.getViewport().setMinY(0);
		mGraphView.getViewport().setMaxY(150);

		mGraphView.getViewport().setScrollable(true); // enables horizontal
														// scrolling

		mGraphView.getGridLabelRenderer().setNumVerticalLabels(6);
		mGraphView.getGridLabelRenderer().setNumHorizontalLabels(7);
		mGraphView.getGridLabelRenderer().setVerticalLabelsVisible(true);
		mGraphView.getGridLabelRenderer().setHorizontalLabelsVisible(true);
		mGraphView.getGridLabelRenderer().setVerticalLabelsAlign(Paint.Align.CENTER);
		mGraphView.getGridLabelRenderer().setVerticalLabelsColor(Color.parseColor("#777777"));
		mGraphView.getGridLabelRenderer().setHorizontalLabelsColor(Color.parseColor("#777777"));
		mGraphView.getGridLabelRenderer().setGridColor(Color.parseColor("#f1f1f1"));

		mGraphView.getGridLabelRenderer().setVerticalLabelsSecondScaleAlign(Paint.Align.RIGHT);
		mGraphView.getGridLabelRenderer().setVerticalLabelsSecondScaleAlign(Paint.Align.CENTER);

		mGraphView.getLegendRenderer().setMargin(40);
		mGraphView.getLegendRenderer().setPadding(40);

		final String[] subjectName = getSubjectNames();
		StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(mGraphView, new DefaultLabelFormatter() {
			@Override
			public String formatLabel(double value, boolean isValueX) {
				if ((int) value < subjectName.length) {
					return subjectName[(int) value];
				} else {
					return "";
				}
			}
		});

		staticLabelsFormatter.setVerticalLabels(new String[] { "0", "30", "60", "90", "120", "150" });
		mGraphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
	}

	/**
	 * The x range runs from 1 to the number of distinct months, and those month names become the
	 * horizontal labels in order. Any value the static labels do not cover is formatted as an
	 * empty string.
	 */
	private void adjustSubjectGraphViewPort() {
		final List<String> monthNames = getMonthNames();

		mSubjectGrapView.removeAllSeries();

		mSubjectGrapView.getViewport().setXAxisBoundsManual(true);
		mSubjectGrapView.getViewport().setMinX(1);
		mSubjectGrapView.getViewport().setMaxX(monthNames.size());

		mSubjectGrapView.getViewport().setYAxisBoundsManual(true);
		mSubjectGrapView.getViewport().setMinY(0);
		mSubjectGrapView.getViewport().setMaxY(150);

		mSubjectGrapView.getViewport().setScrollable(true); // enables
															// horizontal
		// scrolling

		mSubjectGrapView.getGridLabelRenderer().setNumVerticalLabels(6);
		mSubjectGrapView.getGridLabelRenderer().setNumHorizontalLabels(12);
		mSubjectGrapView.getGridLabelRenderer().setVerticalLabelsVisible(true);
		mSubjectGrapView.getGridLabelRenderer().setHorizontalLabelsVisible(true);
		mSubjectGrapView.getGridLabelRenderer().setVerticalLabelsAlign(Paint.Align.CENTER);
		mSubjectGrapView.getGridLabelRenderer().setVerticalLabelsColor(Color.parseColor("#777777"));
		mSubjectGrapView.getGridLabelRenderer().setHorizontalLabelsColor(Color.parseColor("#777777"));
		mSubjectGrapView.getGridLabelRenderer().setGridColor(Color.parseColor("#f1f1f1"));

		mSubjectGrapView.getGridLabelRenderer().setVerticalLabelsSecondScaleAlign(Paint.Align.RIGHT);
		mSubjectGrapView.getGridLabelRenderer().setVerticalLabelsSecondScaleAlign(Paint.Align.CENTER);
		mSubjectGrapView.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);

		StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(mSubjectGrapView, new DefaultLabelFormatter() {
			@Override
			public String formatLabel(double value, boolean isValueX) {
				return "";
			}
		});

		String[] horLables = new String[monthNames.size()];
		int index = 0;
		for (String s : monthNames) {
			horLables[index] = s;
			index++;
		}
		staticLabelsFormatter.setHorizontalLabels(horLables);
		mSubjectGrapView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
	}

	/**
	 * Plots one point per run of equal months in the sorted list, keeping the first score of each
	 * run. Months [3,3,5] with scores [80,90,70] give (1,80) and (2,70), matching the month labels
	 * at x 1 and 2. lastM starts at 0, so the first report is always plotted. With more than 11
	 * months the view scrolls to the newest; an empty list gets a single hidden point at (0,-1).
	 */
	private void setSubjectReportPoints() {
		mLineSeries = new LineGraphSeries<DataPoint>();

		mLineSeries.setDrawBackground(true);
		mLineSeries.setBackgroundColor(Color.parseColor("#ea6103"));
		mLineSeries.setColor(Color.parseColor("#ea6103"));

		int index = 0;
		if (mReportScoreByYearAndSubject.size() > 0) {
			int lastM = 0;
			for (Report item : mReportScoreByYearAndSubject) {
				if (lastM != item.getMonth()) {
					DataPoint dp = new DataPoint(index + 1, item.getScore());
					mLineSeries.appendData(dp, true, index + 1);
					index++;
				}
				lastM = item.getMonth();
			}

			mSubjectGrapView.addSeries(mLineSeries);
			if (getMonthNames().size() > 11) {
				mSubjectGrapView.getViewport().scrollToEnd();
			}
		} else {
			DataPoint dp = new DataPoint(0, -1);
			mLineSeries.appendData(dp, true, 1);
			mSubjectGrapView.addSeries(mLineSeries);
			mSubjectGrapView.getViewport().scrollToEnd();
		}
	}

	/**
	 * Shows a toast with the series' highest x and the tapped point's coordinates. It then maps
	 * the tapped x back to the report index x-2, so the padding points at x=1 and x=n+2 fail the
	 * bounds check and are ignored. The yearly lookup re-runs only when the tapped report's
	 * subject differs from mSubjectId.
	 */
	private OnDataPointTapListener mOnDataPointTapListener = new OnDataPointTapListener() {

		@Override
		public void onTap(Series series, DataPointInterface dataPoint) {
			Toast.makeText(getActivity(), series.getHighestValueX() + "x:" + dataPoint.getX() + "y:" + dataPoint.getY(), Toast.LENGTH_SHORT).show();
			int index = (int) dataPoint.getX();
			// report points start at x = 2
			if (index >= 2 && index - 2 < mReportScoreByMonthAndType.size()) {
				String temp = mReportScoreByMonthAndType.get(index - 2).getSubjectId();
				if (!temp.equals(mSubjectId)) {
					mSubjectId = temp;
					fillScoreDatasByYear();
				}
			}
		}
	};

	/**
	 * Returns n+3 labels for n reports, one per integer x of the first chart. Slots 0 and 1 cover
	 * x=0 and the leading pad, slots 2 to n+1 the reports, and the last slot the trailing pad, all
	 * pads blank. When the lookup returns the same string as for the previous report, the slot is
	 * blank, so a run of one subject is labelled once. An id that fails to parse leaves its slot
	 * unset and keeps the previous name for comparison.
	 */
	private String[] getSubjectNames() {
		String sNameLast = "";
		int size = mReportScoreByMonthAndType.size();
		String[] subjcetNames = new String[size + 1 + 2];
		subjcetNames[0] = "";
		subjcetNames[1] = "";
		int index = 2;
		for (Report item : mReportScoreByMonthAndType) {
			try {
				String s = SubjectEnum.getSubjectgNameByIndex(Integer.parseInt(item.getSubjectId()));
				if (s == sNameLast) {
					subjcetNames[index] = "";
				} else {
					subjcetNames[index] = s;
				}
				sNameLast = s;
			} catch (Exception e) {
			}
			index++;
		}
		subjcetNames[subjcetNames.length - 1] = "";
		return subjcetNames;
	}

	/**
	 * Collects one month name per distinct key in list order, the key being the month plus the
	 * year. Months [3,3,5] in one year give two names, taken from mMonthOfExamList at indexes 2
	 * and 4, so months must lie between 1 and that array's length.
	 */
	private List<String> getMonthNames() {
		int size = mReportScoreByYearAndSubject.size();
		List<String> monthNames = new ArrayList<String>();
		List<Integer> monthYearKeys = new ArrayList<Integer>();
		int index = 0;
		for (Report item : mReportScoreByYearAndSubject) {
			if (!monthYearKeys.contains(item.getMonth() + item.getYear())) {
				monthYearKeys.add(item.getMonth() + item.getYear());
				monthNames.add(mMonthOfExamList[item.getMonth() - 1]);
				index++;
			}
		}
		return monthNames;
	}

	private float[] getScores() {
		int size = mReportScoreByMonthAndType.size();
		float[] scores = new float[size];
		int index = 0;
		for (Report item : mReportScoreByYearAndSubject) {
			scores[index] = item.getScore();
			index++;
		}
		return scores;
	}

	/**
	 * Builds the chart's on-screen rectangle and tests the event's x and y strictly inside it. It
	 * forwards the event and returns true on a hit, and false otherwise so the caller can handle
	 * it.
	 */
	@Override
	public boolean deal(MotionEvent ev) {
		Rect rect = new Rect();
		mGraphView.getGlobalVisibleRect(rect);
		boolean bContinue = ev.getX() > rect.left && ev.getX() < rect.right && ev.getY() > rect.top && ev.getY() < rect.bottom;
		if (bContinue) {
			mGraphView.onTouchEvent(ev);
			return true;
		}
		return false;
	}
}
