package com.bokecc.ccsskt.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.ccdocview.CCDocViewManager;
import com.bokecc.ccdocview.DocView;
import com.bokecc.ccdocview.DocWebView;
import com.bokecc.ccdocview.gestureview.GestureViewBinder;
import com.bokecc.ccsskt.example.entity.MyEBEvent;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.sskt.base.doc.DocInfo;
import com.bokecc.sskt.base.doc.PageInfo;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.talrivel.jineng.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The lecture template: the document board (the page in a DocWebView, the strokes in a DocView over
 * it), kept in step with the room by CCDocViewManager. The teacher and the assistant page the shown
 * document, which the room follows; everyone may draw once the paint is on and drawing is allowed.
 * A pinch on the document area zooms the page, a drag pans it (GestureViewBinder).
 */
public class LectureFragment extends Fragment {

    /** The doc id the room uses for the blank board. */
    public static final String WHITE_BOARD = "WhiteBorad";

    RelativeLayout mDocArea;
    RelativeLayout mDocBottomLayout;
    ProgressBar mDocProgress;
    DocView mDocView;
    DocWebView mDocWebView;
    ImageButton mDocBack;
    ImageButton mDocForward;
    ImageButton mImgGrid;
    ImageButton mFullScreen;
    RelativeLayout mPrepareLayout;
    ProgressBar mPrepareBar;
    TextView mUpdateTip;
    ImageButton mExitFullScreen;
    RelativeLayout mVVideoLayout;
    RelativeLayout mHVideoLayout;
    RelativeLayout mVideoFullScreenLayout;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    RotateLayout mDocRotate;
    RelativeLayout mVideoLayout;
    RelativeLayout mVideoSurfaceContainer;
    LinearLayout mDrawLayout;
    ImageButton mClear;
    LinearLayout mPageChangeLayout;
    ImageButton mBarDocBack;
    ImageButton mBarDocForward;
    ImageButton mDrawPaint;
    TextView mDocIndex;
    ImageButton mUndo;

    private Unbinder unbinder;
    private DocInfo mDoc;
    private int mPosition;
    private boolean mPaintOn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_lecture, container, false);
        unbinder = ButterKnife.bind(this, view);
        mDocWebView.setDocSetVisibility(mDocView);
        mDoc = whiteBoard();
        mVideoFullScreenLayout.setVisibility(View.GONE);
        mDrawLayout.setVisibility(View.GONE);
        int role = InteractSessionManager.getInstance().getRole();
        mPageChangeLayout.setVisibility(role == 0 || role == 4 ? View.VISIBLE : View.GONE);
        CCDocViewManager.getInstance().setDocHistory(mDocView, mDocWebView);
        GestureViewBinder.bind(getContext(), mDocArea, mDocRotate);
        // the binder takes the area's touches and hands a tap on the page to the page's click: the
        // area's own (toggleOperatingArea); the page stays unclickable, so its touches reach the area
        mDocRotate.setOnClickListener(v -> mDocArea.performClick());
        mDocRotate.setClickable(false);
        showIndex();
        EventBus.getDefault().register(this);
        return view;
    }

    private static DocInfo whiteBoard() {
        DocInfo doc = new DocInfo();
        doc.setDocId(WHITE_BOARD);
        doc.setName(WHITE_BOARD);
        doc.setPageTotalNum(1);
        ArrayList<String> urls = new ArrayList<>();
        urls.add("#");
        doc.setAllImgUrls(urls);
        return doc;
    }

    /** The document shown, and the page (from 0). */
    public DocInfo getDoc() {
        return mDoc;
    }

    public int getPosition() {
        return mPosition;
    }

    /** The teacher or assistant shows a document at a page: the room turns to it. */
    public boolean showDoc(DocInfo doc, int position) {
        if (doc == null || position < 0 || position >= doc.getPageTotalNum()) {
            return false;
        }
        String url = doc.getAllImgUrls() != null && position < doc.getAllImgUrls().size()
                ? doc.getAllImgUrls().get(position) : "#";
        boolean sent = CCDocViewManager.getInstance().docPageChange(doc.getDocId(), doc.getName(), doc.getStep(), url,
                doc.isUseSDK(), doc.getWidth(), doc.getHeight(), doc.getPageTotalNum(), position);
        if (sent) {
            mDoc = doc;
            mPosition = position;
            showIndex();
        }
        return sent;
    }

    private void showIndex() {
        String index = (mPosition + 1) + "/" + mDoc.getPageTotalNum();
        mDocIndex.setText(index);
    }

    /** Turns the page by step, within the document; only the teacher and the assistant page. */
    public boolean turnPage(int step) {
        int role = InteractSessionManager.getInstance().getRole();
        return (role == 0 || role == 4) && showDoc(mDoc, mPosition + step);
    }

    /** Lets the user draw on the board, or not. */
    public void setDrawable(boolean drawable) {
        mDocView.setDrawable(drawable);
    }

    void toggleOperatingArea() {
        mDocBottomLayout.setVisibility(mDocBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void docBack() {
        turnPage(-1);
    }

    public void docForward() {
        turnPage(1);
    }

    void showDocImgGrid() {
        mImgGrid.setSelected(!mImgGrid.isSelected());
    }

    void docFullScreen() {
        mFullScreen.setVisibility(View.GONE);
        mExitFullScreen.setVisibility(View.VISIBLE);
        if (getActivity() instanceof RoomHost) {
            ((RoomHost) getActivity()).toggleTopAndBottom();
        }
    }

    void docExitFullScreen() {
        mExitFullScreen.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.VISIBLE);
        if (getActivity() instanceof RoomHost) {
            ((RoomHost) getActivity()).toggleTopAndBottom();
        }
    }

    public void doClear() {
        mDocView.clear();
    }

    void barDocBack() {
        turnPage(-1);
    }

    void barDocForward() {
        turnPage(1);
    }

    /** The paint on or off: the draw tools show and the board takes strokes. */
    public void showPaint() {
        mPaintOn = !mPaintOn;
        mDrawPaint.setSelected(mPaintOn);
        mDrawLayout.setVisibility(mPaintOn ? View.VISIBLE : View.GONE);
        mDocView.setDrawable(mPaintOn);
    }

    public void doUndo() {
        mDocView.undo();
    }

    void doExitVideoFullScreen() {
        mVideoFullScreenLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        if (event.what == InteractSessionManager.EVENT_DOC_PAGE) {
            PageInfo page = mDocView.getPageInfo();
            if (page == null) {
                return;
            }
            if (!page.getDocId().equals(mDoc.getDocId())) {
                DocInfo doc = new DocInfo();
                doc.setDocId(page.getDocId());
                doc.setName(page.getFileName());
                doc.setPageTotalNum(Math.max(page.getTotalPage(), 1));
                doc.setUseSDK(page.isUseSDK());
                doc.setWidth(page.getWith());
                doc.setHeight(page.getHeight());
                // the pages' images lie beside the shown one, named by their index (0.jpg, 1.jpg, ...)
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < doc.getPageTotalNum(); i++) {
                    urls.add(page.getPageUrl().substring(0, page.getPageUrl().lastIndexOf("/") + 1) + i + ".jpg");
                }
                doc.setAllImgUrls(urls);
                mDoc = doc;
            }
            mPosition = page.getPageIndex();
            showIndex();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        CCDocViewManager.getInstance().release();
        unbinder.unbind();
        super.onDestroyView();
    }
}
