/*
 * Central string constants for the backend: server base addresses, a shared signing string and
 * request paths. A request address is a base address plus a path, as in SERVER_ADDRESS +
 * UPDATE_USER_INFO in RequestVolleyAmend. The signing string is appended to the sorted parameter
 * string before MD5 hashing, so it must match what the server expects. QINIU_UPLOAD_HOST holds
 * only a host and port, without a scheme, unlike the other addresses. Path values are sent exactly
 * as written, spelling included, so changing a value changes which server command is called.
 */
package com.solririx.sj.common;

//服务器地址和接口
public class Constant {
    //服务器地址(本机的后台)
    public static final String SERVER_ADDRESS = "http://localhost:8090";
    /**
     * Same host as SERVER_ADDRESS with one extra path segment appended; paths are joined to it the
     * same way.
     */
    public static final String SERVER_ADDRESS1 = "http://localhost:8090/sj";
    //签名用的约定串
    public static final String COMMON_CONVENTION = "solririx_sj_2016";
    //七牛上传的地址(表单上传到这个域名的根路径)
    public static final String QINIU_UPLOAD_HOST = "localhost:8090";
    //快递100查询
    public static final String KUAIDI_HUNDRED = "http://localhost:8090/kuaidi";

    /**
     * Command-style paths: each already carries a query string with a cmd parameter, so further
     * query parameters must be joined with & rather than ?. For example, appending ?page=1 to
     * ADDR_LIST would leave two question marks in the address. RequestVolleyAmend avoids this by
     * sending its fields as POST form parameters.
     */
    public static final String ADDR_LIST = "/app.do?cmd=addr_list";
    public static final String ADD_ADDR = "/app.do?cmd=add_addr";
    public static final String CHANGE_PASSWORD = "/app.do?cmd=change_password";
    public static final String CHANGE_PASSWORD_BY_SMS_CODE = "/app.do?cmd=change_password_by_sms_code";
    public static final String CURRENT_PERIOD_BUY_LIST = "/app.do?cmd=current_period_buy_list";
    public static final String DEAL_LIST = "/app.do?cmd=deal_list";
    public static final String DEAL_QUESTION = "/app.do?cmd=deal_question";
    public static final String DEAL_SET_ADDR = "/app.do?cmd=deal_set_addr";
    public static final String DELETE_ADDR = "/app.do?cmd=delete_addr";
    public static final String DELETE_DEAL = "/app.do?cmd=delete_deal";
    public static final String DO_DEAL = "/app.do?cmd=do_deal";
    public static final String DUIHUAN = "/app.do?cmd=duihuan";
    public static final String ENSURE_GET = "/app.do?cmd=ensure_get";
    public static final String EXCHANGE_RECORD = "/app.do?cmd=exchange_record";
    public static final String FINISHED_WISH_LIST = "/app.do?cmd=finished_wish_list";
    public static final String GET_FORGETTEN_SME_CODE = "/app.do?cmd=get_forgetten_sme_code";
    public static final String INTEGRAL = "/app.do?cmd=integral";
    public static final String INTEGRAL_EXCHANGE = "/app.do?cmd=integral_exchange";
    public static final String INTEGRAL_MALL = "/app.do?cmd=integral_mall";
    public static final String JOIN_QUESTION = "/app.do?cmd=join_question";
    public static final String LIST_WISH_USER = "/app.do?cmd=list_wish_user";
    public static final String MAIN_PAGE = "/app.do?cmd=main_page";
    public static final String MAIN_PAGE_HEAD = "/app.do?cmd=main_page_head";
    public static final String MAKE_COMMENT_IN_SHAIDAN = "/app.do?cmd=make_comment_in_shaidan";
    public static final String MAKE_COMMENT_IN_WISH = "/app.do?cmd=make_comment_in_wish";
    public static final String MAKE_NEW_WISH = "/app.do?cmd=make_new_wish";
    public static final String MAKE_SHAIDAN = "/app.do?cmd=make_shaidan";
    public static final String MODIFY_ADDR = "/app.do?cmd=modify_addr";
    public static final String MY_INFO = "/app.do?cmd=my_info";
    public static final String MY_SHAIDAN = "/app.do?cmd=my_shaidan";
    public static final String MY_TICKETS = "/app.do?cmd=my_tickets";
    public static final String MY_WALLET = "/app.do?cmd=my_wallet";
    public static final String MY_WISH_LIST = "/app.do?cmd=my_wish_list";
    public static final String PRO_WISH = "/app.do?cmd=pro_wish";
    public static final String QN_TOKEN = "/app.do?cmd=qn_token";
    public static final String REFUND = "/app.do?cmd=refund";
    public static final String SET_DEFAULT_ADDR = "/app.do?cmd=set_default_addr";
    public static final String SHAIDAN = "/app.do?cmd=shaidan";
    public static final String SHAIDAN_DEATIL = "/app.do?cmd=shaidan_deatil";
    public static final String SHAIDAN_LIST = "/app.do?cmd=shaidan_list";
    public static final String SIGN_INTEGRAL = "/app.do?cmd=sign_integral";
    public static final String SPEEDJUMP_HISTORY = "/app.do?cmd=speedjump_history";
    public static final String UPDATE_USER_INFO = "/app.do?cmd=update_user_info";
    public static final String WISH_ABOUT = "/app.do?cmd=wish_about";
    public static final String WISH_COMMEDITY_LIST = "/app.do?cmd=wish_commedity_list";
    public static final String WISH_COMMENT = "/app.do?cmd=wish_comment";
    public static final String WISH_LIST = "/app.do?cmd=wish_list";
    public static final String WITHDRAW = "/app.do?cmd=withdraw";

    /**
     * Plain paths with no query string; unlike the cmd group above, a first extra query parameter
     * here would start with ?.
     */
    public static final String ADD_DELETE = "/add_delete";
    public static final String ADD_LIKE = "/add_like";
    public static final String ADD_NOTIFY = "/add_notify";
    public static final String BUY_RESULT = "/buyresult";
    public static final String DELETE_SHAIDAN = "/delete_shaidan";
    public static final String USER_INFO = "/user_info";
    public static final String USER_INTEGRALS = "/user_integrals";
    public static final String WISH_RESAON = "/wish_resaon";
}
