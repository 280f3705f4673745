/*
 * Connects the download fragment to its layout. The constructor binds the in-progress header, the
 * count text, the divider view and the RecyclerView into the fragment's fields, and sends header
 * clicks to onViewClicked(). unbind() clears those fields and the header listener, then drops the
 * target, so it can run only once.
 */
package com.talrivel.newdemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class DownloadFragment_ViewBinding<T extends DownloadFragment> implements Unbinder {
    protected T target;

    private View myDownloadingView;

    @UiThread
    public DownloadFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The header is both a field and the only click target, so it is found once and the same
        // view is cast and kept for unbind().
        View view = Utils.findRequiredView(source, R.id.my_downloading, "field 'myDownloading' and method 'onViewClicked'");
        target.myDownloading = Utils.castView(view, R.id.my_downloading, "field 'myDownloading'", LinearLayout.class);
        myDownloadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fragment's no-argument handler is used, since only this one view is
                // clickable.
                target.onViewClicked();
            }
        });
        target.downloadingNum = Utils.findRequiredViewAsType(source, R.id.downloading_num, "field 'downloadingNum'", TextView.class);
        // The divider is kept as a plain View because the fragment only toggles its visibility.
        target.downloadView = Utils.findRequiredView(source, R.id.download_view, "field 'downloadView'");
        target.downloadedRecyclerView = Utils.findRequiredViewAsType(source, R.id.downloaded_recyclerView, "field 'downloadedRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.myDownloading = null;
        target.downloadingNum = null;
        target.downloadView = null;
        target.downloadedRecyclerView = null;

        myDownloadingView.setOnClickListener(null);
        myDownloadingView = null;

        this.target = null;
    }
}
