package cn.vellavex.util;

public class AdContianerUtil {

   /**
    * Styles 0, 1, 41 and 51 need a container; every other value returns false.
    */
   public static boolean isNeedContainer(int adsStyle){
     if(adsStyle== 51){
         return true;
     }else if(adsStyle== 1){
         return true;
     }else if(adsStyle== 41){
         return true;
     }else if(adsStyle== 0){
         return true;
     }
         return false;

   }
}
