/*
 * Tests AdvUtils' three server calls against a MockWebServer that TTConfig.ADV_HOST points to.
 * Each test queues one canned JSON answer and makes the call with a resumed activity as owner. It
 * waits for the shared callback, then checks what the callback got and the request the server
 * recorded. Two of the calls also store part of the answer in TTConfig's static fields, which the
 * tests read back. Failed HTTP answers must arrive as onError text, and a RootObserver built
 * without an owner must still get its answer.
 */
package cn.vellavex.ttlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.http.model.UrlInterceptModel;
import cn.vellavex.ttlib.http.retrofit.method.RetrofitMethod;
import cn.vellavex.ttlib.http.retrofit.observer.RootObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdvUtilsTest {
    /**
     * A new server for each test instance; it is started in setUp and shut down in tearDown, so
     * each test's queue starts empty.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Results in arrival order; onError entries get a prefix so a failure can be compared as one
     * string.
     */
    private final List<Object> results = new ArrayList<>();
    private final Callback<Object> callback = new Callback<Object>() {
        @Override
        public void onSuccess(Object o) {
            results.add(o);
        }

        @Override
        public void onError(String msg) {
            results.add("error: " + msg);
        }
    };
    private AppCompatActivity owner;

    @Before
    public void setUp() throws IOException {
        server.start();
        // Set before any call, since the requests below go to this host; url("/") gives the
        // server's base with a trailing slash.
        TTConfig.ADV_HOST = server.url("/").toString();
        owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper until the callback has been called once, and returns what it got. */
    private Object awaitResult() throws InterruptedException {
        // Polls for at most 1000 rounds of 10 ms, about ten seconds; the sleep gives the network
        // thread time, and idling the main looper runs the callback if it was posted there.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one result per call; it is removed so the next call in the same test starts from
        // an empty list.
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void getFreeTimeStoresTheSettingsAndCallsBack() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"F_AdActiveSecond\":8,\"F_VipNoAdOpen\":1}}"));
        AdvUtils.getFreeTime(owner, callback);

        FreeTimeModel model = (FreeTimeModel) awaitResult();
        // F_VipNoAdOpen reaches the callback as sent, while F_AdActiveSecond 8 is stored as 8000
        // ms in TTConfig.mAppActiveAdvTime.
        assertEquals(1, model.getF_VipNoAdOpen());
        assertEquals(8000L, TTConfig.mAppActiveAdvTime);
        // The answer has already come back, so the request is recorded and takeRequest returns at
        // once.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /Browser/AdApi/GetAppSet", request.getMethod() + " " + request.getPath());
    }

    @Test
    public void getAllAdvModelsHandsOnTheServersList() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"aid\":\"1001\",\"advert_location\":\"open\",\"advert_param_2\":\"1\",\"is_open\":\"1\"},"
                + "{\"aid\":\"1002\",\"advert_location\":\"quitmulti\",\"advert_param_2\":\"11\",\"is_open\":\"1\"}]}"));
        AdvUtils.getAllAdvModels(owner, callback);

        @SuppressWarnings("unchecked")
        BaseModel<List<AdvertModel>> model = (BaseModel<List<AdvertModel>>) awaitResult();
        assertTrue(model.isSuccess());
        assertEquals("1002", model.getData().get(1).getAid());
        assertEquals("quitmulti", model.getData().get(1).getAdvert_location());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET /LR_WaterMark/AppData/GetAllAdList", request.getMethod() + " " + request.getPath());
    }

    @Test
    public void getWebViewH5StoresTheInterceptRules() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":[{\"F_Url\":\"weixin://\"},{\"F_Url\":\"alipays://\"}]}"));
        AdvUtils.getWebViewH5(owner, callback);

        assertTrue(((BaseModel<?>) awaitResult()).isSuccess());
        // The rules are stored in the order the server sent them; the expected text is the stored
        // list's toString.
        assertEquals("[{\"F_Url\":\"weixin://\"}, {\"F_Url\":\"alipays://\"}]", TTConfig.urlInterceptModels.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET /Browser/AppApi/GetWebViewH5", request.getMethod() + " " + request.getPath());
    }

    @Test
    public void failedResponsesReachOnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        AdvUtils.getFreeTime(owner, callback);
        // Retrofit's HTTP error text, status code then reason phrase, is passed on as the error
        // message.
        assertEquals("error: HTTP 500 Server Error", awaitResult());

        // awaitResult emptied the list, so the second call is judged on its own.
        server.enqueue(new MockResponse().setResponseCode(500));
        AdvUtils.getAllAdvModels(owner, callback);
        assertEquals("error: HTTP 500 Server Error", awaitResult());
    }

    @Test
    public void anObserverWithoutAnOwnerGetsItsAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":[]}"));
        // Called directly on RetrofitMethod with no lifecycle owner, unlike the AdvUtils calls
        // above.
        RetrofitMethod.getWebViewH5(new RootObserver<BaseModel<List<UrlInterceptModel>>>() {
            @Override
            public void onNext(BaseModel<List<UrlInterceptModel>> model) {
                results.add(model);
            }
        });
        assertTrue(((BaseModel<?>) awaitResult()).isSuccess());
    }
}
