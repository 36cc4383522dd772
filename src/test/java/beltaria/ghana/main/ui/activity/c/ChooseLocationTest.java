package beltaria.ghana.main.ui.activity.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMRegionEntity;
import beltaria.ghana.main.model.l.EMLocationEntity;
import beltaria.ghana.main.ui.pager.EMListPagerAdapter;
import beltaria.ghana.main.ui.widget.AutoViewPager;

/** L21: the province and city picker a web form opens. */
public class ChooseLocationTest extends AppTest {
    private static final List<String> PROVINCES = List.of("Greater Accra", "Ashanti", "Western", "Central", "Northern", "Volta");

    private static RecyclerView shownList(Activity a) {
        AutoViewPager pager = a.findViewById(R.id.vp_location);
        return ((EMListPagerAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.mRecyclerView);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (EMRegionEntity r : ((BaseQuickAdapter<EMRegionEntity, ?>) list.getAdapter()).getData()) names.add(r.getLocalName());
        return names;
    }

    /** A finger tap on a row, as the list's item-click listener receives it. */
    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void provinceThenCityReturnsBoth() {
        EMChooseLocationActivity picker = Robolectric.buildActivity(EMChooseLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EMChooseLocationActivity.class)).setup().get();
        waitFor(() -> !names(shownList(picker)).isEmpty());
        assertEquals(PROVINCES, names(shownList(picker)));

        tap(shownList(picker), 1);
        waitFor(() -> names(shownList(picker)).contains("Kumasi"));
        assertEquals(List.of("Kumasi", "Obuasi", "Ejisu"), names(shownList(picker)));
        // back goes to the provinces, and picking again comes back to that province's cities
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PROVINCES, names(shownList(picker)));
        tap(shownList(picker), 1);
        waitFor(() -> names(shownList(picker)).contains("Kumasi"));

        tap(shownList(picker), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        EMLocationEntity place = shadowOf(picker).getResultIntent().getParcelableExtra("locationResult");
        assertEquals(2, place.getProvinceId());
        assertEquals("Ashanti", place.getProvinceName());
        assertEquals(202, place.getCityId());
        assertEquals("Obuasi", place.getCityName());
        assertEquals(true, picker.isFinishing());
    }
}
