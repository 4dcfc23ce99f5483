/*
 * Chooses the release or test hosts from IS_RELEASE and builds fixed URL prefixes from them for
 * the API, share pages, protocol, banner and draft pages. All of these prefixes are computed once,
 * during class initialization.
 */
package com.melsatro.insurance.constant;

import com.melsatro.insurance.utils.bootpage.Logger;

public class ServerInfo {
    /**
     * Every prefix below reads this flag at class load; since those prefixes are final, changing
     * the flag later leaves them pointing at the hosts chosen then.
     */
    public static boolean IS_RELEASE =  true;

    public static final String BASE_URL = "https://api.app-server.example/";
    public static final String BASE_SHARE_URL = "https://share.app-server.example/share/";

    public static final String BASE_URL_TEST = "https://test.app-server.example/";
    public static final String BASE_SHARE_URL_TEST = "https://test.app-server.example/share/";
    static {
        if(IS_RELEASE) {
            Logger.ENABLE = false;
        } else {
            Logger.ENABLE = false;
        }
    }
    //分享到各渠道的课程，点击跳转的链接
    public static final String SHARE_URL_COURSE_PRE = (IS_RELEASE ? BASE_SHARE_URL : BASE_SHARE_URL_TEST) + "?courseId=";
    //分享到各渠道的课时，点击跳转的链接
    public static final String SHARE_URL_LESSON_PRE = (IS_RELEASE ? BASE_SHARE_URL : BASE_SHARE_URL_TEST) + "courseDetails?courseTimeId=";
    //下载APP的H5页面
    public static final String SHARE_URL_DOWNLOAD = (IS_RELEASE ? BASE_SHARE_URL : BASE_SHARE_URL_TEST) + "download";
    //注册页面的H5页面
    public static final String SHARE_URL_REGISTER = (IS_RELEASE ? BASE_SHARE_URL : BASE_SHARE_URL_TEST) + "ZCshare";

    /**
     * For example, with IS_RELEASE true this is BASE_SHARE_URL plus robRead?shareId=, so any text
     * appended to it becomes the shareId query value.
     */
    public static final String SHARE_TO_FRIEDNS_URL_COURSE_PRE = (IS_RELEASE ? BASE_SHARE_URL : BASE_SHARE_URL_TEST) + "robRead?shareId=";

    public static final String API_SERVER = (IS_RELEASE ? BASE_URL : BASE_URL_TEST) + "win-web/";

    /**
     * These four prefixes share the cxwh pages on the API host, and each ends in an open query
     * parameter whose value the caller appends.
     */
    public static final String PROTOCOL_PRE = (IS_RELEASE ? BASE_URL : BASE_URL_TEST) + "cxwh/index.html?chooseType=";

    public static final String BANNER_PRE = (IS_RELEASE ? BASE_URL : BASE_URL_TEST) + "cxwh/result.html?bannerId=";

    public static final String DRAFT_PRE = (IS_RELEASE ? BASE_URL : BASE_URL_TEST) + "cxwh/list.html?coursetimeId=";

    public static final String PUSH_DRAFT_PRE = (IS_RELEASE ? BASE_URL : BASE_URL_TEST) + "cxwh/push.html?id=";

}
