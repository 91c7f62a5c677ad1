// Stand-in for the B4A ProgressBarWrapper: a horizontal ProgressBar from 0 to 100.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar newView(BA ba) {
        ProgressBar p = new ProgressBar(ba.context, null, android.R.attr.progressBarStyleHorizontal);
        p.setMax(100);
        return p;
    }

    public void setProgress(int progress) {
        getObject().setProgress(progress);
    }
}
