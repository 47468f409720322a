/*
 * Tests DbHelper's advert lookups on rows stored through LitePal. The first open row of a location
 * is found, while closed rows, a different letter case or a null location give null. The banner
 * lookup falls back from the neirong1 slot to the neirong2 row. Every test reopens the database
 * and replaces all rows before it queries them.
 */
package cn.vellavex.ttlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.vellavex.ttlib.http.model.AdvertModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /** Opens the ad database as UniApp does and stores the rows as the boot screen does. */
    private static void save(String json) {
        // Opens the database before each save so LitePal works on the advert database; deleteAll
        // then drops rows of an earlier call, so only the given JSON's rows exist.
        DbHelper.initAdvDatabase(RuntimeEnvironment.getApplication(), "fhad_advert", 11, new ArrayList<String>());
        LitePal.deleteAll(AdvertModel.class);
        List<AdvertModel> list = new Gson().fromJson(json, new TypeToken<List<AdvertModel>>() {}.getType());
        LitePal.saveAll(list);
    }

    @Test
    public void searchFirstAdvertByTypeFindsTheFirstOpenSlotOfLocation() {
        save("[{aid:'1',advert_location:'open',advert_param_2:'0',is_open:'0'},"
                + "{aid:'2',advert_location:'open',advert_param_2:'0',is_open:'1'},"
                + "{aid:'3',advert_location:'open',advert_param_2:'1',is_open:'1'},"
                + "{aid:'4',advert_location:'Lock',advert_param_2:'11',is_open:'0'}]");

        // Rows 2 and 3 are both open for "open" and 2 comes back, so among open rows the first
        // stored wins; row 1 is passed over because it is closed.
        assertEquals("2", DbHelper.searchFirstAdvertByType("open").getAid());
        // Closed slots are not found, the location is matched case-sensitively, and a
        // missing location gives null instead of an error.
        assertNull(DbHelper.searchFirstAdvertByType("Lock"));
        assertNull(DbHelper.searchFirstAdvertByType("lock"));
        assertNull(DbHelper.searchFirstAdvertByType(null));
    }

    @Test
    public void bannerLookupFallsBackToTheDefaultTypeAsBanner() {
        save("[{aid:'1',advert_location:'neirong1',advert_param_2:'51',is_open:'0'},"
                + "{aid:'2',advert_location:'neirong2',advert_param_2:'0',is_open:'1'}]");
        AdvertModel fallback = DbHelper.searchBannerByTypeOrDefault();
        // With neirong1 closed, the neirong2 row (aid 2, stored advert_param_2 0) is returned
        // carrying advert_param_2 51, the value of the closed neirong1 row.
        assertEquals("2", fallback.getAid());
        assertEquals("51", fallback.getAdvert_param_2());

        save("[{aid:'1',advert_location:'neirong2',advert_param_2:'0',is_open:'1'},"
                + "{aid:'2',advert_location:'neirong1',advert_param_2:'51',is_open:'1'}]");
        // Once neirong1 is open its own row, aid 2 in this data, is returned ahead of neirong2,
        // although neirong2 is stored first.
        assertEquals("2", DbHelper.searchBannerByTypeOrDefault().getAid());
    }
}
