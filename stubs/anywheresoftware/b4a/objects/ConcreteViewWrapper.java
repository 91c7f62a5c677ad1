// Stand-in for the B4A ConcreteViewWrapper: any view, as a ViewWrapper.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;

public class ConcreteViewWrapper extends ViewWrapper<View> {
    @Override
    protected View newView(BA ba) {
        return new View(ba.context);
    }
}
