/*
 * Shows one student's homework record as a paged list and a scrollable chart, below a header that
 * holds a subject drop-down. loadData builds the subject menu, then calls getStudentReport twice:
 * answer "answer" fills the list, and an empty answer fills the chart. Picking a subject sets
 * mNeedClean, resets paging and repeats both calls, so each view is emptied before it refills. The
 * list pages through onLoadMore and mPage. The chart pages on its own, through getStudentReportGV
 * and mPageGv, when it is scrolled back to its first point. deal lets the host activity send
 * touches that land on the chart to it.
 */
package com.caldario.xixin.modules.study.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.StudentReportHWAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Subject;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudentReportHWFragment extends BaseFragment implements
        StudentReportActivity.DispatchEventInterface
        , PullRefreshController.PullRefreshListener{

    private PullRefreshListView pushTopListView;
    private StudentReportHWAdapter adapter;
    private TextView dropdownSubject;
    private GraphView mGraphView;

    private static int DROWDOWN_SELECTED_SUBJECT = -1;
    private static int DROPDOWN_ALL_SUBJECTS = 0;
    
    private List<String> subjects = new ArrayList<String>();
    private String[] subjectName;
    private int[] subjectValue;
    private Bundle mBundle;
    /**
     * When true, the next successful response replaces the list or chart data instead of appending
     * to it. A subject pick sets it, and each paging request clears it first.
     */
    private boolean mNeedClean;

    private static final int PAGE_SIZE = 10;
    private HomeWorkStudent mReportOneSubject;
    private List<HomeWorkStudent> mReportHomeworkGv = new ArrayList<HomeWorkStudent>();
    private List<HomeWorkStudent> mReportHomeworkList = new ArrayList<HomeWorkStudent>();
    private List<Subject> mSubjects = new ArrayList<Subject>();
    /**
     * mPage pages the list requests and mPageGv pages the chart requests from getStudentReportGV.
     * A subject pick resets both to 0.
     */
    private int mPage = 0;
    private int mPageGv = 0;
    /**
     * Stays false while a chart page request is in flight, so repeated scroll callbacks start at
     * most one request.
     */
    private boolean loadFinishGv = true;
    private String mAnswer = "";
    private CWPopMenu mPopMenu;

    private LineGraphSeries<DataPoint> mLineSeries = new LineGraphSeries<DataPoint>();
    private PointsGraphSeries<DataPoint> mPointsSeries = new PointsGraphSeries<DataPoint>();
    private UserInfo mUserInfo;
    private int mYear;
    private String mSubjectId = "";

    /**
     * Becomes true only after a full PAGE_SIZE chart page arrives. It starts false, so chart
     * paging stays off until such a page comes.
     */
    private boolean moreGv;

    public StudentReportHWFragment() {
    }

    @Override
    protected int setView() {
        return R.layout.activity_student_rep_hw;
    }

    @Override
    protected void findViews(View rootView) {
        // The header with the drop-down and chart is added as a list header, so it scrolls with
        // the rows.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.activity_student_rep_hw_header, null);
        this.pushTopListView = (PullRefreshListView)getActivity().findViewById(R.id.teacher_listview_hw);
        this.dropdownSubject = (TextView) headView.findViewById(R.id.widget_student_report_homework_textview);
        this.mGraphView = (GraphView) headView.findViewById(R.id.widget_student_report_homework_graphview);
        pushTopListView.addHeaderView(headView);
    }

    @Override
    protected void initEvent() {
        this.dropdownSubject.setOnClickListener(dropDownClick);
        // GraphView 4.2.2 has no scroll-end callback: a scroll that reaches the start of the data
        // stands for it.
        this.mGraphView.getViewport().setOnXAxisBoundsChangedListener(new Viewport.OnXAxisBoundsChangedListener() {
            @Override
            public void onXAxisBoundsChanged(double minX, double maxX, Reason reason) {
                // Only scrolling counts, and only once the visible left edge is at or left of the
                // smallest x in the data, that is, once the oldest loaded point is on screen.
                if (reason != Reason.SCROLL || minX > mGraphView.getViewport().getMinX(true)) {
                    return;
                }
                if (loadFinishGv && moreGv){
                    // Appending instead of clearing keeps the points already drawn;
                    // setReportPoints places the new page's points after them.
                    mNeedClean = false;
                    mPageGv++;
                    loadFinishGv = false;
                    getStudentReportGV();
                }
            }
        });
    }

    private void drawingChartsForOneSubject(HomeWorkStudent report) {
    }

    @Override
    protected void init() {
        // The user read here supplies the id for every request, so it has to be set before
        // loadData sends anything.
        mUserInfo = (UserInfo) getArguments().getSerializable("INTENT_FLAG_OBJ");
        Time time = new Time("GMT+8");
        time.setToNow();
        mYear = time.year;
    }

    @Override
    protected void loadData() {
        loadSubjectDatas();
        // mAnswer is reset between the two calls, but each callback keeps its own answer argument.
        // That lets the two responses be told apart whichever returns first.
        mAnswer = "answer";
        mSubjectId = "";
        getStudentReport(mAnswer);
        mAnswer = "";
        mSubjectId = "";
        getStudentReport(mAnswer);
        adapter = new StudentReportHWAdapter(getActivity(),mReportHomeworkList);
        pushTopListView.setAdapter(adapter);
        pushTopListView.setPullRefreshEnable(false);
        pushTopListView.setPullLoadEnable(true);
        pushTopListView.setPullRefreshListener(this);
        pushTopListView.hideFooter();
    }

    private void loadSubjectDatas() {
        subjectValue = getResources().getIntArray(R.array.subject_value);
        subjectName = getResources().getStringArray(R.array.subject_name);
        // Names and ids are paired by position in the two resource arrays, so subject_name needs
        // at least as many entries as subject_value. Ids are stored as strings, e.g. value 3
        // becomes "3".
        for(int i=0;i<subjectValue.length;i++){
            Subject s = new Subject();
            s.setName(subjectName[i]);
            s.setId(""+subjectValue[i]);
            mSubjects.add(s);
        }
        fillSpinnerWithSubjects();

    }

    /**
     * Both kinds of request use mPage and mSubjectId as they stand at call time.
     */
    private void getStudentReport(final String answer) {
        StudyProductDao.getInstance().getStudentWorkDatas(answer, mSubjectId, mUserInfo.getUserId(), mPage, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                List<HomeWorkStudent> tempList = (List<HomeWorkStudent>) data;
                if ("answer".equals(answer)) {
                    if (mNeedClean){
                        mReportHomeworkList.clear();
                    }
                    mReportHomeworkList.addAll(tempList);
                    // A full page of PAGE_SIZE (10) rows leaves load-more open; a shorter one,
                    // e.g. 7, marks the last page.
                    pushTopListView.stopLoadMore(tempList.size() == PAGE_SIZE);
                    adapter.notifyDataSetChanged();
                }else {
                    if (mNeedClean){
                        mReportHomeworkGv.clear();
                    }
                    // A full page makes further chart paging available.
                    if (tempList.size() == PAGE_SIZE){
                        moreGv = true;
                    }
                    mReportHomeworkGv.addAll(tempList);
                    // adjustGraphViewport drops every series first, and setReportPoints then
                    // redraws from the whole chart list.
                    adjustGraphViewport();
                    setReportPoints(mReportHomeworkGv);
                }
            }

            @Override
            public void failed(int errCode) {
                // Only a failed list page rolls mPage back, so the next onLoadMore asks for the
                // same page again. Failures of a first load or a reload leave mPage at 0.
                if ("answer".equals(answer) && !mNeedClean && mPage > 0) {
                    mPage--;
                }
                pushTopListView.stopLoadMore();
            }
        });
    }

    private void getStudentReportGV() {
        StudyProductDao.getInstance().getStudentWorkDatas("", mSubjectId, mUserInfo.getUserId(), mPageGv, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                List<HomeWorkStudent> tempList = (List<HomeWorkStudent>) data;
                // The new page is appended before setReportPoints runs, so its x offset can be
                // worked out from the two list sizes.
                mReportHomeworkGv.addAll(tempList);
                loadFinishGv = true;
                if (tempList.size() == PAGE_SIZE){
                    moreGv = true;
                }else {
                    moreGv = false;
                }
                // Only the new page is passed, so its points are appended to the existing series.
                setReportPoints(tempList);
            }

            @Override
            public void failed(int errCode) {
                // Rolling mPageGv back and clearing the busy flag lets the next scroll to the
                // start retry the same page.
                mPageGv--;
                loadFinishGv = true;
            }
        });
    }

    View.OnClickListener dropDownClick = new View.OnClickListener() {

        public void onClick(View v) {
            // mPopMenu is built in fillSpinnerWithSubjects; until then a click does nothing.
            if (mPopMenu != null) {
                mPopMenu.showAsDropDown(v, 2 * v.getWidth(), 2 * v.getWidth());
            }
        }
    };

    private void fillSpinnerWithSubjects() {
        subjects.clear();
        // Menu position 0 is the all-subjects entry, so menu index i matches mSubjects entry i-1.
        subjects.add(getResources().getString(R.string.all_subjects));
        for (Subject s:mSubjects) {
            subjects.add(s.getName());
        }

        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<CWPopMenu.PopMenuInfo>();
        for (String str : subjects) {
            CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
            popMenuInfo.setPopMenuName(str);
            popMenuInfos.add(popMenuInfo);
        }
        mPopMenu = new CWPopMenu(getActivity(), popMenuInfos);
        mPopMenu.setOnItemClickListener(onPopUpItemSelected);
    }

    private AdapterView.OnItemClickListener onPopUpItemSelected = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            mNeedClean = true;
            mPage = 0;
            mPageGv = 0;
            // Example: index 0 sends an empty subject id for all subjects, while index 2 picks
            // mSubjects.get(1).
            if (index==0){
                mSubjectId = "";
            }else{
                mSubjectId = mSubjects.get(index-1).getId();
            }
            dropdownSubject.setText(subjects.get(index));
            mAnswer = "answer";
            getStudentReport(mAnswer);
            mAnswer = "";
            getStudentReport(mAnswer);
            mPopMenu.dismiss();
        }
    };

    private void setReportPoints(List<HomeWorkStudent> reportHomeworkGv) {
        // Labels are built from the whole chart list rather than the passed page, because x
        // positions run over every loaded item.
        final String[] dates = toDate(mReportHomeworkGv);
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(mGraphView, new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                // An x value of 1 maps to dates[1], the first item; 0 and positions past the last
                // item get no label.
                if (dates != null && value < dates.length && (int) value > 0) {
                    return dates[(int) value];
                } else {
                    return "";
                }
            }
        });
        // Four vertical labels over the y range 0 to 3 put the not-done label at y 1 and the done
        // label at y 2, the two values the points use.
        staticLabelsFormatter.setVerticalLabels(new String[]{"", getString(R.string.did_not), getString(R.string.did), ""});
        mGraphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

        DataPoint dp;
        int index = 0;
        // The passed list is the tail of mReportHomeworkGv, so x numbering continues after the
        // earlier items. With 10 loaded and a new page of 10, points go at x 11 to 20; when the
        // whole list is passed, the offset is 0.
        index = mReportHomeworkGv.size() - reportHomeworkGv.size();
        if (reportHomeworkGv.size() > 0){
            if (mNeedClean){
                mLineSeries = new LineGraphSeries<DataPoint>();
                mPointsSeries = new PointsGraphSeries<DataPoint>();
                mGraphView.removeAllSeries();
            }

            for (int i = 0; i < reportHomeworkGv.size(); i++) {
                HomeWorkStudent item = reportHomeworkGv.get(i);

                // An item with no answer, or whose answer timestamp is 0, plots at y 1; any other
                // item plots at y 2.
                if (item.getAnswer() == null || item.getAnswer().getTimestamp() == 0){
                    dp = new DataPoint(index + 1, 1.);
                }else{
                    dp = new DataPoint(index + 1, 2.);
                }
                index++;
                // x grows by one per point, so appended x values stay in increasing order; the
                // point cap passed here is the running x count.
                mLineSeries.appendData(dp, true, index);
                mPointsSeries.appendData(dp, true, index);
            }

            mGraphView.addSeries(mLineSeries);
            mGraphView.addSeries(mPointsSeries);
        }else {
            // An empty response leaves the chart with no series.
            mLineSeries = new LineGraphSeries<DataPoint>();
            mPointsSeries = new PointsGraphSeries<DataPoint>();
            mGraphView.removeAllSeries();
        }

        // The shape is set on whichever series objects are current, since a reload may have
        // replaced them. Each point draws as a larger translucent circle under a smaller one.
        mPointsSeries.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#88f8c8a7"));
                canvas.drawCircle(x, y, 20, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(2f);
                paint.setColor(Color.parseColor("#88ea6103"));
                canvas.drawCircle(x, y, 10, paint);


            }
        });


        mLineSeries.setBackgroundColor(Color.parseColor("#f1f1f1"));
        mLineSeries.setColor(Color.parseColor("#ea6103"));
    }

    private void adjustGraphViewport() {
        mGraphView.removeAllSeries();
        // Fixed y bounds of 0 to 3 frame the two plotted levels. x bounds of 1 to 5 show five
        // points at a time, and scrolling reveals the rest.
        mGraphView.getViewport().setMinY(0);
        mGraphView.getViewport().setMaxY(3);
        mGraphView.getViewport().setYAxisBoundsManual(true);

        mGraphView.getViewport().setMinX(1);
        mGraphView.getViewport().setMaxX(5);
        mGraphView.getViewport().setXAxisBoundsManual(true);
        mGraphView.getLegendRenderer().setTextSize(16f);

        mGraphView.getViewport().setScrollable(true);

        mGraphView.getGridLabelRenderer().setNumVerticalLabels(4);//设置y轴上数值的个数
        mGraphView.getGridLabelRenderer().setNumHorizontalLabels(5);//设置x轴上数值的个数
        mGraphView.getGridLabelRenderer().setVerticalLabelsVisible(true);//设置y轴是否可视
        mGraphView.getGridLabelRenderer().setHorizontalLabelsVisible(true);//设置x轴是否可视
        mGraphView.getGridLabelRenderer().setVerticalLabelsAlign(Paint.Align.CENTER);//设置y轴数值的对齐方式
        mGraphView.getGridLabelRenderer().setHorizontalAxisTitleTextSize(13);//设置x轴的title的字体大小
        mGraphView.getGridLabelRenderer().setVerticalLabelsColor(Color.parseColor("#777777"));//设置y轴数值的颜色
        mGraphView.getGridLabelRenderer().setHorizontalLabelsColor(Color.parseColor("#777777"));//设置x轴数值的颜色
        mGraphView.getGridLabelRenderer().setGridColor(Color.parseColor("#f1f1f1"));//设置网格的颜色
    }

    private String[] toDate(List<HomeWorkStudent> reportHomeworkGv) {
        String[] datas = null;
        int size = reportHomeworkGv.size();
        if (size > 0){
            // The array has one slot more than the items: slot 0 stays empty so item n sits at
            // index n, matching x values that start at 1. An empty list returns null, which
            // formatLabel treats as no labels.
            datas = new String[size + 1];
            datas[0]="";
            int index = 1;

            // The pattern puts the time and the month-day on two lines. It formats the item's own
            // timestamp, not the answer timestamp that sets the y value.
            SimpleDateFormat date = new SimpleDateFormat("HH:mm\nMM-dd", Locale.CHINA);

            for (HomeWorkStudent item : reportHomeworkGv) {
                Date day = new Date(item.getTimestamp());
                datas[index] = date.format(day);
                index++;
            }
        }
        return datas;
    }

    @Override
    public boolean deal(MotionEvent event) {
        if (mGraphView != null){
            Rect rect = new Rect();
            mGraphView.getGlobalVisibleRect(rect);
            // The comparisons are strict, so touches on the chart's exact edges are skipped. For a
            // touch inside, returning true tells the caller the chart took the event.
            if (event.getX() > rect.left && event.getX() < rect.right && event.getY() > rect.top && event.getY() < rect.bottom){
                mGraphView.onTouchEvent(event);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Paging the list appends to it and keeps the selected subject.
        mNeedClean = false;
        mPage ++;
        // "answer" routes the response to the list branch, whose failure path rolls mPage back.
        mAnswer = "answer";
        getStudentReport(mAnswer);
    }
}
