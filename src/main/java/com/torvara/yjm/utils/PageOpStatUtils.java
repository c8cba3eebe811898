/*
 * Wraps the MobclickAgent analytics SDK. initUM sets it up for manual page tracking, paired
 * start/stop methods report page visits, and the many *OnClick methods turn a UI action into an
 * event id plus a map of strings. Most of these helpers only build the map and pass it to
 * btnOnClick(String, HashMap). That method adds the current user id and sends the event with the
 * current activity as context. Reporting methods return early when AppConfig.logUploadOff() is
 * true, but initUM, logEncrypt and the profile sign-in and sign-off calls do not check it.
 * tempErrorTest is separate and keeps a text log on the device.
 */
package com.torvara.yjm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torvara.yjm.core.AppConfig;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 页面用户操作事件统计
 */
public class PageOpStatUtils {

  //页面统计名称
  public static final String DEFAULT_ARGS_NAME = "args";


  /**
   * APP_KEY and CHANNEL are used only by initUM, as the key and channel arguments of
   * UMConfigure.init.
   */
  private static final String APP_KEY = "YOUR_UMENG_APP_KEY";//App在友盟后台申请的appkey。
  private static final String CHANNEL = "umeng";//渠道名称。

  /**
   * Call this before any reporting method. The LEGACY_MANUAL page mode leaves page recording to
   * the explicit onPageStart/onPageEnd calls made by the methods below.
   */
  public static void initUM(Context context) {
    UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    //统计模式
    setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
  }

  /**
   * 日志加密
   */
  public static void logEncrypt(boolean encrypt) {
    // Passed straight to UMConfigure; the upload switch is not consulted.
    UMConfigure.setEncryptEnabled(encrypt);
  }

  /**
   * 统计模式
   */
  private static void setPageCollectionMode(MobclickAgent.PageMode mode) {
    MobclickAgent.setPageCollectionMode(mode);
  }

  /**
   * 设置是否在控制台输出sdk的log日志。
   */
  private static void setTestMode(boolean flag) {
    MobclickAgent.setDebugMode(flag);
  }

  /**
   * 页面统计开始-原生页面-Activity页面打开时使用
   */
  public static void onActivityPageStart(String pageName) {
    // When the upload switch is off nothing is sent. The same early return guards every page start
    // and stop method.
    if (AppConfig.logUploadOff()) {
      return;
    }
    try {
      // An activity page reports both the named page and the session resume. onActivityPageStop
      // mirrors this with onPageEnd and then onPause, so the two should be called in pairs with
      // the same pageName.
      MobclickAgent.onPageStart(pageName);
      MobclickAgent.onResume(AppUtils.getContext());
    } catch (Exception e) {
      // SDK errors are printed and then dropped, so reporting does not interrupt the page's
      // lifecycle callbacks.
      e.printStackTrace();
    }
  }

  /**
   * 页面统计结束-原生页面-Activity页面关闭时使用
   */
  public static void onActivityPageStop(String pageName) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    try {
      MobclickAgent.onPageEnd(pageName);
      MobclickAgent.onPause(AppUtils.getContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 页面统计开始-原生页面-FragmentActivity页面打开时使用
   */
  public static void onFragmentActivityPageStart(Context context) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    // A FragmentActivity reports only the session resume and pause here. Its fragments report
    // their own page names through onFragmentPageStart and onFragmentPageStop.
    MobclickAgent.onResume(context);
  }

  /**
   * 页面统计结束-原生页面-FragmentActivity页面关闭时使用
   */
  public static void onFragmentActivityPageStop(Context context) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    MobclickAgent.onPause(context);
  }

  /**
   * 页面统计开始-原生页面-Fragment页面打开时使用
   */
  public static void onFragmentPageStart(String pageName) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    MobclickAgent.onPageStart(pageName);
  }

  /**
   * 页面统计结束-原生页面-Fragment页面关闭时使用
   */
  public static void onFragmentPageStop(String pageName) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    MobclickAgent.onPageEnd(pageName);
  }

  /**
   * 页面打开统计-统计页面打开时长
   *
   * @param pageName  页面名称
   * @param args      统计参数
   * @param duration  打开页面时长
   */
  public static void pageOpen(String pageName, HashMap<String, String> args, Long duration) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    // A missing duration is sent as 0. The value is narrowed with intValue, so 5000L is sent as
    // 5000, but anything above Integer.MAX_VALUE wraps around.
    if (duration == null) {
      duration = 0L;
    }
    // The user id is written into the caller's own map, so after this call the caller's args also
    // contain a userId entry. With no user id, the map is sent as given.
    Long userId = YksUserBaseModel.getInstance().getUserId();
    if (userId != null) {
      args.put("userId", userId.toString());
    }
    try {
      MobclickAgent.onEventValue(AppUtils.getActivity(), pageName, args, duration.intValue());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * web页面打开
   */
  public static void webOpen(String pageName, String url, String desc) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    // An empty page name sends nothing. Otherwise the event carries the url and, when known, the
    // user id.
    if (TextUtils.isEmpty(pageName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>();
    map.put("url", url);//页面地址
    Long userId = YksUserBaseModel.getInstance().getUserId();
    if (userId != null) {
      map.put("userId", userId.toString());//用户ID
    }
    try {
      MobclickAgent.onEvent(AppUtils.getActivity(), pageName, map);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 按钮点击事件
   *
   * @param btnName 按钮事件名称
   * @param args    统计参数
   */
  public static void btnOnClick(String btnName, HashMap<String, String> args) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    // This is the shared sink for the click helpers: the same upload check, userId added to the
    // map passed in (changing it in place), then one onEvent call.
    Long userId = YksUserBaseModel.getInstance().getUserId();
    if (userId != null) {
      args.put("userId", userId.toString());//用户ID
    }
    try {
      MobclickAgent.onEvent(AppUtils.getActivity(), btnName, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 登录统计
   */
  public static void onProfileSignIn(Long userId) {
    // A null id skips the sign-in. This method and onProfileSignOff ignore the upload switch.
    if (userId == null) {
      return;
    }
    MobclickAgent.onProfileSignIn(userId.toString());
  }

  /**
   * 注销统计
   */
  public static void onProfileSignOff() {
    MobclickAgent.onProfileSignOff();
  }

  /**
   * 基础按钮点击事件
   *
   * @param btnName   按钮事件名称
   * @param actionUrl 按钮触发的URL
   */
  public static void btnOnClick(String btnName, String actionUrl) {
    // An empty event name is dropped here before the map is built. The upload switch is checked
    // later, inside btnOnClick(String, HashMap). The URL is stored under DEFAULT_ARGS_NAME.
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>();
    map.put(DEFAULT_ARGS_NAME, actionUrl);
    btnOnClick(btnName, map);
  }

  /**
   * 基础分类Fragment点击事件
   *
   * @param btnName   按钮事件名称
   * @param actionUrl 按钮触发的URL
   */
  public static void fragmentOnClick(String btnName, String actionUrl) {
    // Builds the same payload as btnOnClick(String, String), but checks the switch and sends the
    // event itself.
    if (AppConfig.logUploadOff()) {
      return;
    }
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>();
    map.put(DEFAULT_ARGS_NAME, actionUrl);
    Long userId = YksUserBaseModel.getInstance().getUserId();
    if (userId != null) {
      map.put("userId", userId.toString());//用户ID
    }
    try {
      MobclickAgent.onEvent(AppUtils.getActivity(), btnName, map);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 焦点图点击事件
   *
   * @param btnName       按钮事件名称
   * @param pictureUrl    焦点图展示图片
   * @param targetActions 触发的行为
   */
  public static void bannerOnClick(String btnName, String pictureUrl, String targetActions) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    // The initial capacities given to these maps only set their starting size and do not limit the
    // entries. Null values are put into the map as null.
    HashMap<String, String> map = new HashMap<>(5);
    map.put("pictureURL", pictureUrl);
    map.put("resourceURL", targetActions);
    btnOnClick(btnName, map);
  }

  /**
   * 广告点击事件
   *
   * @param btnName     按钮事件名称
   * @param adId        广告ID
   * @param adJumpUrl   广告跳转URL
   * @param description 描述
   */
  public static void adOnClick(String btnName, String adId, String adJumpUrl, String description) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(4);
    map.put("adId", adId);
    map.put("jumpUrl", adJumpUrl);
    map.put("description", description);
    btnOnClick(btnName, map);
  }

  /**
   * 首页推荐点击事件
   *
   * @param btnName     按钮事件名称
   * @param showName    展示名称
   * @param targetUrl   触发跳转URL
   */
  public static void indexRecOnClick(String btnName, String showName, String targetUrl) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("showName", showName);
    map.put("content", targetUrl);
    btnOnClick(btnName, map);
  }

  /**
   * 搜索事件点击
   *
   * @param btnName     按钮事件名称
   * @param sourcePage  来源
   * @param keyword     关键字
   */
  public static void searchOnClick(String btnName, String sourcePage, String keyword) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("sourcePage", sourcePage);
    map.put("keyword", keyword);
    btnOnClick(btnName, map);
  }

  /**
   * 资讯详情点击事件
   *
   * @param btnName   按钮事件名称
   * @param infoId    资讯ID
   */
  public static void infoDetailOnClick(String btnName, Long infoId) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(2);
    // String.valueOf on a null Long gives the text "null", so a missing id is sent as that string
    // and not skipped. The same applies to every Long id below.
    map.put("infoId", String.valueOf(infoId));
    btnOnClick(btnName, map);
  }

  /**
   * 咨询详情点击事件
   *
   * @param btnName   按钮事件名称
   * @param infoId    资讯ID
   * @param actionUrl 触发的URL
   */
  public static void infoDetailOnClick(String btnName, String actionUrl, Long infoId) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(2);
    map.put("infoId", String.valueOf(infoId));
    map.put("action", actionUrl);
    btnOnClick(btnName, map);
  }

  /**
   * 学校类型点击事件
   *
   * @param btnName   按钮事件名称
   * @param typeName  类型名称
   */
  public static void collegeTypeOnClick(String btnName, String typeName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(2);
    map.put("typeName", typeName);
    btnOnClick(btnName, map);
  }

  /**
   * 学校详情点击事件
   *
   * @param btnName    按钮事件名称
   * @param typeName   类型名称
   * @param schoolId   学校ID
   * @param schoolName 学校名称
   */
  public static void collegeDetailOnClick(String btnName, String schoolName, String schoolId, String typeName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    // The signature order is name, id, type; each value is stored under the key of the same name.
    HashMap<String, String> map = new HashMap<>();
    map.put("schoolName", schoolName);
    map.put("schoolId", schoolId);
    map.put("typeName", typeName);
    btnOnClick(btnName, map);
  }

  /**
   * 资讯标题点击事件
   *
   * @param btnName   按钮事件名称
   * @param infoId    资讯ID
   * @param typeName  类型名称
   */
  public static void infoDetailOnClick(String btnName, Long infoId, String typeName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("infoId", String.valueOf(infoId));
    map.put("typeName", typeName);
    btnOnClick(btnName, map);
  }

  /**
   * 资讯详情链接点击事件
   *
   * @param btnName   按钮事件名称
   * @param infoId    资讯ID
   * @param url       链接
   */
  public static void infoDetailLinkOnClick(String btnName, Long infoId, String url) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("infoId", String.valueOf(infoId));
    map.put("url", url);
    btnOnClick(btnName, map);
  }

  /**
   * 咨询详情课程点击事件
   *
   * @param btnName     按钮事件名称
   * @param courseId    课程ID
   * @param courseName  课程名称
   */
  public static void courseDetailOnClick(String btnName, String courseId, String courseName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("courseId", courseId);
    map.put("courseName", courseName);
    btnOnClick(btnName, map);
  }

  /**
   * 问答话题点击事件
   *
   * @param btnName     按钮事件名称
   * @param topicId     话题ID
   * @param topicName   话题名称
   */
  public static void queTopicOnClick(String btnName, Long topicId, String topicName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("topicId", String.valueOf(topicId));
    map.put("topicName", topicName);
    btnOnClick(btnName, map);
  }

  /**
   * 话聊圈详情点击事件
   *
   * @param btnName     按钮事件名称
   * @param groupId     圈子ID
   * @param groupName   圈子名称
   */
  public static void hlqDetailOnClick(String btnName, Long groupId, String groupName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("groupId", String.valueOf(groupId));
    map.put("groupName", groupName);
    btnOnClick(btnName, map);
  }

  /**
   * 话聊圈详情点击事件
   *
   * @param btnName     按钮事件名称
   * @param groupId     圈子ID
   * @param groupName   圈子名称
   */
  public static void hlqDetailOnClick(String btnName, String groupId, String groupName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    // This String overload passes groupId through unchanged, null included, while the Long
    // overload above turns it into text.
    map.put("groupId", groupId);
    map.put("groupName", groupName);
    btnOnClick(btnName, map);
  }

  /**
   * 话聊圈帖子点击事件
   *
   * @param btnName     按钮事件名称
   * @param postId      帖子ID
   */
  public static void hlqPostDetailOnClick(String btnName, String postId) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(2);
    map.put("postId", postId);
    btnOnClick(btnName, map);
  }

  /**
   * 用户主页点击事件
   *
   * @param btnName     按钮事件名称
   * @param toUserId    目标用户ID
   * @param action      触发的事件
   */
  public static void userIndexOnClick(String btnName, Long toUserId, String action) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("toUserId", String.valueOf(toUserId));
    map.put("action", action);
    btnOnClick(btnName, map);
  }

  /**
   * tab页(Fragment)点击事件
   *
   * @param btnName     按钮事件名称
   * @param tabName     TAB名称
   */
  public static void tabOnClick(String btnName, String tabName) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(2);
    map.put("tabName", tabName);
    btnOnClick(btnName, map);
  }

  /**
   * 剪贴板点击事件
   *
   * @param btnName     按钮事件名称
   * @param url         URL
   * @param event       事件名称
   */
  public static void yksPasteBoardOnClick(String btnName, String url, String event) {
    if (TextUtils.isEmpty(btnName)) {
      return;
    }
    HashMap<String, String> map = new HashMap<>(3);
    map.put("url", url);
    map.put("event", event);
    // Like every helper that hands off to btnOnClick(String, HashMap), this one checks only for an
    // empty event name and leaves the upload check to that method.
    btnOnClick(btnName, map);
  }

  /**
   * 接口请求错误统计
   */
  public static void apiReqStat(String url, String error, Long duration) {
    if (AppConfig.logUploadOff()) {
      return;
    }
    // A null duration becomes 0 and the value is narrowed to int, as in pageOpen. The event id is
    // fixed as api_req and carries url and error but no user id.
    if (duration == null) {
      duration = 0L;
    }
    try {
      HashMap<String, String> map = new HashMap<>();
      map.put("url", url);
      map.put("error", error);
      MobclickAgent.onEventValue(AppUtils.getActivity(), "api_req", map, duration.intValue());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * app崩溃日志临时记录
   */
  public static void tempErrorTest(String str) {
    // Appends str as a new line to the text stored under the key app_crash through SysParamsUtils.
    // A stored "a" plus str "b" becomes "a\nb", and an empty store becomes just "b". This runs
    // whatever the upload switch says and does nothing when there is no context.
    Context context = AppUtils.getContext();
    if (context == null) {
      return;
    }
    String log = "app_crash";
    String content = SysParamsUtils.getShare(context, log);
    if (!StringUtils.isEmpty(content)) {
      content = content + "\n" + str;
    } else {
      content = str;
    }
    SysParamsUtils.putShare(context, log, content);
  }

}
