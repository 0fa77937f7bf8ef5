/*
 * Collects shared static constants: an API header name and value, JSON key names, service endpoint
 * URLs built on one base address, and plain key names such as username and password.
 */
package com.norretia.gem.model;

public class Constants {

    public static final String HEADER_VALUE = "YOUR_API_KEY";
    public static final String HEADER_KEY = "API_KEY";

    /**
     * These are field names for JSON objects; lookups by key are case-sensitive, so "ImageUrl" and
     * "ImageURL" differ.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_IMAGE_URL = "ImageUrl";
    public static final String KEY_REFCONTENT = "RefContent";
    public static final String KEY_TEXT = "Text";
    public static final String KEY_TITLE = "Title";
    public static final String KEY_CONTENT_ID = "ContentID";
    public static final String KEY_HLS_MANIFEST = "HLSManifest";
    public static final String KEY_MASTERCONID = "MasterConID";


    // URL list
    public static final String MAIN_URL = "http://media-service.example/api/";
    /**
     * Each endpoint is the base address plus a path. These are constant expressions, so a change
     * to MAIN_URL reaches users of these fields only after those users are rebuilt.
     */
    public static final String LOGIN = MAIN_URL + "UserLogin";
    public static final String SIGNUP = MAIN_URL + "UserSignUp";
    public static final String HOME_LIVETV_CHANNELS = MAIN_URL + "HomeLiveTV";
    public static final String FEATURED_PROGRAMS = MAIN_URL + "FeaturedPrograms";
    public static final String PROGRAM_CATEGORIES = MAIN_URL + "ProgramCategories";
    public static final String HOME_FEATURED_SLIDER = MAIN_URL + "HomeFeaturedSlider";
    public static final String HOME_POPULAR_SHOWS = MAIN_URL + "HomePopularShows";
    public static final String HOME_PROGRAMS_CATEGORIES = MAIN_URL + "HomeCategories";
    public static final String USER_LOCATION = MAIN_URL + "SignupLocations";
    /**
     * Paths ending in a slash take a trailing segment: PROGRAM_EPISODES + 42 ends in
     * "ProgramEpisodes/42".
     */
    public static final String PROGRAM_EPISODES = MAIN_URL + "ProgramEpisodes/";
    public static final String PROGRAM_DETAILS_BYID = MAIN_URL + "ProgramDetailsByID/";
    public static final String PROGRAM_VIDEOLINK = MAIN_URL + "VideoLink/";
    public static final String PROGRAM_LIST_BYCATEGORYID = MAIN_URL + "ProgramListByCat/";


    public static final String AUTOLOGIN = "autologin";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String BIRTHDAY = "birthday";
    public static final String LOCATION = "location";
    public static final String USERID = "userID";

    public static final int DATE_DIALOG_ID = 999;
}
