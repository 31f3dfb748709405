/*
 * Checks that the paged Giphy source from GiphyDataSourceFactory hands out every result of the
 * local GiphyServer exactly once and in the server's order. Set-up makes RxJava's io and main
 * schedulers run work on the calling thread, starts the server and builds GiphyRepositoryImpl over
 * a Retrofit client aimed at it. Tear-down undoes both, and scrollAll drives a PagedList the way
 * scrolling does.
 */
package com.mingle.sticker.data.giphy;

import static org.junit.Assert.assertEquals;

import androidx.paging.PagedList;

import com.mingle.sticker.GiphyRepositoryImpl;
import com.mingle.sticker.models.GiphyData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.giphy.GiphyServer;

@RunWith(RobolectricTestRunner.class)
public class GiphyDataSourceTest {

    private final GiphyServer giphy = new GiphyServer();
    private GiphyRepositoryImpl repository;

    @Before
    public void setUp() throws Exception {
        // With trampoline schedulers a request finishes before the load that asked for it returns,
        // so the synchronous PagedList below has each page at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        giphy.start();
        repository = new GiphyRepositoryImpl(new Retrofit.Builder().baseUrl(giphy.url())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(GiphyApiService.class));
    }

    @After
    public void tearDown() throws Exception {
        giphy.shutdown();
        // Resetting keeps the trampoline handlers from carrying into other tests in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Pages through the factory's source to the end, the way the grid scrolls. */
    private List<String> scrollAll(String query) {
        // Pages of two force several loads: five matches arrive as 2, 2 and 1. Placeholders off
        // keeps size() equal to the items loaded, and the inline executors finish every load
        // inside loadAround.
        PagedList<GiphyData> list = new PagedList.Builder<>(new GiphyDataSourceFactory(repository, query).create(),
                new PagedList.Config.Builder().setPageSize(2).setInitialLoadSizeHint(2).setPrefetchDistance(1)
                        .setEnablePlaceholders(false).build())
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        // Each pass asks for the last loaded item, which lies within the prefetch distance of the
        // end, so the next page loads. Sizes go 2, 4, 5, 5 and the loop stops on the pass that
        // adds nothing; starting at -1 makes the first pass always run.
        for (int seen = -1; seen != list.size(); ) {
            seen = list.size();
            list.loadAround(seen - 1);
        }
        List<String> ids = new ArrayList<>();
        for (GiphyData data : list) {
            ids.add(data.getId());
        }
        return ids;
    }

    @Test
    public void searchPagesThroughEveryMatchOnceInOrder() {
        List<String> ids = scrollAll("cat");
        // List equality checks order and duplicates as well as membership.
        assertEquals(giphy.ids("cat"), ids);
        assertEquals(5, ids.size());
    }

    @Test
    public void emptyQueryPagesThroughTrending() {
        // The empty query must page through exactly the ids the server lists for "".
        assertEquals(giphy.ids(""), scrollAll(""));
    }
}
