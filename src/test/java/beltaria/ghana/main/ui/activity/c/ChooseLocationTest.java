/*
 * Drives the province-and-city picker under Robolectric and checks what it returns. The pager
 * swaps the visible list between the province level and the city level, so `shownList` and `names`
 * re-read the current page on every call instead of holding a list. `tap` lays the list out and
 * sends a real down/up pair so the list's own item-click listener fires. The first test walks
 * province, city, back, province again, then city, and reads the result intent. The second feeds a
 * refused further page and an offline pull straight into the province pager.
 */
package beltaria.ghana.main.ui.activity.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMRegionEntity;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLocationEntity;
import beltaria.ghana.main.ui.pager.EMAddressPager;
import beltaria.ghana.main.ui.pager.EMListPagerAdapter;
import beltaria.ghana.main.ui.widget.AutoViewPager;

/** L21: the province and city picker a web form opens. */
public class ChooseLocationTest extends AppTest {
    /**
     * Order matters: index 1 is "Ashanti", which is why the tests tap position 1 and expect its
     * cities and province id 2.
     */
    private static final List<String> PROVINCES = List.of("Greater Accra", "Ashanti", "Western", "Central", "Northern", "Volta");

    /**
     * Always fetched fresh, because after a tap or back the adapter's current view is a different
     * page with its own RecyclerView.
     */
    private static RecyclerView shownList(Activity a) {
        AutoViewPager pager = a.findViewById(R.id.vp_location);
        return ((EMListPagerAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.mRecyclerView);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The adapter's row type is only known as a wildcard here, hence the unchecked cast
        // suppressed above.
        for (EMRegionEntity r : ((BaseQuickAdapter<EMRegionEntity, ?>) list.getAdapter()).getData()) names.add(r.getLocalName());
        return names;
    }

    /** A finger tap on a row, as the list's item-click listener receives it. */
    private static void tap(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView has no child views, so
        // `findViewByPosition` would return null and `row.getX()` would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches the row's centre; for example, a row at y 100 with height 100 gives y = 150.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The same point with the up 20 ms after the down reads as a short tap, not a long press
        // or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void provinceThenCityReturnsBoth() {
        EMChooseLocationActivity picker = Robolectric.buildActivity(EMChooseLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EMChooseLocationActivity.class)).setup().get();
        waitFor(() -> !names(shownList(picker)).isEmpty());
        assertEquals(PROVINCES, names(shownList(picker)));

        // Position 1 is Ashanti, so its cities load next.
        tap(shownList(picker), 1);
        waitFor(() -> names(shownList(picker)).contains("Kumasi"));
        assertEquals(List.of("Kumasi", "Obuasi", "Ejisu"), names(shownList(picker)));
        // back goes to the provinces, and picking again comes back to that province's cities
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PROVINCES, names(shownList(picker)));
        tap(shownList(picker), 1);
        waitFor(() -> names(shownList(picker)).contains("Kumasi"));

        // Position 1 on the city level is Obuasi, which sets city id 202 in the result.
        tap(shownList(picker), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        EMLocationEntity place = shadowOf(picker).getResultIntent().getParcelableExtra("locationResult");
        assertEquals(2, place.getProvinceId());
        assertEquals("Ashanti", place.getProvinceName());
        assertEquals(202, place.getCityId());
        assertEquals("Obuasi", place.getCityName());
        // Picking a city both sets the result and closes the picker.
        assertEquals(true, picker.isFinishing());
    }

    @Test
    public void refusedFurtherPageOffersARetryAndAnOfflinePullStops() throws Exception {
        EMChooseLocationActivity picker = Robolectric.buildActivity(EMChooseLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EMChooseLocationActivity.class)).setup().get();
        waitFor(() -> !names(shownList(picker)).isEmpty());
        // Reads the private `provincePager` field by reflection, so renaming that field breaks
        // this test.
        Field field = EMChooseLocationActivity.class.getDeclaredField("provincePager");
        field.setAccessible(true);
        EMAddressPager provinces = (EMAddressPager) field.get(picker);

        // the server turns a further page down: the footer offers a retry
        provinces.onResponse(new EMBaseResponse("{\"code\":500,\"msg\":\"Busy\"}", picker), 2);
        // The footer is a row of the adapter, so it has a view only after a layout pass like the
        // one in `tap`.
        RecyclerView list = shownList(picker);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_more_load_fail_view).getVisibility());

        // offline, a pull: the spinner stops and the provinces keep their page
        ConnectivityManager network = (ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that asks
        // `ConnectivityManager`.
        shadowOf(network).setActiveNetworkInfo(null);
        provinces.refreshLayout.setRefreshing(true);
        // `SwipeRefreshLayout` exposes no getter for its listener, so the private `mListener` is
        // read and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(provinces.refreshLayout)).onRefresh();
        assertFalse(provinces.refreshLayout.isRefreshing());
        // The offline pull leaves the page counter where the refused page-2 answer left it, not
        // reset to 1.
        assertEquals(2, provinces.page);
        assertEquals(PROVINCES, names(list));
    }
}
