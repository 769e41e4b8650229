package com.teldatro.citymoneybox;

/**
 * The web service address, its function names and the app web link.
 */
public class Utility {

    /**
     * The web service base address, ending with "/": the system property wsUrl when it is set,
     * else a service on this machine.
     */
    public static String GetWsUrl() {
        return System.getProperty("wsUrl", "http://localhost:8080/");
    }

    /**
     * The name of web service function number fn; 4 lists a user's activities.
     */
    public static String GetWsFn(int fn) {
        switch (fn) {
            case 4:
                return "getUserActivities";
        }
        return "";
    }

    /**
     * The app web site as an HTML link. The address is a reserved placeholder domain.
     */
    public static String GetCityMoneyBoxWebLink() {
        return "<a href=\"http://www.citymoneybox.example/\">www.citymoneybox.example</a>";
    }
}
