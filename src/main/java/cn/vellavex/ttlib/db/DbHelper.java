/*
 * Wraps LitePal for the ad database. initAdvDatabase must run first, because it registers
 * AdvertModel and any extra table classes and then switches LitePal to that database. The other
 * methods are read-only lookups on AdvertModel rows, and each one requires is_open = "1". They
 * match advert_location, advert_title or advert_param_2, where advert_param_2 holds an AdTypes
 * kind as a decimal string. findFirst lookups return null when no row matches. Two banner lookups
 * relabel a default-kind row as a banner on the returned object only, and no method here saves
 * that change.
 */
package cn.vellavex.ttlib.db;

import android.app.Application;

import cn.vellavex.ttlib.config.ConstantConfig;
import cn.vellavex.ttlib.http.model.AdvertModel;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class DbHelper {
    /**
     * The one- and two-argument initAdvDatabase overloads pass this as the LitePalDB version.
     */
    private static final int LITEPAL_DB_VERSON = 3; //数据库版本
    private static final String LITEPAL_DB_NAME = "urpapa_ad";

    /**
     * 功能描述：初始化数据库
     */
    public static void initAdvDatabase(Application application) {
        // Chains to the two-argument overload with the default database name.
        initAdvDatabase(application, LITEPAL_DB_NAME);
    }

    /**
     * 功能描述：初始化数据库
     *
     * @param dbName      数据库名称
     */
    public static void initAdvDatabase(Application application, String dbName) {
        // Chains to the full overload with the default version and no extra tables.
        initAdvDatabase(application, dbName, LITEPAL_DB_VERSON, null);
    }

    /**
     * 功能描述：初始化数据库
     *
     * @param dbName      数据库名称
     * @param version     数据库版本
     * @param tables      额外注册的表类名
     */
    public static void initAdvDatabase(Application application, String dbName, int version, List<String> tables) {
        // LitePal has to be initialized with the application before a database can be built and
        // selected.
        LitePal.initialize(application);
        LitePalDB litePalDB = new LitePalDB(dbName, version);
        // AdvertModel is always registered. A null or empty tables list simply adds nothing more.
        litePalDB.addClassName(AdvertModel.class.getName());
        if (tables != null && tables.size() > 0) {
            for (String className : tables) {
                litePalDB.addClassName(className);
            }
        }
        // Makes this the active LitePal database, so every later query in this class runs against
        // it.
        LitePal.use(litePalDB);
    }


    /**
     * 功能描述：根据Title，location查询广告内容
     */
    public static AdvertModel searchFirstAdvertByTitle(String location, String title) {
        // The placeholders are bound in order: location, then title, then "1".
        return LitePal.where("advert_location =? and advert_title =? and is_open =?", location, title, "1").findFirst(AdvertModel.class);
    }

    /**
     * Runs the same query as searchFirstAdvertByLocation but reduces the result to a null test.
     */
    public static boolean isAdvertByLocationExist(String location) {
        AdvertModel advertModel = LitePal.where("advert_location =? and is_open =?", location, "1").findFirst(AdvertModel.class);
        return advertModel != null;
    }

    /**
     * 功能描述：根据location查询第一条开启的广告
     */
    public static AdvertModel searchFirstAdvertByLocation(String location) {
        return LitePal.where("advert_location =? and is_open =?", location, "1").findFirst(AdvertModel.class);
    }


    /**
     * 功能描述：根据location, 查找对应的广告列表， 在一个location下往往有多个广告
     */
    public static List<AdvertModel> searchAdvertByLocation(String location) {
        return LitePal.where("advert_location =? and is_open =?", location, "1").find(AdvertModel.class);
    }

    public static List<AdvertModel> getBannerAdvertMultiByLocation() {
        // The literal "banner" equals AdTypeStr.KEY_ADV_BANNER, so the two must change together.
        return LitePal.where("advert_location =? and is_open =?", "banner", "1").find(AdvertModel.class);
    }

    public static List<AdvertModel> getButtonAdvertMultiByLocation() {
        // The literal "button" equals AdTypeStr.KEY_ADV_BUTTON, and
        // getButtonAdvertSingleByLocation below repeats it.
        return LitePal.where("advert_location =? and is_open =?", "button", "1").find(AdvertModel.class);
    }

    public static AdvertModel getButtonAdvertSingleByLocation() {
        return LitePal.where("advert_location =? and is_open =?", "button", "1").findFirst(AdvertModel.class);
    }

    public static List<AdvertModel> getFloatAdvertMultiByLocation() {
        // The literal "float" equals AdTypeStr.KEY_ADV_FLOAT, and getFloatAdvertSingleByLocation
        // below repeats it.
        return LitePal.where("advert_location =? and is_open =?", "float", "1").find(AdvertModel.class);
    }

    public static AdvertModel getFloatAdvertSingleByLocation() {
        return LitePal.where("advert_location =? and is_open =?", "float", "1").findFirst(AdvertModel.class);
    }

    /**
     * 功能描述：根据location查询第一条开启的广告，查询出错时返回null
     */
    public static AdvertModel searchFirstAdvertByType(String location) {
        // Unlike most lookups here, this one catches any exception and returns null, so a caller
        // cannot tell a failed query from a missing row.
        try {
            return LitePal.where("advert_location =? and is_open =?", location, "1").findFirst(AdvertModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 功能描述：查询当前广告列表种名称为title的feed
     */
    public static AdvertModel searchFirstFeedByLocationAndName(String title) {
        try {
            // Looks only at rows whose location is KEY_ADV_FOLLOW, whose value is "flow", and
            // catches any error as null.
            return LitePal.where("advert_location =? and is_open =? and advert_title =?", ConstantConfig.AdTypeStr.KEY_ADV_FOLLOW, "1", title).findFirst(AdvertModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 功能描述：查询类型为Feed的广告内容
     */
    public static AdvertModel searchFlowByKey() {
        // The kind is compared as a string: String.valueOf(41) gives "41".
        return LitePal.where("advert_param_2 =? and is_open =? ", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_FEED), "1").findFirst(AdvertModel.class);
    }

    /**
     * 功能描述：根据title查询类型为Feed的广告内容
     */
    public static AdvertModel searchMultiFlowByKey(String key) {
        // Same as searchFlowByKey, but the row's advert_title must also equal key.
        return LitePal.where("advert_param_2 =? and is_open =?  and advert_title =? ", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_FEED), "1", key).findFirst(AdvertModel.class);
    }

    public static AdvertModel searchBannerByTitle(String title) {
        // Matches banner-kind rows, "51", with the given title.
        return LitePal.where("advert_param_2 =? and advert_title =? and is_open =? ", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_BANNER), title, "1").findFirst(AdvertModel.class);
    }

    /**
     * 功能描述：根据advert_param_2在is_open等于1的数据库查找
     */
    public static AdvertModel searchBannerByType() {
        return LitePal.where("advert_param_2 =? and is_open =? ", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_BANNER), "1").findFirst(AdvertModel.class);
    }

    /**
     * 功能描述：根据advert_param_2在is_open等于1的数据库查找，若找不到，就返回默认
     */
    public static AdvertModel searchBannerByTypeOrDefault() {
        // For example, if no open row has kind "51", the second query looks for an open row of
        // kind "0". If one is found, its advert_param_2 is set to "51", so the caller handles it
        // as a banner.
        AdvertModel advertModel = LitePal.where("advert_param_2 =? and is_open =? ", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_BANNER), "1").findFirst(AdvertModel.class);
        if (advertModel == null) {
            advertModel = LitePal.where("advert_param_2 =? and is_open =? ", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_DEFAULT), "1").findFirst(AdvertModel.class);
            if (advertModel != null)
                advertModel.setAdvert_param_2(String.valueOf(ConstantConfig.AdTypes.AD_TYPE_BANNER));
        }
        return advertModel;
    }

    /**
     * 功能描述：查找is_open等于1并且location前缀为neirong的广告，advert_param_2为0时按banner处理
     */
    public static AdvertModel searchBannerByLccation() {
        // LIKE "neirong%" matches any of the neirong1 to neirong6 location keys. Only a row of
        // kind "0" is relabelled as "51", and any other kind is returned unchanged.
        AdvertModel advertModel = LitePal.where("advert_location like ? and is_open =? ", "neirong%", "1").findFirst(AdvertModel.class);
        if (advertModel != null && advertModel.getAdvert_param_2().equalsIgnoreCase(String.valueOf(ConstantConfig.AdTypes.AD_TYPE_DEFAULT))) {
            advertModel.setAdvert_param_2(String.valueOf(ConstantConfig.AdTypes.AD_TYPE_BANNER));
        }
        return advertModel;
    }

    /**
     * 功能描述：根据location查找advert_param_2大于新闻类插屏类型的广告
     */
    public static AdvertModel searchNewInsertByLocation(String location) {
        // The kind is bound as the string "60", so rows of kind 60 fail the > test, while 61 and
        // 62 can pass.
        return LitePal.where("advert_location =? and is_open =? and advert_param_2 >?", location, "1", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_NEW_INTERSITITAL)).findFirst(AdvertModel.class);
    }

}
