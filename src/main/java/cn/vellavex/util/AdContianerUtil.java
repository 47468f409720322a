/*
 * Reports whether an ad style needs a container: true for the banner, splash, feed and default
 * types from AdTypes, and false for any other value.
 */
package cn.vellavex.util;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;

public class AdContianerUtil {

   public static boolean isNeedContainer(int adsStyle){
     if(adsStyle== AdTypes.AD_TYPE_BANNER){
         return true;
     }else if(adsStyle== AdTypes.AD_TYPE_SPLASH){
         return true;
     }else if(adsStyle== AdTypes.AD_TYPE_FEED){
         return true;
     }else if(adsStyle== AdTypes.AD_TYPE_DEFAULT){
         return true;
     }
         return false;

   }
}
