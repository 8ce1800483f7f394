package d.d.b.a.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the banner ad service's view (shrunk name kept), which is not served: it stays empty. */
public class e_2 extends View {
    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad for the request: the stand-in has none. */
    public void a(c_2 request) {
    }
}
