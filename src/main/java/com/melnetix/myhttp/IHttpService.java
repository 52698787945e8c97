/*
 * Declares the backend calls as annotated methods; when a proxy whose handler is
 * HttpProxyInvocation receives a call, that call becomes one request. The first parameter of every
 * method is the object whose methods receive the result. The remaining parameters are sent under
 * the annotation's argument names strictly by position, so Java parameter names play no part.
 * Method names matter only for post and get, which the proxy treats as generic requests.
 */
package com.melnetix.myhttp;

import com.melnetix.bean.BaseResult;
import com.melnetix.bean.FusionBean;
import com.melnetix.bean.GongGaoList;
import com.melnetix.bean.InitBean;
import com.melnetix.bean.JFInitBean;
import com.melnetix.bean.LoginBean;
import com.melnetix.bean.SyncGameInfoBean;

import java.util.Map;

public interface IHttpService {
  /**
   * Since pairing is by position, the appKey parameter is sent under the name gameId.
   */
  @HttpRequest(arguments = {"thirdType", "gameId", "deviceId"},
    refreshMethod = "refreshGuestLogin", resultClass = LoginBean.class, reFreshErrorMethod = "refreshErrorGuestLogin",
    urlMethod = "member/login/guest"
  )
  void guestLogin(Object object, String thirdType, String appKey, String deviceId);

  /**
   * Both the decoded FusionBean and the Integer, String error report go to a method named
   * refreshVerify.
   */
  @HttpRequest(arguments = {"token", "realName", "cardId", "timestamp", "appInfo", "sign"},
    refreshMethod = "refreshVerify", reFreshErrorMethod = "refreshVerify", resultClass = FusionBean.class,
    urlMethod = "member/realName/nst")
  void verify(Object object, String token, String realName, String cardId, String time, String appInfo, String sign);

  /**
   * Sixteen names pair with the sixteen String parameters after the target; reordering either side
   * changes which value is sent under which name.
   */
  @HttpRequest(arguments = {"jfUserId", "cpOrderNo", "remarkInfo", "productId", "productName", "productDesc", "gameServerId", "gameServerInfo",
    "roleId", "roleName", "jfGameId", "thirdType", "tradeMoney", "thirdAppId", "imei", "otherInfo"},
    refreshMethod = "refreshSaveOrderInfo", reFreshErrorMethod = "refreshErrorSaveOrderInfo",
    resultClass = FusionBean.class, urlMethod = "mix/orderInfoV2")
  void saveOrderInfo(Object object, String jfUserId, String cpOrderNo, String remarkInfo, String productId, String productName, String productDesc,
                     String gameServerId, String gameServerInfo,
                     String roleId, String roleName, String jfGameId, String thirdType, String tradeMoney, String thirdAppId, String imei, String otherInfo);

  @HttpRequest(arguments = {"token", "userName", "thirdType", "jfGameId", "gameId", "deviceInfo", "userId", "channelToken", "userCardId", "extInfo", "pi"},
    refreshMethod = "refreshSaveToken", reFreshErrorMethod = "refreshErrorSaveToken", resultClass = FusionBean.class,
    urlMethod = "mix/userInfoV4")
  void saveToken(Object object, String token, String userName, String thirdType, String jfGameId, String gameId, String deviceInfo, String userId, String channelToken, String userCardId, String extInfo, String pi);

  /**
   * Same parameters as saveToken, but posts to userInfoV3 and reports success to
   * refreshSaveTokenV3; errors go to the same method as saveToken.
   */
  @HttpRequest(arguments = {"token", "userName", "thirdType", "jfGameId", "gameId", "deviceInfo", "userId", "channelToken", "userCardId", "extInfo", "pi"},
    refreshMethod = "refreshSaveTokenV3", reFreshErrorMethod = "refreshErrorSaveToken", resultClass = FusionBean.class,
    urlMethod = "mix/userInfoV3")
  void saveTokenV3(Object object, String token, String userName, String thirdType, String jfGameId, String gameId, String deviceInfo, String userId, String channelToken, String userCardId, String extInfo, String pi);

  @HttpRequest(arguments = {"token", "userName", "thirdType", "jfGameId", "gameId", "deviceInfo", "userId"},
    refreshMethod = "refreshSecondRealname", reFreshErrorMethod = "refreshErrorSecondRealname", resultClass = FusionBean.class,
    urlMethod = "mix/jfSecondRealName")
  void secondRealname(Object object, String token, String userName, String thirdType, String jfGameId, String gameId, String deviceInfo, String userId);

  /**
   * Sent by GET; device goes out as deviceId.
   */
  @HttpRequest(arguments = {"gameId", "thirdType", "deviceId"},
    refreshMethod = "refreshInit", reFreshErrorMethod = "refreshErrorInit", resultClass = InitBean.class,
    urlMethod = "packageConfig/getConfigInfo", method = "get")
  void init(Object object, String gameId, String thirdType, String device);

  /**
   * Sent by GET; gameVer goes out as gameVersion.
   */
  @HttpRequest(arguments = {"gameId", "thirdType", "deviceId", "gameVersion"},
    refreshMethod = "refreshJFInit", reFreshErrorMethod = "refreshJFErrorInit", resultClass = JFInitBean.class,
    urlMethod = "mix/init", method = "get")
  void jfInit(Object object, String gameId, String thirdType, String device, String gameVer);

  /**
   * No reFreshErrorMethod is set, so errors go to showErrorMessage on the target, as for loginOut,
   * getGonggao and cancleOrder.
   */
  @HttpRequest(arguments = {"appInfo", "username", "pwd", "timestamp", "from"},
    refreshMethod = "refreshLogin", resultClass = LoginBean.class,
    urlMethod = "member/login/email/nst")
  void login(Object object, String appInfo, String userName, String password, String timestamp, String from);

  /**
   * logout and loginOut post to the same member/loginOut path with different fields and callbacks.
   */
  @HttpRequest(arguments = {"token", "from", "thirdType", "jfGameId", "gameId", "time", "thirdUserId"},
    refreshMethod = "refreshLogout", reFreshErrorMethod = "refreshErrorLogout", resultClass = FusionBean.class,
    urlMethod = "member/loginOut")
  void logout(Object object, String token, String from, String thirdType, String jfGameId, String gameId, String timestamp, String thirdUserId);

  /**
   * appKey is sent under the name from and timeStamp as timestamp, with no thirdType.
   */
  @HttpRequest(arguments = {"token", "from", "timestamp"},
    refreshMethod = "refreshLoginOut", resultClass = SyncGameInfoBean.class, urlMethod = "member/loginOut")
  void loginOut(Object object, String token, String appKey, String timeStamp);

  @HttpRequest(arguments = {"appInfo"},
    refreshMethod = "refreshGonggaoList", resultClass = GongGaoList.class,
    urlMethod = "info/getInfoList")
  void getGonggao(Object object, String appInfo);

  /**
   * The caller's sign is sent as an ordinary parameter and also enters the signed map, next to the
   * sign computed by getRequestBody.
   */
  @HttpRequest(arguments = {"token", "appInfo", "timestamp", "thirdUserId", "thirdType", "sign"},
    refreshMethod = "refreshHeartBeat", reFreshErrorMethod = "refreshErrorHeartBeat",
    resultClass = BaseResult.class,
    urlMethod = "comment/antiAddtion/heartbeat")
  void heartBeat(Object object, String token, String appInfo, String timestamp, String thirdUserId, String thirdType, String sign);

  @HttpRequest(arguments = {"cpOrderNo", "token", "channelCode", "channelMsg"},
    refreshMethod = "refreshCancleOrder", resultClass = SyncGameInfoBean.class,
    urlMethod = "mix/order/cancel")
  void cancleOrder(Object object, String cpOrderNo, String token, String channelCode, String channelMsg);

  /**
   * arguments and refreshMethod are unused for this method, since the proxy takes URL, map and
   * callback names from the call arguments; the String result class passes the raw reply through
   * without signing.
   */
  @HttpRequest(arguments = {},
    refreshMethod = "", resultClass = String.class)
  void post(Object object, String url, Map<String, ?> para, String refreshMethod, String errorMethod);

  /**
   * Same routing as post, but sent by GET.
   */
  @HttpRequest(arguments = {},
    refreshMethod = "", resultClass = String.class)
  void get(Object object, String url, Map<String, Object> para, String refreshMethod, String errorMethod);

  /**
   * With a String result class the handler skips the code check, so refreshErrorSaveRoleInfo is
   * reached only through onError.
   */
  @HttpRequest(arguments = {"jfGameId", "thirdType", "thirdMemId", "type", "level", "roleId", "roleName", "serverId", "serverName", "experience", "attach"},
    refreshMethod = "refreshSaveRoleInfo", reFreshErrorMethod = "refreshErrorSaveRoleInfo",
    resultClass = String.class, urlMethod = "mix/memRoleInfo")
  void saveRoleInfo(Object object, String jfGameId, String thirdType, String thirdMemId, String type, String level, String roleId, String roleName, String serverId, String serverName, String experience, String attach);
}
