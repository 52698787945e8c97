/*
 * Decides from three fixed lists of ids whether a channel and game id pair matches.
 */
package com.zalbetro.sdk.manager.util;

import java.util.Arrays;
import java.util.List;

public class ChannelGameUtils {
    public static String[] games = new String[]{
            "81136", "80656", "80304"
    };
    public static String[] channels2 = new String[]{
            "16", "19", "125", "259", "302", "324", "363", "381", "390", "524", "577", "804"
            , "814", "1030", "1037", "1202", "1266", "1367", "1442", "1474", "1492", "1497", "1532", "1649", "1789", "1802"
    };
    public static String[] channel3 = new String[]{
            "1776", "179", "1775", "965", "131", "102", "1518", "90", "664", "1610"
    };

    public static boolean checkOlduserId(String chl,String gameId) {
        List<String> gameList = Arrays.asList(games);
        List<String> channels2List = Arrays.asList(channels2);
        List<String> channel3List = Arrays.asList(channel3);
        // Checks run in order: game 80656 with any channel3 entry, game 81136 only with channel
        // 664, then any game in games with any channels2 entry. For example ("1776","80656") gives
        // true, ("1776","81136") gives false and ("16","80304") gives true.
        if("80656".equals(gameId)&&channel3List.contains(chl)) return true;
        else if("81136".equals(gameId)&&"664".equals(chl)) return true;
       else if(gameList.contains(gameId)&&channels2List.contains(chl)) return true;
       else return false;



    }

}
